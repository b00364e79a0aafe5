/*
 * Drives the review screens of one movie against the test server. A review is added from the
 * details screen, which is then cycled through stop and restart so its list shows the new row with
 * the author and stars. A fresh details screen then checks the updated rating. Another test walks
 * the add screen's checks in order: empty text, more than eighty characters, no network, and
 * finally an eighty-character review sent from the keyboard's done action and read back from the
 * server. The last test checks the empty-list message.
 */
package telratia.bts.com.telratia;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: reading a movie's reviews and adding one. */
public class ReviewTest extends MovieScreens {

    @Test
    public void anAddedReviewJoinsTheListAndTheMoviesRating() throws Exception {
        signIn("bob", "bob123456");
        // The controller is kept so this same details screen can later be paused and restarted
        // instead of opening a new one.
        ActivityController<MoviesInfo> details = openMovieController("2", "Drama", "Quiet Rooms");
        MoviesInfo info = details.get();
        click(info, R.id.reviewsParent);
        row(info, R.id.review_txt, "Quiet and moving.");
        click(info, R.id.addReviewParent);
        AddReview add = (AddReview) next();
        // The star count asserted next shows that this control sets a rating of two.
        click(add, R.id.ratingMovieParent2);
        assertEquals(2, stars(add.getWindow().getDecorView(), DETAIL_STARS));
        type(add, R.id.reviewsEt, "Slow, but worth it.");
        click(add, R.id.sendParent);
        waitUntil(add::isFinishing);

        // The test relies on this restart to refresh the review list, so the new row can be found
        // without opening another screen.
        details.pause().stop().restart().start().resume();
        View mine = row(info, R.id.review_txt, "Slow, but worth it.");
        assertEquals("bob", text(mine, R.id.name_txt));
        assertEquals(2, stars(mine, ROW_STARS));
        MoviesInfo again = openMovie("2", "Drama", "Quiet Rooms");
        assertEquals(3, stars(again.getWindow().getDecorView(), DETAIL_STARS));
    }

    private AddReview addReview() {
        return start(AddReview.class, new Intent(app, AddReview.class).putExtra("movieID", "2"));
    }

    @Test
    public void aReviewMustHoldOneToEightyCharactersAndANetwork() throws Exception {
        signIn("bob", "bob123456");
        AddReview add = addReview();
        click(add, R.id.sendParent);
        assertEquals(text(R.string.empty_review), snackbar(add));

        add = addReview();
        // A char array of 81 zero chars with each replaced by 'a' gives an 81-character text, one
        // past the limit, so the length message shows and the screen stays open.
        type(add, R.id.reviewsEt, new String(new char[81]).replace('\0', 'a'));
        click(add, R.id.sendParent);
        assertEquals(text(R.string.review_length), snackbar(add));
        assertFalse(add.isFinishing());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is saved before it is cleared so the last step can restore it; with
        // no network the send shows the enable-internet message.
        shadowOf(cm).setActiveNetworkInfo(null);
        add = addReview();
        type(add, R.id.reviewsEt, "Fine.");
        click(add, R.id.sendParent);
        assertEquals(text(R.string.enable_internet), snackbar(add));

        shadowOf(cm).setActiveNetworkInfo(online);
        add = addReview();
        // Exactly eighty characters, the longest text the checks above accept.
        String eighty = new String(new char[80]).replace('\0', 'b');
        type(add, R.id.reviewsEt, eighty);
        ((EditText) add.findViewById(R.id.reviewsEt)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(add::isFinishing);
        // The review at index 0 is expected to be this one, and since no star was picked its
        // rating is stored as "0".
        JSONArray reviews = api("get_reviews", "userID", "3", "movieID", "2").getJSONArray("data");
        assertEquals(eighty, reviews.getJSONObject(0).getString("review"));
        assertEquals("0", reviews.getJSONObject(0).getString("rating"));
    }

    @Test
    public void aMovieWithoutReviewsSaysSo() throws Exception {
        signIn("bob", "bob123456");
        MoviesInfo info = openMovie("1", "Action", "Last Signal");
        click(info, R.id.reviewsParent);
        // The loop climbs from the list to the nearest ancestor that also holds the add-review
        // button, so the error layout read is the one next to this list.
        View reviews = info.findViewById(R.id.reviewList);
        while (reviews.findViewById(R.id.addReviewParent) == null) reviews = (View) reviews.getParent();
        assertEquals(text(R.string.empty_movie_reviews_list), errorMessage(reviews, R.id.errorDataParent, R.id.errorMessageTxt));
        assertTrue(reviews.findViewById(R.id.addReviewParent).isShown());
    }
}
