/*
 * Callback interface that passes a score gain to its listener.
 */
package jp.co.selnovex.satbox.magicalmagic.event;

/**
 * スコア加算イベント
 */
public interface ScoreListener {
	void setScore(int gain);
}
