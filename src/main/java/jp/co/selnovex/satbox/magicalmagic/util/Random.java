/*
 * Lazily created shared java.util.Random; the synchronized getInstance keeps it to one instance
 * across threads.
 */
package jp.co.selnovex.satbox.magicalmagic.util;

/**
 * 乱数生成（アプリ共通の唯一のインスタンス）
 */
public class Random extends java.util.Random {

	private static Random mSelf = null;

	private Random() {
	}

	public static synchronized Random getInstance() {
		if (mSelf == null) mSelf = new Random();
		return mSelf;
	}
}
