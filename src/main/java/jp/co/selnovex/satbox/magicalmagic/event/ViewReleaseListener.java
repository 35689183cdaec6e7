/*
 * Callback interface signalling that release of the views has finished.
 */
package jp.co.selnovex.satbox.magicalmagic.event;

/**
 * ビュー破棄完了イベント
 */
public interface ViewReleaseListener {
	void releaseFinish();
}
