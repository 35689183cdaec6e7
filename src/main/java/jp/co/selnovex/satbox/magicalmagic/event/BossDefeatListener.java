/*
 * Callback interface with one method, called when a boss is defeated.
 */
package jp.co.selnovex.satbox.magicalmagic.event;

/**
 * ボス撃破イベント
 */
public interface BossDefeatListener {
	void defeatBoss();
}
