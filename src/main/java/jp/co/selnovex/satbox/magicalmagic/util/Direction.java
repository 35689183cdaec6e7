/*
 * Per-frame movement in pixels; floats let fractional speeds accumulate in float positions.
 */
package jp.co.selnovex.satbox.magicalmagic.util;

/**
 * 移動方向（1フレームあたりの移動量）
 */
public class Direction {

	public float dx;
	public float dy;
}
