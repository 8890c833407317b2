package feed.ad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Inflates the item layouts that the feed ad loaders fill.
 */
public class FeedAdViewFactory {

    /**
     * Inflated with no parent, so the root's XML layout params are dropped. The params built above
     * are never applied, so the caller must set sizing.
     */
    public static View createYyxItemView(Context context){
        //创建 ViewGroup.LayoutParams 类型的 layoutParams
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View feadView = inflater.inflate(com.welrelin.liumang.R.layout.com_welrelin_liumang_feed_view_yyx_item, null);
        return feadView;
    }

    public static View createGdtItemView(Context context){
        //创建 ViewGroup.LayoutParams 类型的 layoutParams
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View feadView = inflater.inflate(com.welrelin.liumang.R.layout.com_welrelin_liumang_feed_view_gdt_item, null);
        return feadView;
    }

    public static View createCsjItemView(Context context){
        //创建 ViewGroup.LayoutParams 类型的 layoutParams
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View feadView = inflater.inflate(com.welrelin.liumang.R.layout.com_welrelin_liumang_feed_view_csj_item, null);
        return feadView;
    }

}
