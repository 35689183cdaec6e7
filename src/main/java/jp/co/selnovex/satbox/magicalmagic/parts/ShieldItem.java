/*
 * Shield pickup tagged Item.Shield, drifting as an ItemBase and cycling two images at speed 7.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Item;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * シールドアイテム（まじかる）
 */
public class ShieldItem extends ItemBase {

	public ShieldItem(Position position, Context appContext) {
		super(position, appContext);

		// Animation is set up here in the constructor, since ItemBase does not call init.
		setAnimationFrame(2);
		setImage(appContext.getResources(), R.drawable.shield_item1, 0);
		setImage(appContext.getResources(), R.drawable.shield_item2, 1);
		setAnimationSpeed(7);

		setItem(Item.Shield);
	}
}
