/*
 * A tab with two icons: one opens the feedback screen and the other opens the about screen.
 */
package com.example.lazyrecord.activity.about;

import android.view.View;

import com.example.lazyrecord.activity.advice.AdviceActivity;
import com.example.lazyrecord.activity.base.LrBaseFragment;
import com.yiyouxiao.lazyrecord.R;

public class AboutFragment extends LrBaseFragment implements View.OnClickListener {

    public View adviceIcon;

    public View aboutIcon;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void initView() {
        adviceIcon = rootView.findViewById(R.id.iv_advice);
        aboutIcon = rootView.findViewById(R.id.iv_about);

        adviceIcon.setOnClickListener(this);
        aboutIcon.setOnClickListener(this);
    }

    @Override
    public void onVisible() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.about_fragment;
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Clicks from both icons arrive here and are told apart by view id; any other id is
        // ignored.
        switch (v.getId()){
            case R.id.iv_advice:{
                navigateTo(AdviceActivity.class);
             break;
            }
            case R.id.iv_about:{
                navigateTo(AboutActivity.class);
                break;
            }
        }
    }

}
