/*
 * A lazily created, app-wide helper that inserts new image rows into the shared media store and
 * returns their content uri.
 */
package app.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaSaver {
    public static volatile MediaSaver instance;

    public Context context;

    public MediaSaver(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field; only the context from the first call is kept,
     * and later contexts are ignored.
     */
    public static MediaSaver getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaSaver.class) {
                if (instance == null) {
                    instance = new MediaSaver(context);
                }
            }
        }
        return instance;
    }

    /**
     * Inserts an image entry titled with the current time and returns its content uri.
     */
    public Uri insertImage() {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        // The title is the current time as year, month, day, an underscore, then hour, minute,
        // second, so two inserts in the same second share a title.
        contentValues.put(MediaStore.Images.Media.TITLE,
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        .format(new Date()));
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }
}
