/*
 * Paces a loop to a target frame rate by sleeping out whatever remains of each frame.
 */
package jp.co.selnovex.satbox.magicalmagic.util;

/**
 * フレームレート管理
 */
public class FPSManager {

	private long mFrameTime;	// 1フレームの時間（ミリ秒）
	private long mStartTime;	// フレーム開始時刻

	public FPSManager(int fps) {
		// Integer division: 30 fps gives 33 ms, and fps 0 throws ArithmeticException.
		mFrameTime = 1000 / fps;
	}

	/**
	 * フレーム開始
	 */
	public void startFrame(long now) {
		mStartTime = now;
	}

	/**
	 * フレームの残り時間だけ待つ
	 */
	public void sleep(long now) {
		long wait = mFrameTime - (now - mStartTime);
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
			}
		}
	}
}
