/*
 * Fire-and-forget HTTP helpers, each running on its own new thread. The GET reads only the status
 * code. The POST serializes a BidRequest through BidRequestJson and reports the outcome through an
 * Android Handler. readStream turns a response body into one string.
 */
package ads.sdk.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welrelin.liumang.bean.request.BidRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static String readStream(InputStream in) throws IOException {
        return readStreamText(in);
    }

    /**
     * Lines are joined without their terminators, so "a\nb" becomes "ab". Bytes are decoded with
     * the platform default charset.
     */
    public static String readStreamText(InputStream in) throws IOException {
        final InputStreamReader isr = new InputStreamReader(in);
        final BufferedReader reader = new BufferedReader(isr);
        final StringWriter buf = new StringWriter();
        String nextLine = reader.readLine();
        while (nextLine != null) {
            buf.write(nextLine);
            nextLine = reader.readLine();
        }

        reader.close();
        buf.close();
        return buf.toString();
    }

    /**
     * Nothing is returned and exceptions are only printed, so callers cannot learn whether the GET
     * succeeded.
     */
    public static void sendGetRequest(final String url) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    URL getUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) getUrl
                            .openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    // Reading the status code forces the request to be sent and waits for the
                    // server's answer; the body is never read.
                    connection.getResponseCode();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on a new thread, and results reach the caller only through the handler. A 200 response
     * sends what=1 with the body string. Any other code, or an exception,
     * sends what=2 with no body.
     */
    public static void sendPostRequest(final String url, final BidRequest bidRequest, Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL urlPost = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) urlPost.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    connection.connect();

                    // JSON is built after connect, so a serialization failure lands in the catch
                    // and is reported as what=2.
                    String bidRequestJsonStr = BidRequestJson.toJsonString(bidRequest);

                    // The body is encoded as UTF-8 to match the Content-Type header set above.
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                    writer.write(bidRequestJsonStr);
                    // Closing the writer flushes the whole body before the response code is
                    // requested.
                    writer.close();

                    int responseCode = connection.getResponseCode();
                    // Only exactly 200 counts as success; 204 or any other 2xx status goes to the
                    // failure branch.
                    if (responseCode == 200) {
                        String json = readStream(connection.getInputStream());
                        Log.d("HttpURLConnection", "请求成功=============" + json);
                        if (handler != null) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = json;
                            // The Handler delivers the message on its own Looper's thread, not on
                            // this worker thread.
                            handler.sendMessage(message);
                        }
                    } else {
                        Log.d("HttpURLConnection", "请求失败");
                        if (handler != null) {
                            Message message = Message.obtain();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Faile", "" + e.getMessage());
                    if (handler != null) {
                        // An empty message with what=2 matches the non-200 branch, so callers
                        // cannot tell a network error from a bad status.
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

}
