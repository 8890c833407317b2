/*
 * Builds a tab bar over a ViewPager in which each channel from the channel list request becomes
 * one NewsListFragment page. onCreateView inflates the layout once and caches it in rootView.
 * Later calls only detach the cached view and return it, so the listeners, adapter and channel
 * request are set up once per fragment instance. On success, the callback fills fragments,
 * notifies the adapter, then sets tab titles and styles the first tab. The adapter reads channels
 * and fragments directly, so both must be filled before notifyDataSetChanged.
 */
package com.netease.youliao.newsfeedkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.youliao.newsfeed.R;
import com.netease.youliao.newsfeed.model.NNFChannels;
import com.netease.youliao.newsfeed.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeedkit.adapter.NewsFeedClient;
import com.netease.youliao.newsfeedkit.util.NfLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表主页
 * 每个栏目是一个{@link NewsListFragment}页面
 * 顶部为tab部分，由{@link TabLayout}实现
 */
public class NewsMainFragment extends Fragment {

    public static final String TAG = "NewsMainFragment";

    public NewsPagerAdapter pagerAdapter;

    public List<NewsListFragment> fragments = new ArrayList<>();
    public TabLayout tabLayout;
    public NNFChannels channels;
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContext() == null) {
            NfLog.assertError(TAG, "context == null!");
        }
        // 复用已创建的根视图，先从旧的父布局中移除
        if (rootView != null) {
            // A cached view may still sit in the container of an earlier view lifecycle. Returning
            // it without detaching would give it two parents.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_news_main, container, false);
        final ViewPager viewPager = rootView.findViewById(R.id.news_pager);
        tabLayout = rootView.findViewById(R.id.tab_indexer);

        // setupWithViewPager makes the TabLayout rebuild its tabs from the adapter whenever the
        // adapter's data changes. That is why loadChannels sets the titles only after
        // notifyDataSetChanged.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Walks TabLayout's own view tree: child 0 is cast to the tab strip, its child at
                // the tab's position to the tab view, and that view's child 1 to the title
                // TextView. A tab layout with a different structure makes these casts fail.
                LinearLayout tabStripLinearLayout = (LinearLayout) tabLayout.getChildAt(0);
                LinearLayout tabLayoutView = (LinearLayout) tabStripLinearLayout.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) tabLayoutView.getChildAt(1);
                tabTextView.setTextAppearance(R.style.TabLayoutTextStyleSelected);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout tabStripLinearLayout = (LinearLayout) tabLayout.getChildAt(0);
                LinearLayout tabLayoutView = (LinearLayout) tabStripLinearLayout.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) tabLayoutView.getChildAt(1);
                // Resetting the old tab to the normal style moves the selected style along with
                // the selection.
                tabTextView.setTextAppearance(R.style.TabLayoutTextStyleNormal);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes are only logged.
                NfLog.debug("RYM_DG", "onPageSelected = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadChannels();
        return rootView;
    }

    private void loadChannels() {
        NewsFeedClient.getInstance().loadChannelList(new NNFHttpRequestListener<NNFChannels>() {
            @Override
            public void onHttpSuccessResponse(NNFChannels response) {
                channels = response;
                // Pages are appended before the notify, so getItem(i) finds an entry for every
                // index below getCount.
                for (int i = 0; i < channels.channels.length; i++) {
                    fragments.add(new NewsListFragment(channels.channels[i]));
                }
                pagerAdapter.notifyDataSetChanged();
                // Tabs exist only once the notify has rebuilt them. getTabAt returns null for an
                // index past the tab count, and the null check skips it.
                for (int i = 0; i < channels.channels.length; i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        tab.setText(channels.channels[i].channelName);
                    }
                }
                // style the first tab's text as selected.
                if (channels.channels.length > 0) {
                    // Same view-tree walk as in the tab listener, applied to index 0.
                    LinearLayout tabStripLinearLayout = (LinearLayout) tabLayout.getChildAt(0);
                    LinearLayout tabLayoutView = (LinearLayout) tabStripLinearLayout.getChildAt(0);
                    TextView tabTextView = (TextView) tabLayoutView.getChildAt(1);
                    tabTextView.setTextAppearance(R.style.TabLayoutTextStyleSelected);
                }
            }

            @Override
            public void onHttpErrorResponse(int code, String msg) {
                // On failure channels stays null, so getCount keeps returning 0 and the pager
                // shows no pages.
                NfLog.logError(TAG, "loadChannelList failed! code = " + code + " msg = " + msg);
            }
        });
    }

    /**
     * Declared as an inner class so it can read the enclosing fragment's channels and fragments.
     * The page count comes from channels and the pages come from fragments.
     */
    public class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 until the channel request succeeds, so getItem is never called on the
            // empty fragments list.
            if (channels == null) {
                return 0;
            }
            return channels.channels.length;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

}
