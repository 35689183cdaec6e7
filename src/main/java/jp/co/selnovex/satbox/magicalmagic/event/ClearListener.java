/*
 * Callback interface whose single Clear method signals a stage clear.
 */
package jp.co.selnovex.satbox.magicalmagic.event;

/**
 * ステージクリアイベント
 */
public interface ClearListener {
	void Clear();
}
