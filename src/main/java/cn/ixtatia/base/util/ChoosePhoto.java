/*
 * Opens an image chooser offering a gallery pick or a new camera photo as soon as it is
 * constructed. The constructor calls checkPermissions, which either requests permissions with
 * REQUEST_PERMISSIONS or goes straight to pickImage. pickImage creates the camera output URI,
 * stores it in photoUri and starts the chooser with REQUEST_PICK_IMAGE, so the Activity's result
 * handling reads photoUri to locate a camera shot.
 */
package cn.ixtatia.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;

import app.image.MediaSaver;
import app.image.PermissionHelper;

public class ChoosePhoto {

  public static int REQUEST_PICK_IMAGE = 101;
  public static int REQUEST_PERMISSIONS = 103;
  public Context context;

  public Uri photoUri = null;

  /**
   * context must be an Activity, since the permission request and the chooser both cast it.
   */
  public ChoosePhoto(Context context) {
    this.context = context;
    checkPermissions();
  }

  public final void checkPermissions() {
    PermissionHelper permissionHelper = new PermissionHelper();
    if (permissionHelper.needsRuntimePermission()) {
      // If either permission set is missing, the chooser is not started here; opening it is left
      // to the permission result handling.
      if (!permissionHelper.hasPermissions(context, permissionHelper.getCameraPermissions())
          || !permissionHelper.hasPermissions(context,
          permissionHelper.getStoragePermissions())) {
        ActivityCompat.requestPermissions((Activity) context,
            permissionHelper.getCameraPermissions(), REQUEST_PERMISSIONS);
      } else {
        pickImage();
      }
    } else {
      pickImage();
    }
  }

  public void pickImage() {
    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    pickPhoto.setType("image/*");

    // The output URI is created before the chooser opens, whichever option the user then picks.
    photoUri = MediaSaver.getInstance(context).insertImage();

    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      takePicture.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    }
    takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

    Intent[] intentArray = { takePicture };
    // The gallery pick is the chooser's main intent and the camera intent is added as an initial
    // intent, so both appear in one list.
    Intent chooserIntent = Intent.createChooser(pickPhoto, "选择头像");
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
    ((Activity) context).startActivityForResult(chooserIntent, REQUEST_PICK_IMAGE);
  }
}
