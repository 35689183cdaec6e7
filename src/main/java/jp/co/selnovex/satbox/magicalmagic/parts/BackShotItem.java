/*
 * A collectible item that alternates between two images and is tagged as the BackShot item kind.
 * setAnimationFrame(2) comes first because setImage ignores any frame index at or above the frame
 * count.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Item;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

public class BackShotItem extends ItemBase {

	public BackShotItem(Position position, Context appContext) {
		super(position, appContext);

		setAnimationFrame(2);
		setImage(appContext.getResources(), R.drawable.backshot_item1, 0);
		setImage(appContext.getResources(), R.drawable.backshot_item2, 1);
		
		setItem(Item.BackShot);
	}

}
