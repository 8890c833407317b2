/*
 * Inflates one of three feed item layouts (the csj, gdt or yyx variant) with no parent view, so
 * each caller must attach the returned View itself and give it layout params.
 */
package ads.express;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welrelin.liumang.R;

public class AdItemInflater {

    public static View csjItemView(Context context){
        return LayoutInflater.from(context).inflate(R.layout.com_welrelin_liumang_feed_view_csj_item, null);
    }

    public static View gdtItemView(Context context){
        return LayoutInflater.from(context).inflate(R.layout.com_welrelin_liumang_feed_view_gdt_item, null);
    }
    public static View yyxItemView(Context context){
        return LayoutInflater.from(context).inflate(R.layout.com_welrelin_liumang_feed_view_yyx_item, null);
    }
}
