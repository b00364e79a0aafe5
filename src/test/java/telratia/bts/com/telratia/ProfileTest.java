/*
 * Exercises the profile screen against the backend. Loaded values are checked, edit mode comes
 * from the options dialog, and location suggestions come from typed text. An update is stored on
 * the server and then the screen closes. Invalid names and locations are refused with snackbars. A
 * picture can come from the gallery or, once storage and then camera permission are granted, from
 * the camera. Either way it is uploaded, and its stored URL is saved both on the server and in
 * preferences. The last test checks that the look-up thread started by the screen dies when the
 * screen is destroyed.
 */
package telratia.bts.com.telratia;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;

import javax.imageio.ImageIO;

import valreVik.Controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the profile (name and location, location update) and its picture. */
public class ProfileTest extends UserScreens {

    private static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void editMode(Activity profile) {
        // Edit mode is reached only through the toolbar's end button and then the edit_profile
        // entry of its dialog.
        clickBar(profile, R.id.toolbarEndView);
        dialog().findViewById(R.id.edit_profile).performClick();
    }

    @Test
    public void drawerOpensTheProfileAndAnUpdatedLocationIsKept() throws Exception {
        Activity profile = fromDrawer(R.id.profileDrawerClick);
        // The location arrives from the server after start, so the test waits for it before
        // comparing.
        waitUntil(() -> textOf(profile, R.id.locationEt).equals("London, United Kingdom"));
        assertEquals("demo", textOf(profile, R.id.nameEt));

        editMode(profile);
        AutoCompleteTextView location = profile.findViewById(R.id.locationEt);
        // In edit mode only the location can be edited, and the name stays disabled.
        assertTrue(location.isEnabled());
        assertFalse(profile.findViewById(R.id.nameEt).isEnabled());
        assertEquals(View.VISIBLE, bar(profile, R.id.toolbarUpdateView).getVisibility());
        location.setText("Par");
        // Typing "Par" fills the suggestion adapter asynchronously with exactly the two matching
        // places.
        waitUntil(() -> location.getAdapter().getCount() == 2);
        assertEquals("Paris, France", location.getAdapter().getItem(0));
        assertEquals("Parma, Italy", location.getAdapter().getItem(1));

        location.setText("Paris, France");
        clickBar(profile, R.id.toolbarUpdateView);
        snackbarShows(profile, text(R.string.location_update_message));
        assertEquals("Paris, France", user("1").getString("location"));
        // Running the looper forward 3 seconds lets the delayed close that follows a successful
        // update run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(profile.isFinishing());

        Activity again = start(Profile.class);
        waitUntil(() -> textOf(again, R.id.locationEt).equals("Paris, France"));
    }

    @Test
    public void updateChecksNameAndLocationAndAnUnknownUserIsRefused() throws Exception {
        signIn("alice", "alice12345");
        Activity profile = start(Profile.class);
        waitUntil(() -> textOf(profile, R.id.locationEt).equals("Paris, France"));
        editMode(profile);
        // The cases are a blank name, a 31-character name and a blank location. Each is refused
        // with its own snackbar, and the server's location stays unchanged.
        String[][] cases = {
                {" ", "Berlin", text(R.string.empty_user_name)},
                {"a234567890123456789012345678901", "Berlin", text(R.string.length_user_name)},
                {"alice", " ", text(R.string.empty_location)}};
        for (String[] c : cases) {
            type(profile, R.id.nameEt, c[0]);
            type(profile, R.id.locationEt, c[1]);
            clickBar(profile, R.id.toolbarUpdateView);
            snackbarShows(profile, c[2]);
        }
        assertEquals("Paris, France", user("2").getString("location"));

        ((Controller) app).setStringSP("USER ID", "99");
        snackbarShows(start(Profile.class), "User not found");
    }

