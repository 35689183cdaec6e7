package jp.co.selnovex.satbox.scoreranklib;

/**
 * <P>概要</P>
 * 通信完了イベントリスナ
 */
public interface HttpCommunicationListener {

	/**
	 * 通信完了時に呼ばれる
	 * @param result	成功ならtrue
	 */
	public void onFinish(boolean result);
}
