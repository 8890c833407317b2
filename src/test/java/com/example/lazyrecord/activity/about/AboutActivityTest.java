/*
 * Starts a StubServer before each test, points Settings at its url, and stops it afterwards, so
 * the About screen's privacy link resolves to a page this test serves. The test reads the version
 * label and fires the first of the two clickable spans in the links text. It then builds
 * AdWebActivity from the started intent and checks the URL loaded and the WebView settings.
 * Finally it fetches the same URL over HTTP to confirm the server answers with the page.
 */
package com.example.lazyrecord.activity.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.lazyrecord.activity.web.AdWebActivity;
import com.yiyouxiao.lazyrecord.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import launch.Settings;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The server is started fresh per test and Settings is repointed each time, so no test
        // depends on a server left over from another.
        server = StubServer.start(0);
        Settings.pointAt(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void privacyLinkOpensServedPageInWebView() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V 1.0.0", ((TextView) about.findViewById(R.id.code)).getText().toString());
        TextView links = about.findViewById(R.id.ysxy);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // Calling the span's onClick directly triggers the link without needing touch coordinates
        // inside the text layout.
        spans[0].onClick(links);

        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(AdWebActivity.class.getName(), intent.getComponent().getClassName());
        AdWebActivity web = Robolectric.buildActivity(AdWebActivity.class, intent).setup().get();
        // The page URL is the server base with licence/privacy.html appended. Both the activity's
        // url field and the WebView's last loaded URL must equal it exactly.
        String url = server.url() + "licence/privacy.html";
        assertEquals(url, web.url);
        assertEquals(url, shadowOf((WebView) web.webView).getLastLoadedUrl());
        assertTrue(web.webView.getSettings().getJavaScriptEnabled());
        assertTrue(web.webView.getSettings().getDomStorageEnabled());
        // MIXED_CONTENT_NEVER_ALLOW means the WebView refuses insecure subresources on a secure
        // page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.getSettings().getMixedContentMode());

        // A real HTTP request to the same URL confirms a 200 response whose UTF-8 body contains
        // 隐私政策.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("隐私政策"));
        }
    }
}
