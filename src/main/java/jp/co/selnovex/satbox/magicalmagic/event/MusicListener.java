/*
 * Callback interface for playing, stopping, suspending and resuming background music.
 */
package jp.co.selnovex.satbox.magicalmagic.event;

/**
 * BGM操作イベント
 */
public interface MusicListener {
	void playMusic(int resId, boolean loop);
	void stopMusic();
	void resume();
	void suspend();
}
