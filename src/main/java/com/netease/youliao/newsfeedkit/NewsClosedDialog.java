/*
 * Shows a bottom-anchored dialog that lets the user give a reason for closing a news item. Three
 * fixed items from the layout are wired up by bindCloseItem, and extra two-column grid buttons are
 * built from newsInfo.feedbacks. Both paths work the same way: a click reports the tag through
 * NNFTracker, calls the optional OnClosedListener, then dismisses. onCreate sets the window
 * placement before adding the buttons, and newsInfo must be non-null with a non-null feedbacks
 * array.
 */
package com.netease.youliao.newsfeedkit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import com.netease.youliao.newsfeed.R;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;
import com.netease.youliao.newsfeed.report.NNFTracker;

public class NewsClosedDialog extends Dialog {
    public NNFNewsInfo newsInfo;

    public OnClosedListener closedListener;

    public NewsClosedDialog(@NonNull Context context, NNFNewsInfo newsInfo, OnClosedListener listener) {
        super(context, R.style.NewsClosedDialog);
        this.newsInfo = newsInfo;
        this.closedListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_news_closed);
        // With gravity BOTTOM, y=30 lifts the dialog 30px off the bottom edge, and the width
        // leaves 60px in total at the sides, e.g. a 1080px screen gives 1020px.
        Display display = getWindow().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        final android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();  //获取对话框当前的参数值
        layoutParams.y = 30;
        layoutParams.width = display.getWidth() - 60;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);

        addFeedbackButtons();
    }

    private void addFeedbackButtons() {
        bindCloseItem(R.id.close_not_interesting, "不感兴趣");
        bindCloseItem(R.id.close_poor_content, "内容质量差");
        bindCloseItem(R.id.close_already_seen, "看过了");

        GridLayout gridLayout = findViewById(R.id.dialog_news_close_grid_view);
        // Only the first length-3 feedbacks become buttons, so 7 feedbacks give buttons for
        // indices 0 to 3 and drop the last three; with 3 or fewer, no buttons are added.
        for (int i = 0; i < newsInfo.feedbacks.length - 3; ++i) {
            Button btn = new Button(getContext());

            String name = newsInfo.feedbacks[i].name;
            // "不想看:" is four characters, so substring(4) leaves only the reason text for both the
            // label and the reported tag.
            if (name.startsWith("不想看:")) {
                name = name.substring(4);
            }

            btn.setText(name);
            btn.setTextSize(16);
            btn.setIncludeFontPadding(false);
            btn.setPadding(0, 2, 0, 0);
            btn.setBackgroundResource(R.drawable.btn_news_close);

            // name may be reassigned above, so the lambda needs this effectively final copy.
            final String feedbackTag = name;
            btn.setOnClickListener((v -> {
                onFeedbackButtonClicked(feedbackTag, v);
            }));

            //这里两列
            GridLayout.Spec rowSpec = GridLayout.spec(i / 2, 1.0f);//代表第i/2行,权重1
            GridLayout.Spec columnSpec = GridLayout.spec(i % 2, 1.0f);//代表第i%2列,权重1
            // Equal weights split the grid evenly, e.g. i=3 lands at row 1, column 1.
            GridLayout.LayoutParams gridParam = new GridLayout.LayoutParams(rowSpec, columnSpec);
            gridParam.setMargins(15, 15, 15, 15);
            gridParam.height = 120;
            gridLayout.addView(btn, gridParam);
        }
    }

    /**
     * The view with this id must contain the icon and text children, and the same tag string is
     * both the shown label and the value reported on click.
     */
    private void bindCloseItem(@IdRes int id, String tag) {
        View rootView = findViewById(id);
        rootView.setOnClickListener((v) -> {
            onCloseItemClicked(tag, v);
        });
        ImageView icon = rootView.findViewById(R.id.dialog_news_close_item_icon);
        icon.setImageResource(R.drawable.news_close_icon1);
        TextView text = rootView.findViewById(R.id.dialog_news_close_item_text);
        text.setText(tag);
    }

    private void onCloseItemClicked(String feedbackTag, View view) {
        // The tag is sent as a one-element array, and the listener is optional, so a null one is
        // skipped.
        NNFTracker.getInstance().trackNewsFeedback(newsInfo, new String[]{feedbackTag});
        if (closedListener != null) {
            closedListener.onClosed();
        }
        dismiss();
    }

    private void onFeedbackButtonClicked(String feedbackTag, View view) {
        NNFTracker.getInstance().trackNewsFeedback(newsInfo, new String[]{feedbackTag});
        if (closedListener != null) {
            closedListener.onClosed();
        }
        dismiss();
    }

    /**
     * Called just before the dialog dismisses itself after any feedback choice.
     */
    public interface OnClosedListener {
        void onClosed();
    }
}
