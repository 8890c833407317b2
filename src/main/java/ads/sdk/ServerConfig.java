/*
 * Holds the server base URL in a mutable static field, so it can be reassigned at runtime.
 */
package ads.sdk;

public class ServerConfig {
    public static String baseUrl = "http://a.adserver.example/";
}
