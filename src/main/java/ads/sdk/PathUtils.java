/*
 * Picks the SDK storage root: an SSP folder on external storage when storage is mounted and both
 * storage permissions are granted, otherwise the app cache directory. The APK, LOG and dm_res
 * helpers append a subfolder ending in a slash and ask FileUtils to create it, so callers can
 * append a file name directly. The root is re-evaluated on every call, so granting permission
 * later moves files to the external path.
 */
package ads.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import ads.sdk.util.FileUtils;

public class PathUtils {

    public static String getApkPath(Context context) {
        String result = getBasePath(context) + "/APK/";
        FileUtils.createDirectory(result);
        return result;
    }

    public static String getBasePath(Context context) {
        String path = "";
        if (FileUtils.isExternalStorageMounted() && hasStoragePermission(context)) {
            path = FileUtils.getExternalStoragePath();
            path += "/SSP";
            FileUtils.ensureDirectory(path);
            return path;
        }

        // The cache-dir fallback has no SSP subfolder and no trailing slash, unlike the external
        // path's subfolders.
        path = context.getCacheDir().getPath();
        return path;
    }

    public static String getLogPath(Context context) {
        String result = getBasePath(context) + "/LOG/";
        FileUtils.createDirectory(result);
        return result;
    }

    public static String getDownloadResPath(Context context) {
        String result = getBasePath(context) + "/dm_res/";
        FileUtils.createDirectory(result);
        return result;
    }


    /**
     * 检查存储权限
     *
     * @param context
     * @return true，如果有存储权限，否则为false
     */
    public static boolean hasStoragePermission(Context context) {
        // Both read and write permission must be granted; any exception counts as no permission
        // and sends getBasePath to the cache directory.
        try {
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                return true;
        } catch (Exception e) {
            return false;
        }

        return false;
    }
}
