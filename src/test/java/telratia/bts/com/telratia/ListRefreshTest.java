/*
 * Checks that each list screen, when a reload fails with the backend down, shows the
 * internet-error snackbar and keeps its rows visible with the same count. Pull-to-refresh covers
 * the dashboard's first tab, the genre grid, a genre's movies, notifications and four catalogue
 * fragments. Reviews reload instead when the details screen returns. Every check waits for rows
 * first, so a count of zero can't pass by accident.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import dalroRel.CentraliseDataManage;
import fragmentAll.ActionFragment;
import fragmentAll.DramaFragment;
import fragmentAll.Featured;
import fragmentAll.NewReleases;

import static org.junit.Assert.assertEquals;

/** Job: a list reloads; a reload that fails tells so in a snackbar and keeps the rows shown. */
public class ListRefreshTest extends MovieScreens {

    /** Runs the reload with the backend down, then checks the snackbar and the rows. */
    private void failedReloadKeepsTheRows(Activity screen, RecyclerView list, Runnable reload) {
        // The row count is taken while the backend is up, then compared inside the failed reload.
        int rows = list.getAdapter().getItemCount();
        backendDown(() -> {
            reload.run();
            assertEquals(text(R.string.internet_error), snackbar(screen));
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(rows, list.getAdapter().getItemCount());
        });
    }

    private void failedPullKeepsTheRows(Activity screen, View root, int listId) throws Exception {
        RecyclerView list = root.findViewById(listId);
        // Without rows loaded first, comparing counts before and after the failure would prove
        // nothing.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        failedReloadKeepsTheRows(screen, list, () -> pullToRefresh(root));
    }

    @Test
    public void genreTabsGenresAndAGenresMoviesKeepTheirRows() throws Exception {
        signIn("demo", "demo12345");
        DashBoard home = start(DashBoard.class);
        row(home, "Last Signal");
        // The pager's first child is the first genre tab, whose list is featuredList.
        failedPullKeepsTheRows(home, ((ViewPager) home.findViewById(R.id.homePager)).getChildAt(0), R.id.featuredList);

        Activity genres = start(Genre.class);
        failedPullKeepsTheRows(genres, genres.getWindow().getDecorView(), R.id.genreList);
        Activity drama = genreList("2", "Drama");
        failedPullKeepsTheRows(drama, drama.getWindow().getDecorView(), R.id.movieList);
    }

    @Test
    public void notificationsKeepTheirRows() throws Exception {
        signIn("demo", "demo12345");
        Activity screen = start(Notification.class);
        failedPullKeepsTheRows(screen, screen.getWindow().getDecorView(), R.id.notificationList);
    }

    @Test
    public void reviewsKeepTheirRowsWhenTheScreenReturns() throws Exception {
        signIn("bob", "bob123456");
        ActivityController<MoviesInfo> details = openMovieController("2", "Drama", "Quiet Rooms");
        MoviesInfo info = details.get();
        click(info, R.id.reviewsParent);
        row(info, R.id.review_txt, "Quiet and moving.");
        failedReloadKeepsTheRows(info, info.findViewById(R.id.reviewList), () -> {
            // The flag is set before the pause, stop, restart and resume cycle, so returning to
            // the screen triggers the review reload that fails.
            CentraliseDataManage.setReviewAPIHIt(true);
            details.pause().stop().restart().start().resume();
        });
    }

    @Test
    public void theCatalogueTabsKeepTheirRows() throws Exception {
        signIn("demo", "demo12345");
        // The tabs and list ids are parallel arrays, so index i pairs each fragment with its list.
        Fragment[] tabs = {new NewReleases(), new DramaFragment(), new ActionFragment(), new Featured()};
        int[] lists = {R.id.newReleaseList, R.id.dramaList, R.id.actionList, R.id.featuredList};
        for (int i = 0; i < tabs.length; i++) {
            // Each fragment gets a fresh bare host activity; commitNow makes its view exist before
            // it is searched.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs[i]).commitNow();
            failedPullKeepsTheRows(host, tabs[i].getView(), lists[i]);
        }
    }
}
