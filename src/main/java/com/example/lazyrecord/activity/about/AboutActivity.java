/*
 * Shows the about screen with a fixed version label, a back control that closes the screen, and a
 * line of two tappable links built with SpanUtils. Each link opens a web page in AdWebActivity,
 * passing its address through UrlBuilder.build first. The spanned text must be built with create()
 * before LinkMovementMethod is set, so that taps reach the ClickableSpans.
 */
package com.example.lazyrecord.activity.about;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SpanUtils;
import com.example.lazyrecord.activity.base.LrBaseActivity;
import com.example.lazyrecord.activity.web.AdWebActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.yiyouxiao.lazyrecord.R;

import app.task.web.UrlBuilder;

public class AboutActivity extends LrBaseActivity {

    public TextView privacyText;

    public View backView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        ((TextView)findViewById(R.id.code)).setText("V 1.0.0");
        privacyText = findViewById(R.id.ysxy);

        backView = findViewById(R.id.iv_back_bg);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
            }
        });

        // In SpanUtils each setter styles the segment appended just before it, so each append has
        // to come before its own colour and click span.
        SpanUtils utils = SpanUtils.with(privacyText);
        utils.append("《隐私政策》");
        utils.setForegroundColor(Color.parseColor("#FF4A90E2"));
        utils.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                AdWebActivity.start(AboutActivity.this, UrlBuilder.build("http://www.app-maker.example/licence/privacy.html"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF4A90E2"));
                ds.setUnderlineText(false);//去掉下划线
            }
        });
        utils.append("《用户协议》");
        utils.setForegroundColor(Color.parseColor("#FF4A90E2"));
        utils.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                AdWebActivity.start(AboutActivity.this, UrlBuilder.build("http://www.app-maker.example/licence/service_agreement.html"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF4A90E2"));
                ds.setUnderlineText(false);//去掉下划线
            }
        });
        // create() writes the built text into privacyText; without it the TextView never shows the
        // links.
        utils.create();
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());//实例化一个MovementMethod对象
        // A transparent highlight stops the TextView painting a coloured box over a link while it
        // is pressed.
        privacyText.setHighlightColor(privacyText.getResources().getColor(
                android.R.color.transparent));
    }
}
