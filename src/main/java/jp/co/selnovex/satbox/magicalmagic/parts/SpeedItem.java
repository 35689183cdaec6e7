/*
 * A SpeedUp item pickup built on ItemBase that alternates the images speed_item1 and speed_item2
 * at animation speed 7, leaving all movement and drawing to the base class.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Item;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

public class SpeedItem extends ItemBase {

	/**
	 * コンストラクタ.
	 * @param position
	 * @param context
	 */
	public SpeedItem(Position position, Context context) {
		super(position, context);
		// 表示する画像を設定
		setAnimationFrame(2);
		setImage(context.getResources(), R.drawable.speed_item1, 0);
		setImage(context.getResources(), R.drawable.speed_item2, 1);
		setAnimationSpeed(7);
		// このアイテムのアイテム種別をセット
		setItem(Item.SpeedUp);
	}
}
