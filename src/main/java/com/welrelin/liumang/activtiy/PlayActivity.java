/*
 * Plays a rewarded video ad full screen from a VideoData passed in the launching intent, and
 * reports each outcome through that data's video-click callback. onCreate builds a RelativeLayout
 * with a loading dialog, the video view and an ad label, and onResume asks the presenter to show
 * the video. The VideoScreen methods play, setThumbnail and setThumbnailBitmap wire up the player
 * and the thumbnail views. Once playback is prepared, a one-second countdown grants the reward at
 * 15 s and sends impression tracking. A touch on the video follows the click-through action, sends
 * click tracking and closes. Errors, a back press before the reward, and pausing each end the
 * activity with a callback.
 */
package com.welrelin.liumang.activtiy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.welrelin.liumang.data.VideoData;
import com.welrelin.liumang.download.DownloadServices;

import app.ad.listener.AdLoadCallback;
import app.game.parse.AdData;
import app.game.parse.GameParser;
import app.video.ui.VideoPresenter;
import app.video.ui.VideoPresenterImpl;
import app.video.ui.VideoScreen;

import ad.popup.ImageBannerView;
import app.data.model.ArrayPayload;
import app.data.model.ImpressionPayload;

import ads.sdk.core.listener.AdViewListener;
import ad.ui.AdTracker;
import ad.ui.ViewUtils;
import ads.sdk.util.ImageUtils;
import ads.sdk.util.LogHelper;
import ads.sdk.util.NetworkUtil;
import ads.sdk.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayActivity extends Activity implements VideoScreen,
		View.OnClickListener, AdViewListener {
	public Activity act;
	/**
	 * Playback position in whole seconds, rounded up, written by each countdown tick; reaching 15
	 * triggers the reward check.
	 */
	public int mCountdownTime = 0;
	/**
	 * Handler and runnable of the countdown; onPause removes the pending tick and clears both.
	 */
	public Handler handler = null;
	public Runnable run = null;
	public VideoView videoView;
	public ImageView thumbnail, playIcon;
	/**
	 * Values are 256, 512 and 768 (256 OR 512); onClick matches 512 and 768 to start playback from
	 * the thumbnail or the play icon.
	 */
	public int videoViewId = 1 << 8, thumbnailId = 1 << 9, playIconId = 1 << 8
			| 1 << 9;
	public RelativeLayout layout;
	public VideoPresenter presenter;
	public int closeW, closeH;
	/**
	 * Direction 2 lets the system choose the orientation; any other direction locks portrait.
	 */
	public int LANDSCAPE = 2;
	public int PORTRAIT = 1;
	public ProgressDialog dialog;
	public WeakReference<Activity> activityRef;
	/**
	 * Set once the 15-second check has run, whether it succeeded or failed; while false, a back
	 * press reports 10010.
	 */
	public boolean showCheck = false;
	public VideoData data;

	public static AdLoadCallback clickListener;

	public static final int CLOSE_SIZE_DP = 25;

	public PlayActivity() {
		super();
		this.act = this;
	}


	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setPresenter(new VideoPresenterImpl(this));
		layout = new RelativeLayout(this);
		
		// getVideoData can return null, but its direction is read right away, so the launching
		// intent must carry a VideoData under "data".
		data = getVideoData();
		if (data.getDirection() == LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setContentView(layout);
		// Must be set before showLoadingDialog, which only shows a dialog while this reference
		// resolves.
		activityRef = new WeakReference<Activity>(act);
		showLoadingDialog(act);
		initVideoView(data.getDirection());
		addAdLabel(this);

	}

	/**
	 * Called after playback completes: adds a 25 dp square at the top right, 2 dp from the edges,
	 * on a translucent white masked background; tapping it sends onClick(1, null) and finishes.
	 */
	public final void addCloseButton(View parent, final VideoData data) {
		ImageView adClose = new ImageBannerView(this);
		closeH = ImageUtils.dipToPx(this, CLOSE_SIZE_DP);
		closeW = ImageUtils.dipToPx(this, CLOSE_SIZE_DP);

		int backgroundColor = Color.parseColor("#B3ffffff");
		Bitmap bitmap = ImageUtils.createSolidBitmap(backgroundColor, closeW,
				closeH);
		bitmap = ImageUtils.applyShapeMask(5, bitmap, 0);
		Drawable background = new BitmapDrawable(bitmap);
		adClose.setBackgroundDrawable(background);
		adClose.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				closeW, closeH);
		closeParams.topMargin = ImageUtils.dipToPx(this, 2);
		closeParams.rightMargin = ImageUtils.dipToPx(this, 2);

		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		((ViewManager) parent).addView(adClose, closeParams);

		adClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				data.getVideoClick().onClick(1, null);
				PlayActivity.this.finish();
			}
		});

	}

	/**
	 * Returns null when the intent has no extras or no "data" entry.
	 */
	public final VideoData getVideoData() {
		Bundle extra = getIntent().getExtras();
		if (extra == null) {
			return null;
		}

		VideoData data = (VideoData) extra.getSerializable("data");
		if (data == null) {
			return null;
		}

		return data;
	}

	/**
	 * True while the weak reference set in onCreate still resolves; before onCreate the reference
	 * is null, so this is false.
	 */
	public final boolean isWindowAlive() {
		return activityRef != null && activityRef.get() != null;
	}

	/**
	 * Listener callback for the confirm dialog that handleDownload shows with this activity as
	 * listener. That call passes true for the non-Wi-Fi prompt and false when there is no network.
	 * With true, the jump action URL goes to DownloadServices, the same service the Wi-Fi path
	 * starts directly.
	 */
	@Override
	public void doPositiveClick(Activity act, boolean isDownload) {
		if (isDownload) {
			Intent downloadIntent = new Intent(act, DownloadServices.class);
			downloadIntent.putExtra("url", data.getJumpAction());
			act.startService(downloadIntent);
			ToastUtils.showToast(act, "正在下载",
					4);
		}
	}

	@Override
	public void onClick(View v) {
		// The case values are thumbnailId (512) and playIconId (768); both start playback through
		// the presenter and hide the thumbnail and the icon.
		switch (v.getId()) {
		case 512:
			presenter.playVideo(data);
			thumbnail.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
			break;
		case 768:
			presenter.playVideo(data);
			thumbnail.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before the 15-second check, back reports failure 10010; afterwards it only falls through
		// to the default handling, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && !showCheck) {
			if(data!=null){
				data.getVideoClick().onFailed(10010);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the foreground ends the ad. Playback stops and the pending countdown tick is
		// removed, so the tick cannot touch the cleared videoView. Then the close callback
		// onClick(1, null) is sent and the activity finishes.
		videoView.stopPlayback();
		videoView = null;
		if (handler != null && run != null) {
			handler.removeCallbacks(run);
			handler = null;
			run = null;
		}
		if(data!=null&&data.getVideoClick()!=null){
			data.getVideoClick().onClick(1, null);
		}
		act.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The presenter starts first; showVideo runs only while the activity reference is live.
		presenter.start();
		if (isWindowAlive()) {
			presenter.showVideo(act, data, this);
		}

	}

	@Override
	public void play(final VideoData data) {
		try {
			videoView.setVideoURI(Uri.parse(data.getResUrl()));
			// A new loading dialog replaces any earlier one; the first countdown tick with a
			// nonzero millisecond remainder dismisses it.
			showLoadingDialog(act);
			videoView.start();
			videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						// The duration is truncated to whole seconds: 30 500 ms gives 30.
						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							// 开启计数
							startCountdown(act, layout,
									mediaPlayer.getDuration() / 1000, data);
						}
					});

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {

					// The Handler binds to the current thread's looper, so the close button is
					// added only after the completion callback returns.
					new Handler().post(new Runnable() {
						@Override
						public void run() {

							addCloseButton(layout, data);

						}
					});

				}

			});

			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					// Maps MediaPlayer error kinds to callback codes: unknown gives 10012, server
					// died gives 10013, anything else gives 10011. Returning true marks the error
					// as handled, so MediaPlayer does not also call the completion listener and no
					// close button is added.
					int code=-1;
					switch (what) {
					case MediaPlayer.MEDIA_ERROR_UNKNOWN:
						code=10012;
						break;
					case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
						code=10013;
						break;

					default:
						code=10011;
						Log.e("videoView","onError+"+what);
						break;
					}
					data.getVideoClick().onFailed(code);
					finish();
					return true;
				}
			});
			videoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						// Only the press-down acts; returning false leaves the touch unconsumed.
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							AdData adData = null;
							// ClickThrut picks the action: 1 opens the link, 2 runs download
							// handling, 32 opens a browser, and other values only track. Only
							// branch 2 can yield an AdData, which is passed to onClick(2, ...).
							if (data.getClickThrut() != 0) {
								if (data.getClickThrut() == 1) {
									ViewUtils.openLink(act,
											data.getJumpAction());
								} else if (data.getClickThrut() == 2) {
									adData = handleDownload(act,
											data.getJumpAction(),
											data.getApk(), PlayActivity.this);
								} else if (data.getClickThrut() == 32) {
									ViewUtils.openInBrowser(act,
											data.getJumpAction());
								}
							}

							// Click tracking sends the clkTrack URL, then each entry of the curls
							// JSON array, with the bid id as value. Malformed curls JSON throws
							// into the outer catch, which skips the report, the callback and
							// finish.
							ArrayPayload clickTrack = new ArrayPayload();
							clickTrack.name = data.getClkTrack();
							clickTrack.value = data.getBidId();
							if (LogHelper.isValidString(data.getCurls())) {
								clickTrack.json = new JSONArray(data.getCurls());
							} else {
								clickTrack.json = null;
							}
							clickTrack.urls = trackUrls(clickTrack.name, clickTrack.json);
							AdTracker.getInstance().reportClick(act, clickTrack);

							data.getVideoClick().onClick(2, adData);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setThumbnailBitmap(final Bitmap bitmap) {
		// Posted on the calling thread's looper. The picture appears only when both the thumbnail
		// and the bitmap exist; the play icon gets the system play drawable; the loading dialog
		// closes.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (thumbnail != null && bitmap != null) {
					thumbnail.setImageBitmap(bitmap);
					thumbnail.setVisibility(View.VISIBLE);
				}
				if (playIcon != null) {
					Drawable draw = PlayActivity.this.getResources()
							.getDrawable(android.R.drawable.ic_media_play);
					playIcon.setImageDrawable(draw);
					playIcon.setVisibility(View.VISIBLE);
				}
				dismissDialog();
			}
		});

	}

	@Override
	public void setThumbnail(final View.OnClickListener onClick) {
		// Hidden until setThumbnailBitmap supplies a picture; it shares the click listener with the
		// play icon.
		thumbnail = new ImageView(act);
		thumbnail.setVisibility(View.GONE);
		thumbnail.setId(thumbnailId);
		thumbnail.setOnClickListener(onClick);

		RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrapParams);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(thumbnail, params);

		playIcon = new ImageView(act);
		// Visible at once, but it has no image until setThumbnailBitmap sets the play drawable.
		playIcon.setVisibility(View.VISIBLE);
		playIcon.setId(playIconId);
		playIcon.setOnClickListener(onClick);

		wrapParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params = new RelativeLayout.LayoutParams(wrapParams);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(playIcon, params);
	}

	@Override
	public void setPresenter(VideoPresenter presenter) {
		this.presenter = presenter;
	}

	public final void showLoadingDialog(Activity context) {
		// Dismissing first means this class tracks at most one dialog.
		dismissDialog();
		if (isWindowAlive()) {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Inverse);
			dialog.setIndeterminate(false);
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	/**
	 * Runs once a second while it keeps rescheduling itself; the reward fires once, on the first tick
	 * where the rounded-up playback second reaches 15, so a video shorter than 15 s never reaches
	 * onSuccess or the impression report.
	 */
	public final void startCountdown(final Context context, final View parent, final int duration, final VideoData data) {
		try {
			RelativeLayout.LayoutParams tvParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Red timer text, pinned to the top right of the given parent.
			timerText = new TextView(context);
			timerText.setTextSize(16);
			tvParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			timerText.setTextColor(0xffcc0000);
			((ViewManager) parent).addView(timerText, tvParam);
			// Reset so each countdown starts from zero.
			mCountdownTime = 0;
			handler = new Handler();
			run = new Runnable() {
				@Override
				public void run() {
					if (videoView.isPlaying()) {
						// Rounds the position up to whole seconds: 14 300 ms gives 14 with
						// remainder 300, so 15; exactly 14 000 ms stays 14. While playback is
						// paused, the last value is kept.
						mCountdownTime = videoView.getCurrentPosition() / 1000;
						int seconds =videoView.getCurrentPosition() / 1000;
						int remainder = videoView.getCurrentPosition() - (seconds * 1000);
						if (remainder > 0) {
							dismissDialog();
							mCountdownTime += 1;
						}

					}
					// Keeps ticking while seconds remain and shows them padded with spaces: at
					// duration 30 and second 12 it shows 18.
					if (duration >= mCountdownTime) {
						int remaining = duration - mCountdownTime;
						timerText.setText("    "
								+ remaining + "    ");
						handler.postDelayed(this, 1000);
					}
					if (mCountdownTime >= 15 && !showCheck) {
						// Set before reporting so the check runs once, and a later back press no
						// longer reports failure code 10010.
						showCheck = true;
						// If second 15 is reached while not playing, 10009 is reported; otherwise
						// onSuccess receives the bid id and the impression is tracked.
						if (videoView == null||!videoView.isPlaying()) {
							data.getVideoClick().onFailed(10009);
						} else {
							data.getVideoClick().onSuccess(data.getBidId());
							ImpressionPayload impTrack = new ImpressionPayload();
							impTrack.name = data.getImpTrack();
							try {
								// The impression list is the impTrack URL plus each nurls entry;
								// bad nurls JSON only loses the array, and the impTrack URL is
								// still sent.
								if (LogHelper.isValidString(data.getNurls())) {
									impTrack.json = new JSONArray(
											data.getNurls());
								} else {
									impTrack.json = null;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							impTrack.value = data.getBidId();
							impTrack.urls = trackUrls(impTrack.name, impTrack.json);
							AdTracker.getInstance().reportImpression(act, impTrack);
						}

					}
					// On the last second the tick above has already re-posted itself; removing
					// callbacks here cancels that post and removes the timer. With duration 30,
					// second 30 shows 0 and then stops.
					if (duration - mCountdownTime <= 0) {
						((ViewManager) parent).removeView(timerText);
						handler.removeCallbacks(this);
					}
				}
			};
			handler.post(run);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the reference only when the dialog is showing; a dialog that is not showing stays
	 * referenced.
	 */
	public final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public TextView timerText;

	/**
	 * Download handling for click-through 2. A param that parses as a JSON object, with text that
	 * passes isValidString, goes to GameParser, and its AdData is returned without starting a
	 * download. Otherwise, or when param is empty, the network decides: Wi-Fi starts
	 * DownloadServices at once, another network asks for confirmation with flag true, and no
	 * network shows a notice with flag false. These paths return null, as does any exception.
	 */
	public final AdData handleDownload(Activity act, String url, String param,
			AdViewListener listener) {
		try {
			if (param != null && LogHelper.isValidString(param)) {
				JSONObject json = null;
				try {
					json = new JSONObject(param);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (json != null && LogHelper.isValidString(json.toString())) {
					return GameParser.parse(json);
				} else {
					if (NetworkUtil.isWifiConnected(act)) {
						Intent downloadIntent = new Intent(act,
								DownloadServices.class);
						downloadIntent.putExtra("url", url);
						act.startService(downloadIntent);
					} else if (NetworkUtil.isNetworkAvailable(act)) {
						ViewUtils.showConfirmDialog(act, listener,
								"您当前使用的是非WIFI环境，下载会消耗流量，是否继续下载", true);
					} else {
						ViewUtils.showConfirmDialog(act, listener,
								"本地无可用网络，请检测网络连接", false);

					}
				}

			} else {
				if (NetworkUtil.isWifiConnected(act)) {
					Intent downloadIntent = new Intent(act,
							DownloadServices.class);
					downloadIntent.putExtra("url", url);
					act.startService(downloadIntent);
				} else if (NetworkUtil.isNetworkAvailable(act)) {
					ViewUtils.showConfirmDialog(act, listener,
							"您当前使用的是非WIFI环境，下载会消耗流量，是否继续下载", true);
				} else {
					ViewUtils.showConfirmDialog(act, listener,
							"本地无可用网络，请检测网络连接", false);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/** The tracking url and the urls of the array: the list AdTracker sends. */
	public static List<String> trackUrls(String track, JSONArray more) {
		List<String> urls = new ArrayList<String>();
		if (LogHelper.isValidString(track)) {
			urls.add(track);
		}
		// optString turns non-string entries into their text. Example: track "a" with array [b, c]
		// gives [a, b, c]; an invalid track with a null array gives an empty list.
		for (int i = 0; more != null && i < more.length(); i++) {
			urls.add(more.optString(i));
		}
		return urls;
	}

	/**
	 * Declining the confirm dialog takes no action here.
	 */
	@Override
	public void doNegativeClick() {

	}

	/**
	 * 添加广告两字在右下角位置
	 * */
	public final void addAdLabel(Activity act) {
		// 10 sp white text. It is added after the video view, so RelativeLayout draws it above the
		// video.
		TextView adTvLabel = new TextView(act);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		adTvLabel.setText("广告");
		adTvLabel.setTextColor(Color.WHITE);
		adTvLabel.setTextSize(10);
		layout.addView(adTvLabel, layoutParams);
	}

	/**
	 * Full width, wrapped height, centred vertically, with ID 256.
	 */
	public final void initVideoView(int direction) {
		videoView = new VideoView(act);
		videoView.setVisibility(View.VISIBLE);
		videoView.setId(videoViewId);
		videoView.requestFocus();
		videoView.setClickable(true);
		RelativeLayout.LayoutParams layoutVideo = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				layoutVideo);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(videoView, params);
	}

}
