/*
 * View side of video display: takes a thumbnail bitmap, a thumbnail click listener, the video to
 * play and its presenter.
 */
package app.video.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.welrelin.liumang.data.VideoData;

/**
 * 
 * @Description: TODO(视频View，用于展示视频，包含设置视频图片等)
 *
 */
public interface VideoScreen {
	
	public void setThumbnailBitmap(Bitmap bitmap);
	
	public void play(VideoData video);
	
	public void setThumbnail(View.OnClickListener listener);

	public void setPresenter(VideoPresenter presenter);

}
