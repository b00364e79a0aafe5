/*
 * Likes a movie from a Drama list row and from its details screen, checking both the shown count
 * and the server's stored count. A second like from the same user must not add to either. A guest
 * gets the sign-up prompt for like, watch and add-review, and the server count stays at zero.
 */
package telratia.bts.com.telratia;

import android.view.View;

import org.junit.Test;

import valreVik.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: liking a movie from a list row and from its details; a guest is asked to sign up. */
public class LikeTest extends MovieScreens {

    @Test
    public void aRowHeartCountsOnceAndTheServerKeepsIt() throws Exception {
        signIn("demo", "demo12345");
        // Two other users like movie 5, so its row shows 2, a count to compare against the row
        // that gets liked.
        api("like_movie", "userID", "2", "movieID", "5");
        api("like_movie", "userID", "3", "movieID", "5");
        MovieTypeList list = genreList("2", "Drama");
        tap(row(list, "Quiet Rooms"), R.id.movie_like_parent);
        // Waits for the server's count for movie 4, as seen by user 1, before the list is read.
        waitUntil(() -> "1".equals(field("4", "like_count")));
        // Lets the list rebind so the row shows the count the server returned.
        settle();
        assertEquals("1", text(row(list, "Quiet Rooms"), R.id.like_count));
        assertEquals("2", text(row(list, "Paper Lanterns"), R.id.like_count));
        // A second tap must neither unlike nor count twice: the row and the server both stay at 1,
        // and the like status is true.
        tap(row(list, "Quiet Rooms"), R.id.movie_like_parent);
        settle();
        assertEquals("1", text(row(list, "Quiet Rooms"), R.id.like_count));
        assertEquals("1", field("4", "like_count"));
        assertEquals("true", movieField("1", "4", "like_status"));
    }

    @Test
    public void theDetailsLikeButtonCountsAndReopeningShowsIt() throws Exception {
        signIn("demo", "demo12345");
        MoviesInfo info = openMovie("2", "Drama", "Paper Lanterns");
        click(info, R.id.likeImage);
        assertEquals(View.VISIBLE, info.findViewById(R.id.likeCount).getVisibility());
        assertEquals("1", text(info, R.id.likeCount));
        // The count on screen updates at once; this waits until the server has stored it too.
        waitUntil(() -> "1".equals(field("5", "like_count")));
        click(info, R.id.likeImage);
        assertEquals("1", text(info, R.id.likeCount));
        info.finish();
        // Reopening the details reads the stored count, so the like survives leaving the screen.
        MoviesInfo again = openMovie("2", "Drama", "Paper Lanterns");
        assertEquals("1", text(again, R.id.likeCount));
    }

    @Test
    public void aGuestIsAskedToSignUpInsteadOfLikingOrWatching() throws Exception {
        ((Controller) app).setStringSP("USER ID", "0");
        ((Controller) app).setStringSP("USER SESSION ID", "0");
        // With the guest ids set, liking from the row shows the prompt and the row keeps its count
        // hidden.
        View row = row(genreList("2", "Drama"), "Quiet Rooms");
        tap(row, R.id.movie_like_parent);
        assertEquals(text(R.string.guest_signup), dialogHeader());
        assertEquals(View.GONE, row.findViewById(R.id.like_count).getVisibility());

        MoviesInfo info = openMovie("2", "Drama", "Quiet Rooms");
        click(info, R.id.likeImage);
        assertEquals(text(R.string.guest_signup), dialogHeader());
        click(info, R.id.watchFullMovieParent);
        assertEquals(text(R.string.guest_signup), dialogHeader());
        // Adding a review is only reachable on the reviews tab, so that tab is opened first.
        click(info, R.id.reviewsParent);
        click(info, R.id.addReviewParent);
        assertEquals(text(R.string.guest_signup), dialogHeader());
        assertEquals(View.GONE, info.findViewById(R.id.likeCount).getVisibility());
        assertEquals("0", movieField("1", "4", "like_count"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Wraps any exception from movieField in an AssertionError, so the lambdas passed to waitUntil
     * can call it and a failure still fails the test.
     */
    private String field(String movieId, String name) {
        try {
            return movieField("1", movieId, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
