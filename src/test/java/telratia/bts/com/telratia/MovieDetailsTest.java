/*
 * Opens a Drama movie's details and checks its price, stars, director, synopsis, cast and overlay
 * layout, and that the info and reviews tabs move the pager and swap their underlines. Other tests
 * expect poster and thumbnail taps to open the full image with the poster URL, and a cast image to
 * open a four-image gallery scrolled to that member. Share must offer a plain-text send wrapped in
 * a chooser. A separate test measures the wrap-content pager before it has any pages.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import dalroRel.WrapContentHeightViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs: movie details with its tabs, the full-size image, the cast gallery, and sharing. */
public class MovieDetailsTest extends MovieScreens {

    @Test
    public void theWrapContentPagerMeasuresBeforeItHasPages() {
        // Measuring an empty pager, with an exact 1080 width and an at-most 500 height, must not
        // fail and must keep the exact width.
        WrapContentHeightViewPager pager = new WrapContentHeightViewPager(app, null);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(1080, pager.getMeasuredWidth());
    }

    @Test
    public void detailsShowTheMovieAndItsIntroAndReviewsTabs() throws Exception {
        signIn("demo", "demo12345");
        MoviesInfo info = openMovie("2", "Drama", "Quiet Rooms");
        // The price is shown as a dollar sign, a space and two decimals, with four stars.
        assertEquals("$ 4.49", text(info, R.id.moviePriceText));
        assertEquals(4, stars(info.getWindow().getDecorView(), DETAIL_STARS));
        assertEquals(View.GONE, info.findViewById(R.id.likeCount).getVisibility());
        assertEquals(text(R.string.add_to_cart), text(info, R.id.addCartTxt));
        assertEquals(text(R.string.watch_full_movie), text(info, R.id.watchFullMovieTxt));
        shows(info, R.id.directorTxt, "Helen Okafor");
        shows(info, R.id.aboutTxt, "A family reunites in the house where their story began.");
        row(info, R.id.cast_name, "Felix Novak");
        // The overlay card is placed over the poster once laid out.
        assertEquals(info.findViewById(R.id.layoutExtraSpace).getWidth(), info.findViewById(R.id.viewOverlayParent).getLayoutParams().width);

        ViewPager pager = info.findViewById(R.id.infoPager);
        // Tapping reviews moves the pager to page 1 and swaps which underline is visible.
        click(info, R.id.reviewsParent);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, info.findViewById(R.id.reviewsBottomLine).getVisibility());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.infoBottomLine).getVisibility());
        row(info, R.id.review_txt, "Quiet and moving.");
        // Moving the pager directly updates the underlines too, so they follow the pager and not
        // only tab taps.
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, info.findViewById(R.id.infoBottomLine).getVisibility());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.reviewsBottomLine).getVisibility());
    }

    @Test
    public void posterTapsOpenThatImageFullSize() throws Exception {
        signIn("demo", "demo12345");
        // The expected URL is the base URL resource followed by the poster path.
        String poster = text(R.string.base_url) + "images/movie_4.png";
        tap(row(genreList("2", "Drama"), "Quiet Rooms"), R.id.movie_img);
        Activity full = next();
        assertEquals(FullImageView.class, full.getClass());
        assertEquals(poster, full.getIntent().getStringExtra("imageUrl"));

        MoviesInfo info = openMovie("2", "Drama", "Quiet Rooms");
        // The overlay card and the video thumbnail must both open the same poster full size.
        for (int id : new int[]{R.id.viewOverlayParent, R.id.videoThumbNail}) {
            click(info, id);
            Intent image = nextIntent();
            assertEquals(FullImageView.class.getName(), image.getComponent().getClassName());
            assertEquals(poster, image.getStringExtra("imageUrl"));
        }
    }

    @Test
    public void aCastImageOpensTheGalleryAtThatMember() throws Exception {
        signIn("demo", "demo12345");
        MoviesInfo info = openMovie("2", "Drama", "Quiet Rooms");
        tap(row(info, R.id.cast_name, "Ines Duarte"), R.id.cast_image);
        Activity gallery = next();
        RecyclerView images = gallery.findViewById(R.id.fullImageRecycler);
        // Lets the gallery scroll settle before reading the first visible position.
        settle();
        assertEquals(4, images.getAdapter().getItemCount());
        int shown = ((LinearLayoutManager) images.getLayoutManager()).findFirstVisibleItemPosition();
        // Ines Duarte sits at position 2 of four images, and the gallery must open scrolled to
        // her.
        assertEquals(2, shown);
        assertEquals("Ines Duarte", text(images.getLayoutManager().findViewByPosition(shown), R.id.cast_name));
    }

    @Test
    public void shareOffersTheShareText() throws Exception {
        signIn("demo", "demo12345");
        MoviesInfo info = openMovie("2", "Drama", "Quiet Rooms");
        click(info, R.id.shareImage);
        // Share starts a chooser that wraps a plain-text send intent carrying the share text.
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Check out Telratia"));
    }
}
