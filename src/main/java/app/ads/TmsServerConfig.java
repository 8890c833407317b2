package app.ads;

import g.m.a_2;

/**
 * Passed to the SDK init in AdManager.initSdk. getServerAddress is its only override; it answers
 * serverAddress, a setting that tests and the launcher point at the stand-in server.
 */
public final class TmsServerConfig extends a_2 {

    public static String serverAddress = "mazu.3g.qq.com";

    @Override
    public String getServerAddress() {
        return serverAddress;
    }
}
