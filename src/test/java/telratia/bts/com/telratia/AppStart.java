/*
 * Resolves the launcher activity from the package manager and starts it with the launch intent. It
 * then draws that screen into a PNG, starts the screen the app requests next, and saves that one
 * as the second image.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** The README's start: the launcher intent starts the app; each screen it shows is saved as a PNG. */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        save(screen, 1);
        save(next(), 2);
    }

    private static void save(Activity screen, int n) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The size comes from the decor view's laid-out size. A width or height of 0 would make
        // createBitmap throw.
        Bitmap image = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(image));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, n = 2 and a MyCart screen give target/screens/2-MyCart.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"))) {
            // The quality value of 100 has no effect for lossless PNG.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + n + ": " + screen.getClass().getSimpleName());
    }
}
