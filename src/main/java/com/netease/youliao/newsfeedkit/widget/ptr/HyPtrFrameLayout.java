/*
 * A pull-to-refresh container that builds a RefreshHeader when constructed and installs it as both
 * the header view and a chain listener. It can show a recommended-message count in that header and
 * then end the refresh one second later through a Handler.
 */
package com.netease.youliao.newsfeedkit.widget.ptr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import view.touch.pull.event.PtrFrameLayout;

public class HyPtrFrameLayout extends PtrFrameLayout {

  public RefreshHeader header;

  public HyPtrFrameLayout(Context context) {
    super(context);
    initHeader();
  }

  public HyPtrFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHeader();
  }

  public HyPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initHeader();
  }

  /**
   * Every constructor calls this, so header is non-null after construction. Registering it as a
   * listener passes it the refresh lifecycle callbacks.
   */
  private void initHeader() {
    header = new RefreshHeader(getContext());
    setHeaderView(header);
    addChainListener(header);
  }

  public RefreshHeader getHeader() {
    return header;
  }

  public void showMessageCount(int msgNum) {
    header.showMessageView();
    header.setMsgNum(msgNum);

    // The Handler binds to the calling thread's Looper, so call this on a thread that has one.
    // After 1000 ms it runs finishRefresh.
    new RefreshHandler().sendEmptyMessageDelayed(1, 1000);
  }

  /**
   * The message's what value is never read, so any message delivered here ends the refresh.
   */
  public class RefreshHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      finishRefresh();
    }
  }
}
