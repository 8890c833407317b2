/*
 * Constructs ChoosePhoto twice on one activity to check both branches of its permission handling.
 * Without grants it requests the camera, write-storage and read-storage permissions and starts one
 * activity for REQUEST_PERMISSIONS, leaving photoUri null. After the grants it starts a chooser
 * for REQUEST_PICK_IMAGE. Its first initial intent is a camera intent whose output Uri matches
 * photoUri.
 */
package cn.ixtatia.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoTest {

    @Test
    public void asksPermissionsThenOpensChooserWithOutputUri() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        ChoosePhoto first = new ChoosePhoto(activity);
        assertArrayEquals(wanted, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(ChoosePhoto.REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().requestCode);
        // Only one activity is started while permissions are missing, so no chooser has been
        // opened yet.
        assertNull(shadow.getNextStartedActivityForResult());
        assertNull(first.photoUri);

        // Granting on the shadow makes later permission checks on this activity pass, so the
        // second construction takes the chooser path.
        shadow.grantPermissions(wanted);
        ChoosePhoto second = new ChoosePhoto(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(ChoosePhoto.REQUEST_PICK_IMAGE, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        // The camera intent is the first of the chooser's initial intents. Its EXTRA_OUTPUT must
        // equal photoUri, so the camera writes to the same Uri the object exposes.
        Intent camera = (Intent) started.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertNotNull(second.photoUri);
        assertEquals(second.photoUri, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
