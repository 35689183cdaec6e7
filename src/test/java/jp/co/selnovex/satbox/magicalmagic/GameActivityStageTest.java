/*
 * Drives GameActivity under Robolectric with a SurfaceHolder built by java.lang.reflect.Proxy, so
 * the test releases the render thread one frame at a time. lockCanvas waits on mGo, and
 * unlockCanvasAndPost signals mDone. frame() grants one permit, waits for the post, then drains
 * the main looper. tearDown sets mEnd and grants one more permit, so a render thread blocked in
 * lockCanvas gets null and signals mExited. It then resets the static managers and flags that the
 * tests share.
 */
package jp.co.selnovex.satbox.magicalmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.selnovex.satbox.magicalmagic.manager.AllyManager;
import jp.co.selnovex.satbox.magicalmagic.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic.manager.EnemyManager;
import jp.co.selnovex.satbox.magicalmagic.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic.opening.ClearActivity;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic.util.MagicalMagicApp;
import jp.co.selnovex.satbox.magicalmagic.view.StageView;

/** 1ステージを GameActivity + StageView で遊ぶ（サーフェスの役はテストが持つ） */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityStageTest {

	/**
	 * mGo holds permits to draw, mDone counts posted frames, and mExited tells tearDown that the
	 * render thread got its null canvas.
	 */
	private final Semaphore mGo = new Semaphore(0);
	private final Semaphore mDone = new Semaphore(0);
	private final Semaphore mExited = new Semaphore(0);
	/**
	 * volatile because the render thread reads it inside lockCanvas while the test thread sets it
	 * in tearDown.
	 */
	private volatile boolean mEnd;
	/**
	 * Every frame draws into this one 800x480 bitmap, which matches the landscape qualifier.
	 */
	private final Bitmap mBitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	private GameActivity mActivity;
	/** 1枚ごとに描いたスレッド */
	private final List<Thread> mDrawers = new ArrayList<>();

	private void start(Intent intent) {
		intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), GameActivity.class);
		mActivity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		StageView view = GameActivity.mStageView;
		// Forces an 800x480 layout when the view came out 400 px tall or less, so game coordinates
		// match the bitmap.
		if (view.getHeight() <= 400) view.layout(0, 0, 800, 480);
		view.surfaceCreated((SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (p, m, a) -> {
					if (m.getName().equals("lockCanvas")) {
						// Blocks the render thread until frame() or tearDown grants a permit.
						mGo.acquireUninterruptibly();
						if (!mEnd) {
							// Records which thread drew each frame, for the single-loop check in
							// startingAgainLeavesOneRenderLoop.
							mDrawers.add(Thread.currentThread());
							return new Canvas(mBitmap);
						}
						mExited.release();
						return null;
					}
					if (m.getName().equals("unlockCanvasAndPost")) mDone.release();
					// Every other SurfaceHolder method does nothing and returns false when its
					// result is boolean, otherwise null.
					return m.getReturnType() == boolean.class ? false : null;
				}));
	}

	private void frame() throws InterruptedException {
		mGo.release();
		// Allows ten seconds per frame, so a render thread that never posts fails the test instead
		// of hanging it.
		assertTrue("frame drawn", mDone.tryAcquire(10, TimeUnit.SECONDS));
		// Runs the work the frame posted to the main thread, so starts and text changes show up
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private EnemyBase boss() {
		EnemyManager enemies = EnemyManager.getInstance(mActivity);
		for (int i = 0; i < enemies.countObject(); i++) {
			EnemyBase e = (EnemyBase) enemies.getObject(i);
			// The first live Boss1 among the enemy slots, or null when there is none, e.g. after
			// it has fallen.
			if (e != null && e.getEnemyKind() == EnemyKind.Boss1) return e;
		}
		return null;
	}

	@After
	public void tearDown() throws InterruptedException {
		mEnd = true;
		mGo.release();
		// Clear() が描画スレッドを既に止めていれば lockCanvas はもう呼ばれない
		mExited.tryAcquire(2, TimeUnit.SECONDS);
		if (!mActivity.isFinishing()) GameActivity.mStageView.endView();
		// Singleton managers outlive a test in the same JVM, so each one is finished or released
		// here.
		if (CacheImageManager.getObject() != null) CacheImageManager.getObject().finish(true);
		StageManager.getInstance().release();
		((MagicalMagicApp) mActivity.getApplicationContext()).gameover_flg = false;
		// Cleared because mStageView is static and start() reads it again in the next test.
		GameActivity.mStageView = null;
	}

	@Test
	public void bossFallsToTheWitchsShotsAndStageClears() throws Exception {
		// AllyCustom の渡す値
		start(new Intent().putExtra("CharNo", 0).putExtra("Hyper", false).putExtra("PowerOn", true)
				.putExtra("MultiOn", true).putExtra("BackOn", false).putExtra("Shield", 3).putExtra("Speed", 0)
				.putExtra("Nightmare", false).putExtra("Stage", 1));
		// The touch starts at y 240, the middle of the 480 px view.
		float touchY = 240;
		GameActivity.mStageView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, touchY, 0));
		boolean bossSeen = false;
		Intent next = null;
		// At most 3000 frames, ending early once an activity start is seen.
		for (int f = 0; f < 3000 && next == null; f++) {
			frame();
			EnemyBase boss = boss();
			Ally_Base ally = AllyManager.getInstance(mActivity).getObject();
			// Steering stops once the clear flag is set.
			if (boss != null && !StageManager.getInstance().getClearFlag()) {
				bossSeen = true;
				// 魔女をボスの高さへ動かす
				touchY += boss.getPosition().y + boss.getSize().mHeight / 2 - ally.getPosition().y - ally.getSize().mHeight / 2;
				GameActivity.mStageView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, touchY, 0));
			}
			next = shadowOf(mActivity).getNextStartedActivity();
		}
		assertTrue(bossSeen);
		assertNotNull("Clear() started ClearActivity", next);
		assertEquals(ClearActivity.class.getName(), next.getComponent().getClassName());
		// By the time the clear screen starts, the boss is gone from the enemy list.
		assertNull(boss());
		// ボスのスコアは魔女の弾で倒したときだけ入る
		assertTrue(next.getIntExtra("Score", 0) >= 1000);
	}

	@Test
	public void startingAgainLeavesOneRenderLoop() throws Exception {
		start(new Intent().putExtra("Stage", 1));
		frame();
		GameActivity.mStageView.release();
		GameActivity.mStageView.start();
		// The last permits may reach the old thread while it finishes its frame, so the check
		// below looks only at the last four drawers.
		for (int f = 0; f < 6; f++) frame();
		// 古いループは描きかけの1枚で終わり、あとは新しいスレッドだけが描く
		assertEquals(1, new HashSet<>(mDrawers.subList(mDrawers.size() - 4, mDrawers.size())).size());
	}

	@Test
	public void witchWithoutDurabilityEndsInGameOver() throws Exception {
		// ClearActivity の次のステージ（耐久力0、シールドなし）
		start(new Intent().putExtra("Clear", true).putExtra("Stage", 1).putExtra("Shot", 1).putExtra("ShotPower", 0)
				.putExtra("ShotSpeed", 9).putExtra("Power", 0).putExtra("Shield", 0).putExtra("Status", 0));
		TextView message = (TextView) mActivity.findViewById(R.id.message);
		String gameOver = mActivity.getString(R.string.gameover);
		// At most 1500 frames, stopping as soon as the message view shows the game-over text.
		for (int f = 0; f < 1500 && !gameOver.contentEquals(message.getText()); f++) frame();
		assertTrue(StageManager.getInstance().getGameOverFlag());
		assertEquals(gameOver, message.getText().toString());
	}
}
