/*
 * Opens the drawer from the dashboard, follows its genre entry to the genre grid, then taps Drama
 * and checks that genre's movie list and title.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: the drawer's genre grid, then a genre's movies. */
public class GenresTest extends MovieScreens {

    @Test
    public void drawerGenreOpensTheGridAndAGenreListsItsMovies() throws Exception {
        signIn("demo", "demo12345");
        DashBoard home = start(DashBoard.class);
        // The drawer opens from the start view inside the action bar's custom view, not from a
        // standard home button.
        home.getSupportActionBar().getCustomView().findViewById(R.id.toolbarStartView).performClick();
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        click(home, R.id.genreDrawerClick);
        Activity genres = next();
        row(genres, R.id.text_type, "Sci-Fi");
        tap(row(genres, R.id.text_type, "Drama"), R.id.parent_image);
        Activity drama = next();
        assertEquals("Drama", text(drama, R.id.toolbarTitleTxt));
        row(drama, "Quiet Rooms");
        row(drama, "Paper Lanterns");
        // Drama lists exactly three movies, and a movie from another genre must not appear.
        assertEquals(3, ((RecyclerView) drama.findViewById(R.id.movieList)).getAdapter().getItemCount());
        assertNull(find(drama.getWindow().getDecorView(), R.id.movie_name, "Iron Harbour"));
    }
}
