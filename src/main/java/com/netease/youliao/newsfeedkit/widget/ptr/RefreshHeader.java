/*
 * A header view for the pull-to-refresh layout that switches between a progress bar and a
 * message-count text area. Construction and onRefreshPrepare show the progress bar, and
 * showMessageView shows the text instead. onRefreshComplete posts a message delayed by 500 ms that
 * switches back to the progress bar, so the count stays readable for a moment after the refresh
 * closes.
 */
package com.netease.youliao.newsfeedkit.widget.ptr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.youliao.newsfeed.R;

import view.touch.pull.event.PtrFrameLayout;

import app.pager.PageState;
import ui.scroll.chain.ChainListener;

public class RefreshHeader extends FrameLayout implements ChainListener {

  public float scale = 1;
  /**
   *  下拉刷新出现的时候的动画
   */
  public ProgressBar progressBar;
  public RelativeLayout textContainer;
  public TextView msgNumView;

  public RefreshHeader(Context context) {
    super(context);
    initViews();
  }

  public RefreshHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public RefreshHeader(Context context,
                       AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  @Override
  public void onReset(PtrFrameLayout frame) {
    // do nothing
  }

  @Override
  public void onRefreshBegin(PtrFrameLayout frame) {
    // do nothing
  }

  @Override
  public void onRefreshComplete(PtrFrameLayout frame) {
    // The handler binds to the calling thread's Looper. After 500 ms, MsgHandler restores the
    // progress-bar state that initViews sets up.
    new MsgHandler().sendEmptyMessageDelayed(1, 500);
  }

  @Override
  public void onRefreshPrepare(PtrFrameLayout frame) {
    progressBar.setVisibility(View.VISIBLE);
    textContainer.setVisibility(View.GONE);
  }

  @Override
  public void onPositionChange(PtrFrameLayout frame,
                    boolean underTouch, byte status, PageState pageState) {
  }

  /**
   * The null check covers a layout without the msgNum view; a count of 8 shows "已为您推荐8条消息".
   */
  public void setMsgNum(int msgNum) {
    if (msgNumView != null) {
      msgNumView.setText("已为您推荐" + msgNum + "条消息");
    }
  }

  /**
   * This must run before anything else touches the three views, because the other methods use
   * progressBar and textContainer without null checks.
   */
  private void initViews() {
    inflate(getContext(), R.layout.layout_refresh_header, this);
    progressBar = findViewById(R.id.ivRefreshIcon);
    textContainer = findViewById(R.id.text);
    msgNumView = findViewById(R.id.msgNum);
    progressBar.setVisibility(View.VISIBLE);
    textContainer.setVisibility(View.GONE);
  }

  public class MsgHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      progressBar.setVisibility(View.VISIBLE);
      textContainer.setVisibility(View.GONE);
    }
  }

  /**
   * HyPtrFrameLayout.showMessageCount calls this before setMsgNum.
   */
  public void showMessageView() {
    progressBar.setVisibility(View.GONE);
    textContainer.setVisibility(View.VISIBLE);
  }
}
