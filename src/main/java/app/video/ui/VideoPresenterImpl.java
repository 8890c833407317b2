/*
 * Connects VideoData to a VideoScreen. showVideo asks ImageLoader for the thumbnail with this
 * object as the callback. It then plays the video when the network is up, or otherwise puts the
 * click listener on the thumbnail. onBitmapLoaded hands the loaded bitmap to the screen, while
 * start() and GIF results do nothing.
 */
package app.video.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.welrelin.liumang.data.VideoData;

import ad.ui.ImageLoader;
import ads.sdk.util.NetworkUtil;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 
 * @Description: TODO(视频类交互)
 *
 */
public class VideoPresenterImpl implements VideoPresenter, ImageLoader.ImageCallback {
	public VideoScreen view;

	public VideoPresenterImpl(VideoScreen view) {
		this.view = view;
	}

	@Override
	public void start() {}

	@Override
	public void playVideo(VideoData video) {
		view.play(video);
	}

	@Override
	public void showVideo(Context context, VideoData video, View.OnClickListener clickListener) {
		//加载视频图片
		ImageLoader.getInstance().loadBitmap(video.getVimg(), context, this, 0, 15);

		//根据不同的网络状态， 展示视频或者图片
		if (NetworkUtil.isNetworkAvailable(context)) {//有网
			view.play(video);
		} else {//无网
			// Offline, the thumbnail stands in for playback and receives the click listener.
			view.setThumbnail(clickListener);
		}
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imgUrl) {
		view.setThumbnailBitmap(bitmap);
	}

	/**
	 * GIF thumbnails are not passed to the screen.
	 */
	@Override
	public void onGifLoaded(GifDrawable drawable, String imgUrl) {
	}
}
