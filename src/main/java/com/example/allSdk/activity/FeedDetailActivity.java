/*
 * Shows the feed detail screen: after the base onCreate, ActivitySetup.apply runs on this activity
 * with true, and only then is the detail layout inflated.
 */
package com.example.allSdk.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.allSdk.R;

import helper.app.activity.setup.ActivitySetup;

public class FeedDetailActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ActivitySetup.apply(this, true);
        setContentView(R.layout.com_example_allsdk_feed_detail_activity);
    }
}
