/*
 * Lays out a two-page pager holding the task and about fragments, plus two tab labels kept in step
 * with it. Tapping a label jumps to its page without animation. Every page change, including those
 * jumps, recolors both labels through showTab. Before building the pager, onCreate asks the
 * keep-alive manager to keep two reminder services running.
 */
package com.example.lazyrecord.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.lazyrecord.activity.about.AboutFragment;
import com.example.lazyrecord.activity.base.LrBaseActivity;
import com.example.lazyrecord.activity.task.TaskFragment;
import com.example.lazyrecord.service.MyTestTimeEndService;
import com.example.lazyrecord.service.MyTimeEndService;
import com.yiyouxiao.lazyrecord.R;

import cn.ixtatia.base.ui.widget.ControlScrollViewPager;
import daemon.keepalive.KeepAliveManager;

/**
 * The launcher and the screen every reminder opens: the task tab and the about tab in a pager that
 * doesn't swipe; the two buttons below switch between them.
 */
public class MainActivity extends LrBaseActivity implements View.OnClickListener {

    public ControlScrollViewPager viewPager;
    public TextView taskTab;
    public TextView aboutTab;
    /**
     * Created once with the activity; the adapter indexes this array, so its order fixes page 0 as
     * tasks and page 1 as about.
     */
    public final Fragment[] fragments = {TaskFragment.newInstance(), AboutFragment.newInstance()};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Reminders: the alarm scheduling service and the minute-tick service, kept alive.
        KeepAliveManager.keepServiceAlive(MyTimeEndService.class);
        KeepAliveManager.keepServiceAlive(MyTestTimeEndService.class);
        viewPager = findViewById(R.id.view_pager);
        taskTab = findViewById(R.id.tab_task);
        aboutTab = findViewById(R.id.tab_about);
        // FragmentPagerAdapter keeps each page's fragment in the fragment manager and calls
        // getItem only when none exists yet for that position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // Also fires for setCurrentItem from onClick when the page actually changes, so the colors
        // stay right either way.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        taskTab.setOnClickListener(this);
        aboutTab.setOnClickListener(this);
        // The initial page triggers no onPageSelected, so the first tab is colored here.
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the about tab goes to page 0; false skips the scroll
        // animation.
        viewPager.setCurrentItem(v.getId() == R.id.tab_about ? 1 : 0, false);
    }

    private void showTab(int position) {
        // The selected tab turns blue and the other grey; a position other than 0 or 1 would grey
        // both.
        taskTab.setTextColor(position == 0 ? Color.parseColor("#3496FA") : Color.parseColor("#999999"));
        aboutTab.setTextColor(position == 1 ? Color.parseColor("#3496FA") : Color.parseColor("#999999"));
    }
}
