/*
 * Callback interface carrying a level and power for the card release animation.
 */
package jp.co.selnovex.satbox.magicalmagic.event;

/**
 * カード解放アニメイベント
 */
public interface ShieldAnimListener {
	void setShieldAnim(int level, int power);
}
