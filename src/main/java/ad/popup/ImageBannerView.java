/*
 * A plain ImageView subclass that adds only a context constructor.
 */
package ad.popup;

import android.content.Context;
import android.widget.ImageView;

public class ImageBannerView extends ImageView {

	public ImageBannerView(Context context) {
		super(context);
	}
}
