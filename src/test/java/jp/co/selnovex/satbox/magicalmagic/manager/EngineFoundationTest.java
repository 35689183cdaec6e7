/*
 * Robolectric tests of engine basics that several managers share. They cover where item boxes hit
 * the witch's hit rectangle, enemy slots keeping their index, and the clamp and firing interval of
 * the shot speed. They also check that cached images outlive an explosion's release, that the
 * stage-12 background fills the screen, and that sound effects and music follow the preference
 * settings. tearDown releases every singleton after each test, and the image cache is finished in
 * its own test's finally block.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.SoundPool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Normal;
import jp.co.selnovex.satbox.magicalmagic.parts.BackgroundScroll;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyExplode;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyType1;
import jp.co.selnovex.satbox.magicalmagic.parts.ItemBox1;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/** 当たり判定・スロット・連射間隔・SE/BGM設定 */
@RunWith(RobolectricTestRunner.class)
public class EngineFoundationTest {
	/**
	 * All singletons in these tests are fetched with this context.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Screen bounds passed to item boxes, enemies, culling and the background.
	 */
	private final Rect screen = new Rect(0, 0, 800, 480);

	/**
	 * Runs only after each test, so a test starts from whatever state the previous tearDown left.
	 */
	@After
	public void tearDown() {
		ItemBoxManager.getInstance(ctx).release();
		EnemyManager.getInstance(ctx).release();
		AllyBulletManager.getInstance(ctx).release();
		AllyManager.getInstance(ctx).release();
		EffectSoundManager.getInstance(ctx).release();
		MusicManager.getInstance(ctx).release();
		ExplodeManager.getInstance(ctx).release();
		PreferencesManager.getInstance(ctx).release();
		StageManager.getInstance().release();
	}

	/** シールド付きの自機を(300,200)に置き、当たり判定(x=324,y=219,幅32,高さ25)を作る */
	private Ally_Normal placeAlly() {
		// Placing the witch at (300,200) yields hit rectangle (324,219,32,25). Its third and
		// fourth fields carry width and height rather than Rect's right and bottom, so the right
		// edge is 324+32 = 356.
		Ally_Normal ally = new Ally_Normal(ctx, false);
		// With one shield, a collision is visible as a side effect: the hit uses up the shield and
		// leaves 0.
		ally.setGetShield(1);
		ally.setAllyState(ctx.getResources(), 9);
		ally.setPosition(new Position(300, 200));
		AllyManager.getInstance(ctx).addObject(ally);
		// A canvas backed by a real 800x480 bitmap. The two draws are needed before getHitRect
		// equals the asserted rectangle.
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		ally.draw(canvas);
		ally.draw(canvas);
		assertEquals(new Rect(324, 219, 32, 25), ally.getHitRect());
		return ally;
	}

	/** 箱の当たり判定の左端を left にして、自機との衝突を調べる */
	private boolean boxHitsAllyAt(int left) {
		Ally_Normal ally = placeAlly();
		ItemBox1 box = new ItemBox1(screen, ctx);
		// The box is placed at left+2 because after one move() its hit rectangle's left edge lands
		// 2 pixels lower, as the next assert pins down. y=219 lines it up with the witch's top
		// edge.
		box.setPosition(new Position(left + 2, 219));
		box.move();
		assertEquals(left, box.getHitRect().left);
		ItemBoxManager boxes = ItemBoxManager.getInstance(ctx);
		boxes.addObject(box);
		boolean hit = boxes.isHit(AllyManager.getInstance(ctx));
		// The shield count ties the returned hit to its effect: 0 shields after a hit, 1 after a
		// miss.
		assertEquals(hit ? 0 : 1, ally.getGetShield());
		return hit;
	}

	@Test
	public void boxOverlappingTheAllyHitBoxHits() {
		// 355 is the last column inside the witch's box, since its right edge 324+32 = 356 is
		// exclusive.
		assertTrue(boxHitsAllyAt(355));
	}

	@Test
	public void boxJustRightOfTheAllyHitBoxMisses() {
		// A box starting at 356 only touches the witch's right edge, and that counts as a miss.
		assertFalse(boxHitsAllyAt(356));
	}

