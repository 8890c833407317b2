package lib.util.common.tools;

import android.app.NotificationManager;
import android.content.Context;

import com.example.lazyrecord.LazyRecordApplication;

/**
 * Notification helpers over the application's NotificationManager.
 */
public class NotificationUtil {

    /** Removes the notification shown under this id, if any. */
    public static void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) LazyRecordApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
