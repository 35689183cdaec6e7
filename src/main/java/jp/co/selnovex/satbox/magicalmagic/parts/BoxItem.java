/*
 * A collectible item that alternates between two images every 7 draw calls and is tagged as the
 * Box item kind.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Item;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

public class BoxItem extends ItemBase {

	public BoxItem(Position position, Context appContext) {
		super(position, appContext);
		
		setAnimationFrame(2);
		setImage(appContext.getResources(), R.drawable.box_item1, 0);
		setImage(appContext.getResources(), R.drawable.box_item2, 1);
		setAnimationSpeed(7);
		
		setItem(Item.Box);
	}

	
}
