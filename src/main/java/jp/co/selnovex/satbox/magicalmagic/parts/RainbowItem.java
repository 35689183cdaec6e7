/*
 * Pickup tagged Item.Rainbow, drifting as an ItemBase and cycling two images at speed 7.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Item;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * 画面内の敵を全滅させるアイテム（爆弾にょ）
 */
public class RainbowItem extends ItemBase {

	public RainbowItem(Position position, Context appContext) {
		super(position, appContext);

		// Animation is set up here in the constructor, since ItemBase does not call init.
		setAnimationFrame(2);
		setImage(appContext.getResources(), R.drawable.bomb_item1, 0);
		setImage(appContext.getResources(), R.drawable.bomb_item2, 1);
		setAnimationSpeed(7);

		setItem(Item.Rainbow);
	}
}
