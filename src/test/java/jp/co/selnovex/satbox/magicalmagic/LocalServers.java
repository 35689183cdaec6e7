/*
 * A RunListener that, before each test, points four SDK server properties at port 1 on loopback,
 * so no request reaches a real server.
 */
package jp.co.selnovex.satbox.magicalmagic;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** 各テストの前に、SDKのサーバー設定を 127.0.0.1 の閉じたポートへ向ける(スタンドインを使うテストは自分で設定し直す) */
public class LocalServers extends RunListener {
	private static final String CLOSED = "http://127.0.0.1:1";

	@Override
	public void testStarted(Description description) {
		System.setProperty("seltetra.server", CLOSED);
		System.setProperty("cyvenor.server", CLOSED);
		System.setProperty("zentemex.server", CLOSED);
		// Only the scoreranklib value ends with a slash.
		System.setProperty("scoreranklib.server", CLOSED + "/");
	}
}
