/*
 * Static helpers for joining list items into a string and for checking screen orientation.
 */
package jp.seltetra.sdk;

import android.content.Context;
import android.content.res.Configuration;

import java.util.List;

/**
 * 便利なUtilityクラス
 *
 */
public class Util {
	/**
	 * Arraylistを区切って文字列化する
	 * @param list 文字列要素を持つArrayList
	 * @param separator 区切り文字
	 * @return 文字列
	 */
	public static String join(List<?> list, String separator) {
		StringBuffer buf = new StringBuffer();
		for(Object s : list) {
			// The separator depends on the buffer being non-empty, so leading items that print as
			// empty add none: ["", "a", "b"] with "," gives "a,b".
			if(buf.length() > 0) {
				buf.append(separator);
			}
			buf.append(s);
		}
		return buf.toString();
	}
	/** 連結して文字列化する */
	public static String join(List<?> list) {
		return join(list, "");
	}
	
	/** 現在のデバイスが縦向きだとtrue */
	public static boolean isOrientationPortrait(Context context) {
		final Configuration config = context.getResources().getConfiguration();
		// Any value other than landscape, including undefined, counts as portrait.
		return (config.orientation != Configuration.ORIENTATION_LANDSCAPE);
	}
}
