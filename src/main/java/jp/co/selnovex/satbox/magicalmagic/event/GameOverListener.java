/*
 * Callback interface with one method signalling that the game is over.
 */
package jp.co.selnovex.satbox.magicalmagic.event;

/**
 * ゲームオーバーイベント
 */
public interface GameOverListener {
	void gameOver();
}
