/*
 * Mutable float point whose public fields are set directly or together through set.
 */
package jp.co.selnovex.satbox.magicalmagic.util;

/**
 * 座標
 */
public class Position {

	public float x;
	public float y;

	public Position() {
	}

	public Position(float x, float y) {
		set(x, y);
	}

	/**
	 * 座標設定
	 */
	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
