/*
 * Callback interface passing level, shot speed and shield values together.
 */
package jp.co.selnovex.satbox.magicalmagic.event;

/**
 * 耐久力・連射速度・シールド更新イベント
 */
public interface ShieldListener {
	void setShield(int level, int speed, int shield);
}
