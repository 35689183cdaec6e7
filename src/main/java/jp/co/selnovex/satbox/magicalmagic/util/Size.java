/*
 * Mutable integer width and height, zero until set.
 */
package jp.co.selnovex.satbox.magicalmagic.util;

/**
 * サイズ
 */
public class Size {

	public int mWidth;
	public int mHeight;

	public Size() {
	}

	public Size(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
