package app.video.ui;

import android.content.Context;
import android.view.View;

import com.welrelin.liumang.data.VideoData;

/**
 * 
 * @Description: TODO(视频显示)
 *
 */
public interface VideoPresenter extends Startable {
	
	/**
	 * 
	 * @MethodName: showVideo
	 * @Description: 根据不同网络状态显示图片或者播放视频
	 * @param context
	 * @param video
	 * @param clickListener
	 * @ReturnStyle void
	 */
	public void showVideo(Context context, VideoData video, View.OnClickListener clickListener);
	
	/**
	 * 
	 * @MethodName: playVideo
	 * @Description: 播放视频
	 * @param video
	 * @ReturnStyle void
	 */
	public void playVideo(VideoData video);
}
