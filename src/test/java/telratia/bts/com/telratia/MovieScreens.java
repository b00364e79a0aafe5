package telratia.bts.com.telratia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the catalogue jobs: lists, movie details, dialogs and the backend. */
abstract class MovieScreens extends AppTest {

    /** Lets the main looper's clock run on, so lists lay out their rows. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits until a list row on the screen shows this text in the view `id`, and returns the row. */
    static View row(Activity screen, int id, String text) {
        View[] found = new View[1];
        waitUntil(() -> {
            settle();
            return (found[0] = find(screen.getWindow().getDecorView(), id, text)) != null;
        });
        return found[0];
    }

    static View row(Activity screen, String movieName) {
        return row(screen, R.id.movie_name, movieName);
    }

    static View find(View view, int id, String text) {
        if (view.getId() == id && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), id, text);
                if (hit != null) return hit;
            }
        return null;
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Waits until the view `id` on the screen shows this text. */
    static void shows(Activity screen, int id, String expected) {
        waitUntil(() -> {
            settle();
            return expected.equals(text(screen, id));
        });
    }

    /** The error layout's message under root once it shows something other than a loading text. */
    static String errorMessage(View root, int parent, int message) {
        waitUntil(() -> {
            settle();
            String shown = text(root, message);
            return root.findViewById(parent).isShown() && !shown.startsWith("Loading")
                    && !shown.equals(root.getContext().getString(R.string.searching_movie_list));
        });
        return text(root, message);
    }

    /** How many of the five stars (ids ratingMovie1..5 or rating_movie1..5) are filled. */
    static int stars(View root, int... ids) {
        int filled = 0;
        for (int id : ids)
            if (shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.starfilled) filled++;
        return filled;
    }

    static final int[] DETAIL_STARS = {R.id.ratingMovie1, R.id.ratingMovie2, R.id.ratingMovie3, R.id.ratingMovie4, R.id.ratingMovie5};
    static final int[] ROW_STARS = {R.id.rating_movie1, R.id.rating_movie2, R.id.rating_movie3, R.id.rating_movie4, R.id.rating_movie5};

    /** Pulls the list under root down to reload it, as a user does. */
    static void pullToRefresh(View root) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.swipeRefresh))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The header of the app's dialog (CentraliseCustomDialog) once it shows; the dialog is then closed. */
    static String dialogHeader() {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.header_txt) != null;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        String header = text(d.getWindow().getDecorView(), R.id.header_txt);
        d.dismiss();
        return header;
    }

    /** The next intent the app started, without starting its screen. */
    static Intent nextIntent() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** A genre's movie list (as the genre grid opens it). */
    MovieTypeList genreList(String genreId, String genreName) {
        return start(MovieTypeList.class, new Intent(app, MovieTypeList.class).putExtra("genreID", genreId).putExtra("genreName", genreName));
    }

    /** Taps the movie's row in its genre's list and starts the details screen it asks for, kept by its controller. */
    ActivityController<MoviesInfo> openMovieController(String genreId, String genreName, String movieName) {
        tap(row(genreList(genreId, genreName), movieName), R.id.parent_click);
        Intent intent = nextIntent();
        assertEquals(MoviesInfo.class.getName(), intent.getComponent().getClassName());
        ActivityController<MoviesInfo> controller = Robolectric.buildActivity(MoviesInfo.class, intent).setup();
        shows(controller.get(), R.id.movieName, movieName);
        return controller;
    }

    MoviesInfo openMovie(String genreId, String genreName, String movieName) {
        return openMovieController(genreId, genreName, movieName).get();
    }

    /** A field of the movie's details as the server gives them to the user. */
    String movieField(String userId, String movieId, String field) throws Exception {
        return api("get_movie_detail", "userID", userId, "movieID", movieId).getJSONArray("data").getJSONObject(0).getString(field);
    }

    /** Lets Robolectric's MediaPlayer play a movie's video of this kind (teaser, promo, movie). */
    String video(String movieId, String kind) {
        String url = text(R.string.base_url) + "videos/movie_" + movieId + "_" + kind + ".mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return url;
    }
}
