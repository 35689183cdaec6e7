/*
 * Robolectric tests that drive enemies and bosses through the singleton managers on an 800x480
 * screen and check their behavior. One test covers each boss: it enters holding fire, cycles
 * through its states, and stays inside the screen. Another checks that enemy bullets appear inside
 * the enemy that fired them and that aimed bullets close on the witch. The last checks that a boss
 * with one point left is removed and reports defeat when it rams the witch, and that a power-1
 * shot stops at the first of two overlapping enemies. The managers are obtained through
 * getInstance with the application context, so reset releases them around every test.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.selnovex.satbox.magicalmagic.parts.AllyBullet_Normal;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Normal;
import jp.co.selnovex.satbox.magicalmagic.parts.BaseObject;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBoss1;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBoss2;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBoss3;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBoss4;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBoss5;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBoss6;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBullet_Type1;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyType1;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyType2;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyType3;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyType4;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyType5;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/** 敵とボスの決まりごと */
@RunWith(RobolectricTestRunner.class)
public class EnemyRulesTest {
	/**
	 * Every manager singleton is fetched with this application context, so all tests in the class
	 * work on the same manager instances.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * These bounds are passed to every enemy constructor and to deleteObject for culling. The boss
	 * bounds check repeats the same 800 and 480 as literals.
	 */
	private final Rect screen = new Rect(0, 0, 800, 480);

	/**
	 * Running before and after each test clears whatever a failed assertion or another test class
	 * left in the singletons. StageManager is the only one obtained without a context.
	 */
	@Before
	@After
	public void reset() {
		EnemyManager.getInstance(ctx).release();
		AllyBulletManager.getInstance(ctx).release();
		AllyManager.getInstance(ctx).release();
		ItemManager.getInstance(ctx).release();
		ExplodeManager.getInstance(ctx).release();
		StageManager.getInstance().release();
	}

	/**
	 * Inclusive box test on the object's position plus its size. For example, an object at x=600
	 * that is 64 wide accepts x from 600 through 664.
	 */
	private static boolean inside(BaseObject o, float x, float y) {
		Position p = o.getPosition();
		return x >= p.x && x <= p.x + o.getSize().mWidth && y >= p.y && y <= p.y + o.getSize().mHeight;
	}

	@Test
	public void bossEntersHoldingFireThenCyclesStatesAndNeverLeavesTheScreen() {
		// One instance of each of the six bosses, tested one after another through the same
		// manager.
		EnemyBase[] bosses = { new EnemyBoss1(screen, ctx), new EnemyBoss2(screen, ctx), new EnemyBoss3(screen, ctx),
				new EnemyBoss4(screen, ctx), new EnemyBoss5(screen, ctx), new EnemyBoss6(screen, ctx) };
		for (EnemyBase boss : bosses) {
			// The manager is released at the end of each pass, so every boss is added to an empty
			// manager and sits in slot 0.
			EnemyManager m = EnemyManager.getInstance(ctx);
			m.addObject(boss);
			// The shot flag is set as soon as the boss is added. States and screen bounds are only
			// sampled on frames where the flag is clear, so the entry phase is exempt from the
			// bounds check.
			assertTrue(boss.getShotFlg());
			Set<Integer> states = new HashSet<>();
			// 3000 frames of move followed by culling against the screen. assertSame on slot 0
			// proves the boss is never culled, even while it is still entering.
			for (int f = 0; f < 3000; f++) {
				m.move();
				m.deleteObject(screen);
				assertSame("boss culled at frame " + f, boss, m.getObject(0));
				if (!boss.getShotFlg()) {
					states.add(boss.getState());
					Position p = boss.getPosition();
					assertTrue(p.x >= 0 && p.y >= 0 && p.x + boss.getSize().mWidth <= 800 && p.y + boss.getSize().mHeight <= 480);
				}
			}
			// Every boss must pass through state 0 and reach at least four distinct states within
			// the 3000 frames.
			assertTrue(boss.getEnemyKind() + " " + states, states.contains(0) && states.size() >= 4);
			// State 6 must be reached by every boss except EnemyBoss2, and state 7 only by
			// EnemyBoss6.
			assertEquals(!(boss instanceof EnemyBoss2), states.contains(6));
			assertEquals(boss instanceof EnemyBoss6, states.contains(7));
			m.release();
		}
	}