	@Test
	public void slotsKeepTheirIndexWhenAnEnemyLeavesTheScreen() {
		EnemyManager em = EnemyManager.getInstance(ctx);
		EnemyBase gone = new EnemyType1(screen, ctx);
		EnemyBase mid = new EnemyType1(screen, ctx);
		EnemyBase entering = new EnemyType1(screen, ctx);
		em.addObject(gone);
		em.addObject(mid);
		em.addObject(entering);
		// x = -width-1 puts the enemy's right edge at -1, fully off the left side, so deleteObject
		// removes it.
		gone.setPosition(new Position(-gone.getSize().mWidth - 1, 100));
		mid.setPosition(new Position(400, 100));
		// Culling empties slot 0 without shifting the others: mid and entering keep slots 1 and 2.
		em.deleteObject(screen);
		assertNull(em.getObject(0));
		assertSame(mid, em.getObject(1));
		assertSame(entering, em.getObject(2));
		// countObject is larger than the two live enemies, so a loop up to it must skip null
		// slots.
		assertTrue(em.countObject() > 3);
		EnemyBase next = new EnemyType1(screen, ctx);
		// addObject fills the lowest free slot, here the freed slot 0.
		em.addObject(next);
		assertSame(next, em.getObject(0));
	}

	@Test
	public void shotSpeedStaysWithinTheGaugeAndFiresOncePerInterval() {
		AllyManager am = AllyManager.getInstance(ctx);
		// The speed is clamped into a gauge: two below the minimum reads back as 5, and 12 reads
		// back as 9.
		am.setShotSpeed(AllyManager.GetShotMinFrame() - 2);
		assertEquals(5, am.getShotSpeed());
		am.setShotSpeed(12);
		assertEquals(9, am.getShotSpeed());
		am.setShotSpeed(6);
		// At speed 6 with the shot flag off, 30 calls to isShot fire nothing. Once the flag is on,
		// 30 calls fire 5 times, one every 6 calls.
		int shots = 0;
		for (int i = 0; i < 30; i++) if (am.isShot()) shots++;
		assertEquals(0, shots);
		am.setShot(true);
		for (int i = 0; i < 30; i++) if (am.isShot()) shots++;
		assertEquals(5, shots);
	}

	@Test
	public void sharedImagesComeFromTheCacheAndOutliveAnExplosion() {
		CacheImageManager cache = CacheImageManager.getInstance(ctx);
		// finish(true) runs in finally so the cache state does not leak into other tests.
		try {
			assertTrue(cache.isCacheEnabled(R.drawable.star1));
			// One explosion is released before a second is built. The second explosion's frames
			// must still be the cache's bitmap and not recycled, so releasing an explosion leaves
			// shared cached images alive.
			new EnemyExplode(new Position(0, 0), ctx).release();
			Bitmap[] frames = ReflectionHelpers.getField(new EnemyExplode(new Position(0, 0), ctx), "mImage");
			assertSame(cache.getImageFromResource(R.drawable.enemy_explode00), frames[0]);
			assertFalse(frames[0].isRecycled());
		} finally {
			cache.finish(true);
		}
	}

	@Test
	public void stageTwelveBackgroundFillsTheScreenAsStageSixDoes() {
		// The stage-12 background must use a single destination rectangle equal to the whole
		// screen.
		Rect[] dst = ReflectionHelpers.getField(new BackgroundScroll(ctx, screen, 12), "mDst");
		assertEquals(1, dst.length);
		assertEquals(screen, dst[0]);
	}

	@Test
	public void shotSoundFollowsTheSeSetting() {
		Ally_Normal ally = placeAlly();
		AllyBulletManager bullets = AllyBulletManager.getInstance(ctx);
		// The SoundPool is read by reflection so its Robolectric shadow can report which resources
		// were played.
		SoundPool pool = ReflectionHelpers.getField(EffectSoundManager.getInstance(ctx), "mSoundPool");
		// wasResourcePlayed records every play, so the order matters: with sound effects off the
		// shot must not play, and only after turning them on may it appear.
		PreferencesManager.getInstance(ctx).setSeSetting(false);
		bullets.addBullet(ally);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.shot));
		PreferencesManager.getInstance(ctx).setSeSetting(true);
		bullets.addBullet(ally);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.shot));
	}

	@Test
	public void musicFollowsTheBgmSetting() {
		// Registers a 1000 ms media entry for the stage1 resource URI so the shadow MediaPlayer
		// can load that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + ctx.getPackageName() + "/"
				+ R.raw.stage1), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MusicManager music = MusicManager.getInstance(ctx);
		PreferencesManager prefs = PreferencesManager.getInstance(ctx);
		// With music off, play creates no player at all. With music on, the player runs; suspend
		// pauses it, and resume keeps it paused once music has been turned off again.
		prefs.setBgmSetting(false);
		music.play(R.raw.stage1, true);
		assertNull(ReflectionHelpers.getField(music, "mPlayer"));
		prefs.setBgmSetting(true);
		music.play(R.raw.stage1, true);
		MediaPlayer player = ReflectionHelpers.getField(music, "mPlayer");
		assertTrue(player.isPlaying());
		music.suspend();
		assertFalse(player.isPlaying());
		prefs.setBgmSetting(false);
		music.resume();
		assertFalse(player.isPlaying());
	}
}
