/*
 * Callback interface passing the current stage number to its listener.
 */
package jp.co.selnovex.satbox.magicalmagic.event;

/**
 * ステージ番号更新イベント
 */
public interface StageNumberListener {
	void setStageNumber(int stage);
}
