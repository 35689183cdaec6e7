/*
 * A collectible item that alternates between two images every 7 draw calls and is tagged as the
 * Black item kind. The frame count is set before the images are loaded.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Item;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

public class BlackItem extends ItemBase {

	public BlackItem(Position position, Context appContext) {
		super(position, appContext);
		
		setAnimationFrame(2);
		setImage(appContext.getResources(), R.drawable.black_item1, 0);
		setImage(appContext.getResources(), R.drawable.black_item2, 1);
		setAnimationSpeed(7);
		
		setItem(Item.Black);
	}
}
