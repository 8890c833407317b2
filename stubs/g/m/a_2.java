/*
 * Stand-in for the TMS (Tencent mobile security) ad SDK's server configuration, under the
 * obfuscated name the app extends (app.ads.TmsServerConfig). The SDK asks it for its server.
 */
package g.m;

public abstract class a_2 {

    /** The ad server: a host ("mazu.3g.qq.com") or a full url ("http://127.0.0.1:port/keys/tms"). */
    public abstract String getServerAddress();
}
