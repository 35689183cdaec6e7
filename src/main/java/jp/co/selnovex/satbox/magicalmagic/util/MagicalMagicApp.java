package jp.co.selnovex.satbox.magicalmagic.util;

import android.app.Application;

/**
 * アプリケーションクラス
 * ゲームオーバー中かどうかをGameActivityとStageViewで共有する
 */
public class MagicalMagicApp extends Application {
	/** ゲームオーバー中フラグ */
	public boolean gameover_flg = false;
}
