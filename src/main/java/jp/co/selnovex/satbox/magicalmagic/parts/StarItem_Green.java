/*
 * A green star pickup of type Star_Green that shows star5 and is given dx 0 and dy -10. Each move
 * then adds 1 to dy until it holds at 3.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Item;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * 星アイテム(緑).
 */
public class StarItem_Green extends ItemBase {

	/**
	 * 計算処理.
	 */
	@Override
	protected void calcDirection() {
		mDirection.dx = 0;
		mDirection.dy = -10;
	}

	/**
	 * コンストラクタ.
	 * @param position
	 * @param context
	 */
	public StarItem_Green(Position position, Context context) {
		super(position, context);
		// 表示する画像を設定
		setImage(context.getResources(), R.drawable.star5);
		// このアイテムのアイテム種別をセット
		setItem(Item.Star_Green);
	}
	
	/**
	 * 移動.
	 */
	@Override
	public void move() {
		super.move();
		// 移動
		mDirection.dy += 1;
		// Starting from -10, dy passes 0 on the 10th call and reaches the cap of 3 on the 13th
		// call, staying there afterwards.
		if (3 < mDirection.dy) mDirection.dy = 3;
	}
}
