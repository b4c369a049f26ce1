/*
 * Static facade over the SharePlus singleton. Each public method calls SharePlus.getInstance() and
 * passes its arguments and return value through unchanged, so callers never hold an instance. The
 * nested interfaces are the callback types that the setters hand to that singleton. The integer
 * constants name video-quality levels.
 */
package net.qualeren.sdk.shareplus;

public class SharePlusInterface {
	/**
	 * Registered through setOnStartListener. The stop callback below carries the same three
	 * values: type, orientation and game name.
	 */
	public interface OnStartListener {
		void onStart(int type, int orientation, String gameName);
	}

	public interface OnStopListener {
		void onStop(int type, int orientation, String gameName);
	}

	public interface OnPauseListener {
		void onPause();
	}

	public interface OnResumeListener {
		void onResume();
	}

	/**
	 * The error is delivered as an int code, not as text.
	 */
	public interface OnErrorListener {
		void onError(int msg);
	}

	public interface OnScreenshotListener {
		void onScreenshot(String path);
	}

	public interface OnIntEventListener {
		void onEvent(int eventID);
	}

    /**
     * Quality levels rise with the number, from 1 for fluency to 4 for super. Pass one of them to
     * setVideoQuality.
     */
    public final static int SP_FLUENCY_VIDEO_QUALITY = 1;
    public final static int SP_STANDARD_VIDEO_QUALITY = 2;
    public final static int SP_HIGH_VIDEO_QUALITY = 3;
    public final static int SP_SUPER_VIDEO_QUALITY = 4;

	/**
	 * 是否可用
	 */
	public static boolean isEnabled() {
		// Like every method in this class, it adds no checks of its own, so a null or out-of-range
		// argument reaches SharePlus exactly as given.
		return SharePlus.getInstance().isEnabled();
	}

	/**
	 * 设置视频质量
	 * 
	 * @param quality 视频质量
	 */
	public static void setVideoQuality(int quality) {
        SharePlus.getInstance().setVideoQuality(quality);
	}

	/**
	 * 获取视频路径
	 */
	public static String getVideoPath() {
		return SharePlus.getInstance().getVideoPath();
	}

	/**
	 * 获取视频录制时长(毫秒)
	 */
	public static long getVideoTimesMs() {
		return SharePlus.getInstance().getVideoTimesMs();
	}

	/**
	 * 开始录屏
	 * 
	 * @return 结果
	 */
	public static int startRecord() {
		// The integer from SharePlus.startRecord is returned to the caller unchanged.
		return SharePlus.getInstance().startRecord();
	}

	/**
	 * 结束录屏
	 */
	public static void stopRecord() {
		SharePlus.getInstance().stopRecord();
	}

	/**
	 * 暂停录屏
	 */
	public static void pauseRecord() {
		SharePlus.getInstance().pauseRecord();
	}

	/**
	 * 重开录屏
	 */
	public static void resumeRecord() {
		SharePlus.getInstance().resumeRecord();
	}

	/**
	 * 打开精彩视频之家
	 */
	public static void showVideoStore() {
		SharePlus.getInstance().showVideoStore();
	}

	/**
	 * 显示工具条
	 */
	public static void showToolbar() {
		SharePlus.getInstance().showToolbar();
	}

	/**
	 * 隐藏工具条
	 */
	public static void hideToolbar() {
		SharePlus.getInstance().hideToolbar();
	}

	/**
	 * 截屏
	 */
	public static void takeScreenshot() {
		SharePlus.getInstance().takeScreenshot();
	}

	/**
	 * 删除视频
	 * 
	 * @param path 视频路径
	 */
	public static void deleteVideo(String path) {
		// Takes a file path such as the one getVideoPath returns. fastShare and playback take the
		// same kind of path.
		SharePlus.getInstance().deleteVideo(path);
	}

	/**
	 * 一键分享
	 * 
	 * @param path 视频路径
	 */
	public static void fastShare(String path) {
		SharePlus.getInstance().fastShare(path);
	}

	/**
	 * 视频回放
	 * 
	 * @param path 视频路径
	 */
	public static void playback(String path) {
		SharePlus.getInstance().playback(path);
	}

	/**
	 * 打开精彩玩家汇
	 */
	public static void showPlayerClub() {
		SharePlus.getInstance().showPlayerClub();
	}

	/**
	 * 打开超级福利中心
	 */
	public static void showWelfareCenter() {
		SharePlus.getInstance().showWelfareCenter();
	}

	/**
	 * Nothing is stored in this class. The listener goes straight to the singleton, so which
	 * listener wins when one is set twice depends on SharePlus.
	 */
	public static void setOnStartListener(OnStartListener l) {
		SharePlus.getInstance().setOnStartListener(l);
	}

	public static void setOnStopListener(OnStopListener l) {
		SharePlus.getInstance().setOnStopListener(l);
	}

	public static void setOnPauseListener(OnPauseListener l) {
		SharePlus.getInstance().setOnPauseListener(l);
	}

	public static void setOnResumeListener(OnResumeListener l) {
		SharePlus.getInstance().setOnResumeListener(l);
	}

	public static void setOnErrorListener(OnErrorListener l) {
		SharePlus.getInstance().setOnErrorListener(l);
	}

	public static void setOnScreenshotListener(OnScreenshotListener l) {
		SharePlus.getInstance().setOnScreenshotListener(l);
	}	
}
