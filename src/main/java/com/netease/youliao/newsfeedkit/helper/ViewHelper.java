/*
 * Offers two stateless view utilities. The first decides whether a RecyclerView is scrolled to its
 * very start: it checks the child count and the first child's top offset, then asks a linear or
 * staggered layout manager for its first visible positions. The second hides the soft keyboard
 * when a touch lands outside a given EditText's bounds in its window.
 */
package com.netease.youliao.newsfeedkit.helper;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ViewHelper {
  public static boolean isAtTop(RecyclerView recyclerView) {
    // 没有 item 时视为已在顶部
    if (recyclerView.getChildCount() == 0) {
      return true;
    }

    // 第一个 child 有偏移时不在顶部
    if (recyclerView.getChildAt(0).getTop() != 0) {
      return false;
    }

    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    // A layout manager of any other type falls through to the false at the end.
    if (layoutManager instanceof LinearLayoutManager) {
      LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
      int completelyVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();
      // 说明 completelyVisibleItemPosition = 0 时，能够确定滑到了最顶部
      if (completelyVisibleItemPosition == 0) {
        return true;
      }

      // 找不到完全显示的 item 时，改用第一个可见 item 判断
      if (completelyVisibleItemPosition == RecyclerView.NO_POSITION) {
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        return (firstVisibleItemPosition == 0);
      }

      // 否则不是顶部
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
      // The array holds one entry per span, so item 0 being fully visible in any span counts as
      // the top.
      int[] completelyVisibleItems = manager.findFirstCompletelyVisibleItemPositions(null);
      boolean isAllItemInvisible = true;
      for (int i = 0; i < completelyVisibleItems.length; ++i) {
        if (completelyVisibleItems[i] == 0) {
          return true;
        }

        if (completelyVisibleItems[i] != RecyclerView.NO_POSITION) {
          isAllItemInvisible = false;
        }
      }

      // 所有位置都无效时再查一次
      if (isAllItemInvisible) {
        int[] visibleItems = manager.findFirstVisibleItemPositions(null);
        for (int i = 0; i < visibleItems.length; ++i) {
          if (visibleItems[i] == 0) {
            return true;
          }
        }
      }
    }

    return false;
  }

  public static void hideKeyboardIfOutside(MotionEvent ev, View v, Activity activity) {
    try {
      if (null == v || !(v instanceof EditText)) {
        return;
      }

      int[] leftTop = {0, 0};

      // 获取输入框当前的location位置
      v.getLocationInWindow(leftTop);

      int left = leftTop[0];
      int top = leftTop[1];
      int bottom = top + v.getHeight();
      int right = left + v.getWidth();

      // Edges count as inside, so a touch exactly on the right or bottom border keeps the keyboard
      // open.
      if (ev.getRawX() < left || ev.getRawX() > right || ev.getRawY() < top || ev.getRawY() > bottom) {
        IBinder token = v.getWindowToken();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
      }
    } catch (Exception e) {
      // Any failure, including a NullPointerException from a null InputMethodManager, is printed
      // and swallowed, so touch handling goes on.
      e.printStackTrace();
    }
  }
}
