/*
 * Computes the SHA-1 of the app's signing certificate as uppercase hex. It also builds a request
 * sign by joining an input string, two CesCore fields and the current Unix second, passing those
 * bytes to NativeBridge.meta and hex-encoding the result.
 */
package com.welvarix.sys.signature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Calendar;

import sdk.security.common.util.HexUtil;
import sdk.security.core.runtime.app.AppContextHolder;

public final class SignatureUtil {
  /**
   * 获取app的签名
   */
  public static String getAppSignatureSha1() {
    try {
      @SuppressLint("PackageManagerGetSignatures") Signature sig = null;
      Context context;
      // Uses the context stored in CesCore when there is one, and otherwise falls back to the
      // application context from AppContextHolder.
      if (CesCore.getInstance().context != null) {
        context = CesCore.getInstance().context;
      } else {
        context = AppContextHolder.getContext().getApplicationContext();
      }

      // Only the first entry from GET_SIGNATURES is hashed, so a package with several signers
      // yields the digest of the first one only.
      sig = context.getPackageManager().getPackageInfo(context.getPackageName(),
              PackageManager.GET_SIGNATURES).signatures[0];
      byte[] input = sig.toByteArray();
      MessageDigest md = MessageDigest.getInstance("SHA1");
      byte[] digestSHA = md.digest(input);
      String str_sha1 = HexUtil.toHex(digestSHA);
      str_sha1 = str_sha1.toUpperCase();
      return str_sha1;
    } catch (Throwable e) {

    }
    // Any failure along the way, such as a missing signature array, yields this fixed 40-character
    // fallback, the same length as a hex SHA-1.
    return "0000000000000000000000000000000000000000";
  }

  /**
   * 构建签名
   */
  public static String buildSign(String str) {
    int timestamp;
    Calendar c = Calendar.getInstance();
    // The seconds since the epoch are truncated to int before being turned into text.
    timestamp = (int) (c.getTimeInMillis() / 1000);
    String time = String.valueOf(timestamp);
    CesCore.getInstance();
    String appSigSha1 = CesCore.getFirstSignField();
    String empty1 = CesCore.getSecondSignField();
    // For example, str "abc" at second 123 gives "abc_<first field>_<second field>_123".
    String tempKey = str + "_" + appSigSha1 + "_" + empty1 + "_" + time;
    String s = "";
    try {
      byte[] bytes = (byte[]) NativeBridge.meta(601, null, tempKey.getBytes());
      s = HexUtil.toHex(bytes);
    } catch (Throwable e) {

    }
    // If the native call or the hex conversion throws, s is returned still holding its initial
    // value.
    return s;
  }


}
