package net.cyvenor.sdk;

/**
 * 成果の受け取り側。TapHistory の確認処理から呼ばれます。
 */
public interface Receiver {

	/**
	 * 成果を確認したときに呼ばれます。true を返すと完了、false なら後で再度呼ばれます。
	 * @param userPoints エンドユーザーへの報酬ポイント
	 */
	boolean retrieve(int userPoints, TapHistory history) throws Exception;

	/**
	 * 成果にならなかった (エラー・期限切れ) ときに呼ばれます。true を返すと履歴から外れます。
	 */
	boolean finalizeOnError(TapHistory history) throws Exception;
}