	@Test
	public void enemyBulletsStartFromTheEnemyAndAimedOnesGoForTheWitch() {
		// The witch is set to state 1 and placed at (100,400). EnemyType3 and EnemyType4 receive
		// her in their constructors.
		Ally_Base ally = new Ally_Normal(ctx, false);
		ally.setAllyState(ctx.getResources(), 1);
		ally.setPosition(new Position(100, 400));
		EnemyManager m = EnemyManager.getInstance(ctx);
		EnemyBase[] enemies = { new EnemyType1(screen, ctx), new EnemyType2(screen, ctx), new EnemyType3(screen, ctx, ally),
				new EnemyType4(screen, ctx, ally), new EnemyType5(screen, ctx) };
		// The five enemies share x=600 and are stacked at y = 20, 100, 180, 260 and 340, so they
		// land in slots 0 to 4. The checks below use a bullet's id as the index into enemies, so
		// they rely on bullet id matching the shooter's slot.
		for (int i = 0; i < enemies.length; i++) {
			enemies[i].setPosition(new Position(600, 20 + 80 * i));
			m.addObject(enemies[i]);
		}
		// A hundred calls to shot give each of the five enemies time to fire at least once.
		for (int f = 0; f < 100; f++) m.shot(ally, ctx);
		EnemyBulletManager bullets = m.getEnemyBulletManager();
		Set<Integer> shooters = new HashSet<>();
		// Center of the witch: her (100,400) corner plus half her size.
		float ax = 100 + ally.getSize().mWidth / 2, ay = 400 + ally.getSize().mHeight / 2;
		for (BaseObject b : bullets.mObject) {
			if (b == null) continue;
			float bx = b.getPosition().x + b.getSize().mWidth / 2, by = b.getPosition().y + b.getSize().mHeight / 2;
			// The bullet's center must lie inside the enemy whose slot equals the bullet's id.
			assertTrue("bullet starts inside its enemy", inside(enemies[b.getId()], bx, by));
			shooters.add(b.getId());
			// Bullets from slots 0 to 2 (EnemyType1, EnemyType2, EnemyType3) count as aimed. One
			// move must bring such a bullet's center more than 5 pixels closer to the witch's
			// center.
			if (b.getId() <= 2) {
				// 狙い弾は自機に近づく
				double before = Math.hypot(ax - bx, ay - by);
				b.move();
				assertTrue(Math.hypot(ax - b.getPosition().x - b.getSize().mWidth / 2, ay - b.getPosition().y - b.getSize().mHeight / 2) < before - 5);
			}
		}
		// Bullets from all five slots were found, so no enemy kind went without firing.
		assertEquals(5, shooters.size());
		// 位置を渡されない弾（ナイトメアの撃ち返し）も敵から出る
		EnemyBullet_Type1 revenge = new EnemyBullet_Type1(ally, enemies[4], ctx);
		assertTrue(inside(enemies[4], revenge.getPosition().x, revenge.getPosition().y));
	}

	@Test
	public void rammingBossLosesItsLastPointAndReportsDefeatAndASpentShotHitsOnlyOneEnemy() {
		// 魔女に体当たりしたボス（残り1）も撃破を知らせる
		Ally_Base ally = new Ally_Normal(ctx, false);
		ally.setAllyState(ctx.getResources(), 1);
		EnemyManager m = EnemyManager.getInstance(ctx);
		EnemyBase boss = new EnemyBoss1(screen, ctx);
		// Setting power to exactly 1 by adding the difference: a boss at 50 would get
		// gainPower(-49).
		boss.gainPower(1 - boss.getPower());
		// A one-element array lets the listener lambda count defeats.
		int[] defeats = { 0 };
		boss.setBossDefeatListener(() -> defeats[0]++);
		m.addObject(boss);
		// The witch is placed on the boss's top-left corner. She is drawn twice before the check,
		// as placeAlly in EngineFoundationTest does before it asserts her hit rectangle.
		ally.setPosition(new Position(boss.getPosition().x, boss.getPosition().y));
		ally.draw(new Canvas());
		ally.draw(new Canvas());
		AllyManager.getInstance(ctx).addObject(ally);
		// The collision must empty the boss's slot and fire the defeat listener exactly once.
		assertTrue(m.isHit(AllyManager.getInstance(ctx)));
		assertNull(m.mObject[0]);
		assertEquals(1, defeats[0]);

		// パワー1の弾は重なった2体のうち最初の1体だけを倒す
		EnemyBase first = new EnemyType1(screen, ctx), second = new EnemyType1(screen, ctx);
		for (EnemyBase e : new EnemyBase[] { first, second }) {
			e.setPosition(new Position(400, 200));
			m.addObject(e);
		}
		m.move();
		AllyBulletManager bullets = AllyBulletManager.getInstance(ctx);
		AllyBullet_Normal shot = new AllyBullet_Normal(ally, ctx);
		// The shot's center starts 25 pixels left of first's center (395 + half width - 20) and
		// level with it vertically. It reaches the enemies only after bullets.move().
		shot.setPosition(new Position(395 + first.getSize().mWidth / 2 - shot.getSize().mWidth / 2 - 20,
				200 + first.getSize().mHeight / 2 - shot.getSize().mHeight / 2));
		bullets.addObject(shot);
		bullets.move();
		// The shot is consumed and takes first from 1 to 0. second keeps power 1 and stays in slot
		// 1, showing that a spent shot does not carry on to the next overlapping enemy.
		bullets.hitBullet(m);
		assertNull(bullets.mObject[0]);
		assertEquals(0, first.getPower());
		assertEquals(1, second.getPower());
		assertSame(second, m.mObject[1]);
	}
}
