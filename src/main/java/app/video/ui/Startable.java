/*
 * Callback exposing a single start() entry point.
 */
package app.video.ui;

/**
 * 
 * @Description: TODO(视频部分的回调)
 *
 */
public interface Startable {
	public void start();
}
