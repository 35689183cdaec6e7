/*
 * Point pickup tagged Item_Point whose score and horizontal speed can be set after construction.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.util.Item;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * ポイントアイテム（敵が落とすスター）. 画像・種類・得点は生成側が設定する.
 */
public class PointItem extends ItemBase {

	public PointItem(Position position, Context appContext) {
		super(position, appContext);
		setItem(Item.Item_Point);
	}

	/**
	 * 加算スコア設定
	 */
	public void setScore(int score) {
		mScore = score;
	}

	/**
	 * 横方向の移動量設定
	 */
	public void setDirectionX(int dx) {
		// Replaces the dx of -2 set in the ItemBase constructor.
		mDirection.dx = dx;
	}
}
