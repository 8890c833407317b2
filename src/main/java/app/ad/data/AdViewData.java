package app.ad.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Plain holder for one ad view's content and wiring. Every field is public and unchecked.
 */
public class AdViewData
{
	public RelativeLayout layout;
	public View.OnClickListener clickListener;
	public Context context;
	public int width;

	/** 标题*/
	public String title;
	/** 副标题
	 * */
	public String description;
	/** 图片*/
	public Bitmap image;

	/** The interaction type (picks the button text) and the close icon's style */
	public int interactionType,style;

}
