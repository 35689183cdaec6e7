package jp.co.selnovex.satbox.magicalmagic.util;

import android.graphics.Rect;

/**
 * 当たり判定
 */
public class HitObject {

	/**
	 * 矩形同士の当たり判定
	 * 矩形は left=x, top=y, right=幅, bottom=高さ として扱う
	 */
	public static boolean isHit2(Rect a, Rect b) {
		// Strict < means rects that only touch at an edge do not count as a hit.
		return a.left < b.left + b.right && b.left < a.left + a.right
				&& a.top < b.top + b.bottom && b.top < a.top + a.bottom;
	}
}
