package app.ads;

import g.m.a_2;

/**
 * Passed to the SDK init in AdManager.initSdk. getServerAddress is its only override.
 */
public final class TmsServerConfig extends a_2 {

    @Override
    public String getServerAddress() {
        return "mazu.3g.qq.com";
    }
}
