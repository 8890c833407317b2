/*
 * Shows the feed list screen, running ActivitySetup.apply with true after the base onCreate and
 * before the list layout is set as content.
 */
package com.example.allSdk.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.allSdk.R;

import helper.app.activity.setup.ActivitySetup;

public class FeedListActivity extends AppCompatActivity {

    public FrameLayout container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs before setContentView, keeping the same order as the detail screen.
        ActivitySetup.apply(this, true);
        setContentView(R.layout.com_example_allsdk_feed_list_activity);
    }
}
