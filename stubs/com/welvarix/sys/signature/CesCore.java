/*
 * Stand-in for the security SDK's core (CesCore, not available here): holds the SDK's context, the
 * flag its request task sets when the server has answered, and the fields that go into a sign.
 */
package com.welvarix.sys.signature;

import android.content.Context;

import sdk.security.core.runtime.app.AppContextHolder;

public class CesCore {

    private static final CesCore INSTANCE = new CesCore();

    /** Set by the SDK's request task once its server has answered. */
    public static volatile boolean requestDone = false;

    public Context context;

    public static CesCore getInstance() {
        return INSTANCE;
    }

    /** The app's signing-certificate SHA-1. */
    public static String getFirstSignField() {
        return SignatureUtil.getAppSignatureSha1();
    }

    /** No second field is configured on this machine. */
    public static String getSecondSignField() {
        return "";
    }

    /** The key a request is sent under: the signed package name. */
    public static String getRequestKey() {
        Context ctx = INSTANCE.context != null ? INSTANCE.context : AppContextHolder.getContext();
        return SignatureUtil.buildSign(ctx.getPackageName());
    }
}
