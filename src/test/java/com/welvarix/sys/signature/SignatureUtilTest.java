/*
 * Checks that SignatureUtil.getAppSignatureSha1 hashes the app's own signing certificate and gives
 * the SHA-1 as upper-case hex. It swaps in a known signature through the Robolectric
 * package-manager shadow, then compares the result with a fixed digest.
 */
package com.welvarix.sys.signature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureUtilTest {

    @Test
    public void givesUppercaseSha1OfSigningCert() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // Signature(String) reads its argument as hex text, so this certificate is the five bytes
        // 01 02 03 04 05.
        info.signatures = new Signature[] {new Signature("0102030405")};
        // Installing the edited PackageInfo again makes later lookups of this package return the
        // new signature.
        shadowOf(context.getPackageManager()).installPackage(info);
        // SHA-1 of the bytes 01 02 03 04 05
        assertEquals("11966AB9C099F8FABEFAC54C08D5BE2BD8C903AF", SignatureUtil.getAppSignatureSha1());
    }
}
