package ads.express;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welrelin.liumang.R;

/**
 * Static helpers that inflate the feed item layouts. Each layout is inflated without a parent, so
 * its root layout_* attributes are not applied and the caller must attach and size the view.
 */
public class AdItemInflater {

    public static View csjItemView(Context mContext){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater tmpInflater = LayoutInflater.from(mContext);
        View view = tmpInflater.inflate(R.layout.com_welrelin_liumang_feed_view_csj_item, null);
        return view;
    }

    public static View gdtItemView(Context mContext){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater tmpInflater = LayoutInflater.from(mContext);
        View view = tmpInflater.inflate(R.layout.com_welrelin_liumang_feed_view_gdt_item, null);
        return view;
    }
    public static View yyxItemView(Context mContext){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater tmpInflater = LayoutInflater.from(mContext);
        View view = tmpInflater.inflate(R.layout.com_welrelin_liumang_feed_view_yyx_item, null);
        return view;
    }
}
