package jp.seltetra.sdk;

/**
 * フラグ設定／参照用クラス<br>
 * 排他制御をきちんとやらないと使いにくいかも<br>
 *
 */
public class Flag {
	/**
	 * フラグをSetする
	 */
	void set() {
		// Plain boolean, neither volatile nor synchronized.
		state = true;
	}

	/**
	 * フラグをResetする
	 */
	void reset() {
		state = false;
	}

	/**
	 * フラグのセット状態を取得する
	 * @return true:Set / false:Reset
	 */
	boolean isSet() {
		return state;
	}

	/**
	 * フラグ保持変数
	 */
	private boolean state;
}
