/*
 * Callback interface with one method, raised to pause the game.
 */
package jp.co.selnovex.satbox.magicalmagic.event;

/**
 * ポーズイベント
 */
public interface PauseListener {
	void pause();
}
