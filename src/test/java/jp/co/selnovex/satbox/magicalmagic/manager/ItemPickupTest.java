/*
 * Tests item pickup through ItemManager. The witch is placed and given her hit rectangle, an item
 * is laid over her center, moved one frame, and ItemManager.hit returns its score and empties the
 * item's slot. One test checks that the double-shot item sets the witch's shot to 3 without
 * scoring. Another checks that a point item adds its score, counts a star, and shows a score
 * message that rises and then disappears.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Normal;
import jp.co.selnovex.satbox.magicalmagic.parts.DoubleShotItem;
import jp.co.selnovex.satbox.magicalmagic.parts.ItemBase;
import jp.co.selnovex.satbox.magicalmagic.parts.Message;
import jp.co.selnovex.satbox.magicalmagic.parts.PointItem;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

@RunWith(RobolectricTestRunner.class)
public class ItemPickupTest {
	/**
	 * Every manager singleton in these tests is fetched with this context.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * A canvas backed by a real bitmap, used both for the witch's two setup draws and for drawing
	 * messages.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	/**
	 * Releases the singletons touched here, including the message list the point-item test fills.
	 */
	@After
	public void tearDown() {
		ItemManager.getInstance(ctx).release();
		MessageManager.getInstance(ctx).release();
		AllyManager.getInstance(ctx).release();
		StageManager.getInstance().release();
	}

	/** 自機を置いて当たり判定を作り、その中心にアイテムを流して拾わせる */
	private int pickUp(Ally_Base ally, ItemBase item) {
		ally.setAllyState(ctx.getResources(), 1);
		ally.setPosition(new Position(300, 200));
		AllyManager.getInstance(ctx).addObject(ally);
		ally.draw(canvas);
		ally.draw(canvas);
		// The item's center starts 2 pixels right of the witch's center and level with it
		// vertically, before the single move() ahead of the hit check.
		Position c = new Position(300 + ally.getSize().mWidth / 2 - item.getSize().mWidth / 2 + 2,
				200 + ally.getSize().mHeight / 2 - item.getSize().mHeight / 2);
		item.setPosition(c);
		ItemManager im = ItemManager.getInstance(ctx);
		im.addObject(item);
		im.move();
		// hit returns the picked-up item's score. The item's slot must be empty afterwards.
		int score = im.hit(AllyManager.getInstance(ctx));
		assertNull(im.mObject[0]);
		return score;
	}

	@Test
	public void doubleShotItemGivesTwinShot() {
		Ally_Base ally = new Ally_Normal(ctx, false);
		// The double-shot item scores 0 and sets the witch's shot value to 3.
		assertEquals(0, pickUp(ally, new DoubleShotItem(new Position(0, 0), ctx)));
		assertEquals(3, ally.getShot());
	}

	@Test
	public void pointItemScoreReachesCountersAndShowsRisingMessage() {
		PointItem star = new PointItem(new Position(0, 0), ctx);
		// A star set to score 30 with type 1 and the star3 image. After pickup, the third entry of
		// the static GetStarSNum counters reads 1.
		star.setScore(30);
		star.setType(1);
		star.setImage(ctx.getResources(), R.drawable.star3);
		assertEquals(30, pickUp(new Ally_Normal(ctx, false), star));
		assertEquals(1, ItemManager.GetStarSNum()[2]);

		MessageManager mm = MessageManager.getInstance(ctx);
		// Picking up the star puts a message showing its score "30" into message slot 0.
		Message msg = (Message) mm.mObject[0];
		assertEquals("30", msg.getMessage());
		float y = msg.getPosition().y;
		// Runs up to 40 frames of move, draw and delete. The message must be gone within them and
		// must have ended higher on the screen than it started.
		for (int i = 0; i < 40 && mm.mObject[0] != null; i++) {
			mm.move();
			mm.onDraw(canvas);
			mm.deleteObject();
		}
		assertNull(mm.mObject[0]);
		assertTrue(msg.getPosition().y < y);
	}
}
