/*
 * Fetches partner keys from a server on a background thread and uses the returned appKey to
 * initialise one of two content SDKs. fetchKeys builds a GET URL from its four arguments, reads
 * the body with readString/readStream and parses it with ResponseParser. It then branches on
 * alliedKey: "xiaoman" splits the first item's appKey on "|" and initialises NovelSdk, while "yyl"
 * splits it on "_" and initialises NewsFeedClient. In each branch RequestTimeStore either saves
 * the raw response or is cleared, depending on whether the split yields at least two parts.
 * Nothing is returned to the caller, and failures are only logged.
 */
package app.keys;

import android.util.Log;

import com.example.allSdk.bean.RequestBean;
import com.netease.youliao.newsfeedkit.adapter.NewsFeedClient;

import app.misc.ResponseParser;
import app.request.throttle.RequestTimeStore;
import app.sdk.AdSdkManager;

import vallavel.com.novel.manager.NovelSdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class KeyFetcher {
    public static String readString(InputStream is) throws IOException {
        return readStream(is);
    }
    /**
     * Reads the whole stream line by line with the platform default charset. readLine strips line
     * terminators, so a body "a\nb" comes back as "ab". Closing the reader also closes the stream
     * that was passed in.
     */
    public static String readStream(InputStream is) throws IOException {
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        String inputLine;
        StringWriter writer = new StringWriter();
        while ((inputLine = reader.readLine()) != null) {
            writer.write(inputLine);
        }
        reader.close();
        writer.close();
        return writer.toString();
    }
    /**
     * Returns at once: each call starts a new thread, and the caller never learns whether the
     * fetch succeeded. The four values are concatenated into the query string as given.
     */
    public static void fetchKeys(final String url, final String appKey, final String token, final String alliedKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL httpUrl = new URL(url + "?token=" + token + "&appKey=" + appKey + "&alliedKey=" + alliedKey);
                    HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    // Only a 200 status reads the body; any other code is logged and leaves
                    // RequestTimeStore untouched.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        String responseResult = KeyFetcher.readString(is);

                        Log.d("HttpURLConnection_key", "请求成功=============" + responseResult);
                        // alliedKey is compared case-sensitively. Any other value downloads and
                        // logs the body but does nothing else with it.
                        if (alliedKey.equals("xiaoman")) {
                            // If the data array was empty, get(0) throws
                            // IndexOutOfBoundsException, which the catch below prints, so nothing
                            // is saved or cleared.
                            RequestBean.DataItem dataItem = ResponseParser.parseResponse(responseResult).getData().get(0);
                            String name = dataItem.getAppKey();
                            // split takes a regex, so the pipe is escaped. Trailing empty parts
                            // are dropped, so "abc|" gives one part and clears the stored request,
                            // while "abc|def" passes "abc" and "def" to NovelSdk.init.
                            String[] parts = name.split("\\|");
                            if (parts == null || parts.length < 2) {
                                RequestTimeStore.INSTANCE.clearXm();
                            } else {
                                // The whole raw response is stored here, not just the two key
                                // parts.
                                RequestTimeStore.INSTANCE.saveXmRequest(responseResult);
                                NovelSdk.init(AdSdkManager.getInstance().getApplication(), parts[0], parts[1]);
                            }
                        } else if (alliedKey.equals("yyl")) {
                            RequestBean.DataItem dataItem = ResponseParser.parseResponse(responseResult).getData().get(0);
                            String name = dataItem.getAppKey();
                            // Example: "a_b" splits to ["a","b"], and the init call below receives
                            // them swapped, as "b" then "a". Extra underscores add parts that are
                            // ignored.
                            String[] parts = name.split("_");
                            if (parts == null || parts.length < 2) {
                                RequestTimeStore.INSTANCE.clearZx();
                            } else {
                                RequestTimeStore.INSTANCE.saveZxRequest(responseResult);
                                NewsFeedClient.init(AdSdkManager.getInstance().getApplication(), parts[1], parts[0]);
                            }
                        }
                    } else {
                        Log.d("HttpURLConnection", "请求失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }
}
