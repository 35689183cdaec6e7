/*
 * Callback pair for game start, signalling readiness and its end.
 */
package jp.co.selnovex.satbox.magicalmagic.event;

/**
 * ゲーム開始（準備・準備完了）イベント
 */
public interface GameStartListener {
	void ready();
	void readyEnd();
}
