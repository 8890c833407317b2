/*
 * Shows a web page in a WebView that is built at runtime. start() passes the address as the "url"
 * extra, and onCreate reads it and normalizes it with UrlUtil.formatUrl. onCreate then binds the
 * views and calls initWebView, which adds the WebView to the container and loads the page. The
 * chrome client copies each page title into the title bar. Back presses step through the WebView's
 * history before closing the screen, and onDestroy detaches and destroys the WebView.
 */
package com.example.lazyrecord.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.lazyrecord.LazyRecordApplication;
import com.example.lazyrecord.activity.base.LrBaseActivity;
import com.yiyouxiao.lazyrecord.R;

import lib.record.data.web.UrlUtil;

public class AdWebActivity extends LrBaseActivity {
    /**
     * An empty default; if the intent has no "url" extra, initWebView loads this empty string.
     */
    public String url = "";

    public FrameLayout container;
    public TextView titleView;
    public WebView webView;

    /**
     * Held in a field so onDestroy can drop it; onReceivedTitle writes to titleView, which must
     * already be bound when loading starts.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleView.setText(title);
        }
    };


    public static void start(Context context, String url) {
        Intent starter = new Intent(context, AdWebActivity.class);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    /**
     * Must run only after onCreate has set container and url, because it adds the view to
     * container and ends by loading url.
     */
    public final void initWebView() {
        webView = new WebView(this);
        container.addView(webView);

        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 支持数据库和DOM存储
        webView.getSettings().setDatabaseEnabled(true);
        // Database storage goes to the app-private "cache" directory of the application context.
        webView.getSettings().setDatabasePath(LazyRecordApplication.getInstance().getDir("cache", Context.MODE_PRIVATE).getPath());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置是否使用画面缩放机制
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 设置出现缩放工具
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, an https page may not load any http sub-resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Returning true after loadUrl keeps every link navigation inside this WebView instead of
        // passing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);

    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before initWebView has created the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web);

        // The url is formatted here so the value is final before initWebView reads it.
        if (getIntent() != null && getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            url = UrlUtil.formatUrl(url);
        }

        findViewById(R.id.iv_back_bg).setOnClickListener(backClickListener);
        container = findViewById(R.id.container);
        titleView = findViewById(R.id.tv_title);

        initWebView();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent first, then hidden, emptied and destroyed so its
        // resources are released.
        if (container != null) {
            container.removeAllViews();
        }

        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        }

        chromeClient = null;

        super.onDestroy();
    }
}
