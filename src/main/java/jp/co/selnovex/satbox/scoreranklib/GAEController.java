package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;

/**
 * <P>概要</P>
 * GoogleAppsEngineコントローラＩＦクラス
 */
public interface GAEController {

	/**
	 * 通信完了イベントのセット
	 * @param listener	完了イベントcallback
	 */
	public void setOnFinishListener(HttpCommunicationListener listener);

	/**
	 * 活性化インスタンスの所得
	 *
	 */
	public Activity getActivity();

	/**
	 * 活性インスタンスの設定
	 *
	 * @param activity
	 */
	public void setActivity(Activity activity);

	/**
	 * ハイスコア所得
	 *
	 */
	public void getHighScore();

	/**
	 * ハイスコア登録
	 *
	 */
	public void registScore();
}
