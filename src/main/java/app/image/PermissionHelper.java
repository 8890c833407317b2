/*
 * Holds the storage and camera permission lists and checks at runtime whether every permission in
 * a list is granted.
 */
package app.image;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Permission groups and runtime permission checks
 */

public class PermissionHelper {

    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public PermissionHelper() {}

    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(context, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the field array itself, so changes a caller makes to it alter later results.
     */
    public String[] getCameraPermissions() { return cameraPermissions; }

    public String[] getStoragePermissions() { return storagePermissions; }

    public boolean needsRuntimePermission()  {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23 on, where dangerous permissions are
        // granted at runtime.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

}
