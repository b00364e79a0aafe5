/*
 * Stand-in for the advancedluban image compression library (not served by any registry here): a
 * small replacement written for this app. Makes a compressed JPEG copy of an image in the cache
 * folder: decoded with a sample size and scaled to fit the maximum width and height, then saved at
 * falling quality until it is within the maximum size. The gear sets how far the quality falls per
 * try (5 points per gear).
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

public class Luban {
    private final Context context;
    private final File file;
    private int gear = 3;
    private int maxSize;
    private int maxWidth;
    private int maxHeight;

    private Luban(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** In KB; 0 keeps the first quality. */
    public Luban setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** In pixels; 0 sets no bound. */
    public Luban setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Luban setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    /** Compresses when subscribed; the copy's File goes to onNext, a failure to onError. */
    public Observable<File> asObservable() {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compressFile();
            }
        });
    }

    private File compressFile() throws IOException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + file);
        }
        options.inSampleSize = 1;
        // Halves while the halved image would still be larger than the bounds, so the decoded
        // image is never smaller than they allow; the exact fit is scaled below.
        while (tooBig(options.outWidth / (options.inSampleSize * 2), options.outHeight / (options.inSampleSize * 2))) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        if (tooBig(bitmap.getWidth(), bitmap.getHeight())) {
            float scale = Math.min(maxWidth > 0 ? maxWidth / (float) bitmap.getWidth() : 1f,
                    maxHeight > 0 ? maxHeight / (float) bitmap.getHeight() : 1f);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }

        int step = Math.max(1, gear * 5);
        int quality = 90;
        byte[] jpeg = encode(bitmap, quality);
        while (maxSize > 0 && jpeg.length > maxSize * 1024L && quality - step > 0) {
            quality -= step;
            jpeg = encode(bitmap, quality);
        }
        bitmap.recycle();

        File out = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            stream.write(jpeg);
        } finally {
            stream.close();
        }
        return out;
    }

    private boolean tooBig(int width, int height) {
        return (maxWidth > 0 && width > maxWidth) || (maxHeight > 0 && height > maxHeight);
    }

    private static byte[] encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        return bytes.toByteArray();
    }
}
