/*
 * Inflates one of three feed item layouts with no parent view, so callers get a detached root that
 * they must size and attach themselves.
 */
package feed.ad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class FeedAdViewFactory {

    /**
     * Inflated with no parent, so the root's XML layout params are dropped and the caller must set
     * sizing.
     */
    public static View createYyxItemView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(com.welrelin.liumang.R.layout.com_welrelin_liumang_feed_view_yyx_item, null);
    }

    /**
     * Each call inflates a new view; nothing is cached or shared between calls.
     */
    public static View createGdtItemView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(com.welrelin.liumang.R.layout.com_welrelin_liumang_feed_view_gdt_item, null);
    }

    public static View createCsjItemView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(com.welrelin.liumang.R.layout.com_welrelin_liumang_feed_view_csj_item, null);
    }

}
