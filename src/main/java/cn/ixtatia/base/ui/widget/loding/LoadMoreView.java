/*
 * Inflates the footer layout into itself, takes full width and content height, then finds two
 * child parts, and setHasMore shows exactly one of them.
 */
package cn.ixtatia.base.ui.widget.loding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.ixtatia.base.R;

/** 底部上拉加载视图view */
public class LoadMoreView extends FrameLayout {

  public View loadingPart;
  public View noMorePart;

  public LoadMoreView(Context context) {
    this(context, null);
  }

  public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Both shorter constructors end here, so the layout is inflated and initViews has run before
   * setHasMore can be called, which would otherwise hit null parts.
   */
  public LoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.view_loading_more, this);
    setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    initViews();
  }

  public final void initViews() {
    loadingPart = findViewById(R.id.llLoadingPart);
    noMorePart = findViewById(R.id.llNoMorePart);
  }

  public void setHasMore(boolean hasMore) {
    // INVISIBLE rather than GONE keeps the hidden part in measurement, so the footer height does
    // not change when toggled.
    loadingPart.setVisibility(hasMore ? View.VISIBLE : View.INVISIBLE);
    noMorePart.setVisibility(hasMore ? View.INVISIBLE : View.VISIBLE);
  }
}