    @Test
    public void aGalleryPictureIsCompressedUploadedAndKept() throws Exception {
        signIn("demo", "demo12345");
        Activity profile = start(Profile.class);
        waitUntil(() -> textOf(profile, R.id.nameEt).equals("demo"));
        // A large 1600 by 1200 source gives the compression step something to shrink.
        File photo = photo("gallery.png", 1600, 1200);

        click(profile, R.id.profileClick);
        // The dialog's second choice is the gallery, as the ACTION_PICK check confirms.
        dialog().findViewById(R.id.choice_second).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        snackbarShows(profile, text(R.string.profile_image_upload_successfully));
        String image = user("1").getString("user_image");
        assertTrue(image, image.matches(".*/uploads/1_\\d+"));
        assertEquals(image, ((Controller) app).getStringSP("USER IMAGE"));
        // Exactly one compressed_ file is in the cache, and the uploaded bytes equal it. So the
        // upload sends the compressed copy, not the original file.
        File[] compressed = app.getCacheDir().listFiles((dir, name) -> name.startsWith("compressed_"));
        assertEquals(1, compressed.length);
        try (InputStream in = new URL(image).openStream()) {
            assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), in.readAllBytes());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void theCameraAsksStorageThenCameraAndUploadsThePhotoItTook() throws Exception {
        signIn("demo", "demo12345");
        // With both permissions denied, the screen must ask first for storage, with request code
        // 29, and then for camera, with request code 30. Only after that does it use the chosen
        // option.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity profile = start(Profile.class);
        waitUntil(() -> textOf(profile, R.id.nameEt).equals("demo"));

        click(profile, R.id.profileClick);
        grant(profile, Manifest.permission.WRITE_EXTERNAL_STORAGE, 29);
        grant(profile, Manifest.permission.CAMERA, 30);
        dialog().findViewById(R.id.choice_one).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        // An unrelated 800-wide photo is placed in the media store. The uploaded image being 160
        // wide then shows the app used the bitmap returned by the camera.
        ImageIO.write(image(800, 600), "png", inMediaStore(profile, "older.png"));
        Bitmap taken = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", taken));

        snackbarShows(profile, text(R.string.profile_image_upload_successfully));
        String image = user("1").getString("user_image");
        assertEquals(image, ((Controller) app).getStringSP("USER IMAGE"));
        try (InputStream in = new URL(image).openStream()) {
            assertEquals(160, ImageIO.read(in).getWidth());
        }
    }

    @Test
    public void theLookUpThreadEndsWithTheScreen() throws Exception {
        signIn("demo", "demo12345");
        // A snapshot taken before setup lets the new thread named after the app be told apart from
        // existing ones.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<Profile> profile = Robolectric.buildActivity(Profile.class).setup();
        waitUntil(() -> textOf(profile.get(), R.id.nameEt).equals("demo"));
        Thread lookUp = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals(text(R.string.app_name)) && !before.contains(t)).findFirst().get();
        // Destroying the screen must end that thread within the two-second join.
        profile.pause().stop().destroy();
        lookUp.join(2000);
        assertFalse(lookUp.isAlive());
    }

    /** The screen asks for the permission (through the system's request screen); the user grants it. */
    private void grant(Activity profile, String permission, int code) {
        // Robolectric starts the permission request as an activity for result, so its request code
        // and requested permission can be checked.
        ShadowActivity.IntentForResult ask = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(code, ask.requestCode);
        assertEquals(permission, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(permission);
        // The result carries the names and results extras that the system's request screen
        // returns, so the activity treats the permission as granted.
        shadowOf(profile).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    /** A photo row in the media store, as the camera app adds it; returns the file it names (not written). */
    private static File inMediaStore(Activity profile, String name) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting the row makes the media store assign it a DATA path. Parent directories are
        // created so ImageIO can write the file there.
        Uri photo = profile.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor found = profile.getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            found.moveToFirst();
            File file = new File(found.getString(0));
            file.getParentFile().mkdirs();
            return file;
        }
    }

    private File photo(String name, int width, int height) throws Exception {
        File file = new File(app.getFilesDir(), name);
        ImageIO.write(image(width, height), "png", file);
        return file;
    }

    private static BufferedImage image(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Sets one pixel per column along the diagonal. For 1600 by 1200, x = 800 gives y = 800 *
        // 1200 / 1600 = 600. Integer division keeps y below the height.
        for (int x = 0; x < width; x++) image.setRGB(x, x * height / width, 0xFF8800);
        return image;
    }
}
