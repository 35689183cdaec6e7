/*
 * Robolectric tests of how the screens link together: launcher to title, title to map and the exit
 * prompt, map taps to the story and the customization screen, then buying equipment and starting a
 * game. They also cover the clear screen opening the next stage or the ending, and the SE/BGM menu
 * toggles. The fixed 800x480 landscape qualifier keeps MapPosition points on the map the tests
 * tap. setUp releases the preferences and music singletons and fetches fresh preferences, which
 * tests use to set points and the highest stage directly. next waits for work done off the main
 * thread to start an activity.
 */
package jp.co.selnovex.satbox.magicalmagic.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.selnovex.satbox.magicalmagic.EndingActivity;
import jp.co.selnovex.satbox.magicalmagic.GameActivity;
import jp.co.selnovex.satbox.magicalmagic.GameStartActivity;
import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.util.MapPosition;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/** 画面のつながり(起動、タイトル、マップ、カスタム、クリア、メニュー) */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ScreensTest {
	/**
	 * Fetched anew before every test.
	 */
	private PreferencesManager mPrefs;

	@Before
	public void setUp() {
		// Preferences are fetched only after the release, so mPrefs is the same instance the
		// screens obtain during the test.
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).release();
		MusicManager.getInstance(RuntimeEnvironment.getApplication()).release();
		mPrefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/** AsyncTask を待って次に開いた画面を返す */
	static Intent next(Activity a, Class<?> expected) throws InterruptedException {
		Intent n = null;
		for (int i = 0; i < 500 && n == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			n = shadowOf(a).getNextStartedActivity();
			if (n == null) Thread.sleep(10);
		}
		assertNotNull("started " + expected.getSimpleName(), n);
		assertEquals(expected.getName(), n.getComponent().getClassName());
		return n;
	}

	@Test
	public void launcherBuildsManagersAndOpensTitle() throws Exception {
		// The launcher must open the title and finish itself.
		Activity init = Robolectric.buildActivity(ObjectInit.class).setup().get();
		Intent title = next(init, TitleActivity.class);
		assertTrue(init.isFinishing());
		TitleActivity t = Robolectric.buildActivity(TitleActivity.class, title).setup().get();
		assertTrue(t.findViewById(R.id.start_button).isShown());
	}

	@Test
	public void launcherPausedWhileLoadingOpensTitleOnce() throws Exception {
		ActivityController<ObjectInit> init = Robolectric.buildActivity(ObjectInit.class).setup();
		// Pausing and resuming while the launcher loads must still produce exactly one title
		// start. About 0.5 s of idling after the first start must reveal no second one.
		init.pause().resume();
		next(init.get(), TitleActivity.class);
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(null, shadowOf(init.get()).getNextStartedActivity());
	}

	@Test
	public void titleStartsMapAndExitAsksFirst() throws Exception {
		TitleActivity t = Robolectric.buildActivity(TitleActivity.class).setup().get();
		// The start button opens the stage map.
		t.findViewById(R.id.start_button).performClick();
		next(t, StageSelect.class);

		t = Robolectric.buildActivity(TitleActivity.class).setup().get();
		// Back only asks first. The screen finishes after the dialog's positive button is pressed.
		t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(t.isFinishing());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(t.isFinishing());
	}

	@Test
	public void twoTapsOnMapPointZeroOpenTheOpeningStory() throws Exception {
		StageSelect s = Robolectric.buildActivity(StageSelect.class).setup().get();
		// Map point 0's coordinates, valid for the fixed screen size.
		Position p = MapPosition.getStagePosition(0);
		MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0);
		// 空き地をタップして選択を外してから、地点0を選択・決定する
		s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 790, 10, 0));
		// The first tap on point 0 only selects it, so nothing has started yet.
		s.onTouchEvent(tap);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(s).getNextStartedActivity());
		// A second tap on the selected point confirms it and opens the opening story.
		s.onTouchEvent(tap);
		next(s, GameStartActivity.class);
	}

	@Test
	public void aConfirmedStageStaysWhileItLoads() throws Exception {
		// With the highest stage set to 2, point 1 is open. It is tapped twice to confirm, then
		// point 0 is tapped while the confirmed stage loads; the started screen must still carry
		// Stage 1.
		mPrefs.setMaxStage(2);
		StageSelect s = Robolectric.buildActivity(StageSelect.class).setup().get();
		Position p = MapPosition.getStagePosition(1), q = MapPosition.getStagePosition(0);
		s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, q.x, q.y, 0));
		assertEquals(1, next(s, AllyCustom.class).getIntExtra("Stage", 0));
	}

	@Test
	public void buyingSpendsPointsAndStartPassesEquipment() throws Exception {
		// From 500 points, buying power and one shield step leaves 370, so those two cost 130. The
		// start intent carries PowerOn true, MultiOn false, Shield 2 and the incoming Stage 2.
		mPrefs.setPoint(500);
		AllyCustom c = Robolectric.buildActivity(AllyCustom.class,
				new Intent().putExtra("Stage", 2).putExtra("Nightmare", false)).setup().get();
		c.findViewById(R.id.powerOn).performClick();
		c.findViewById(R.id.shieldUp).performClick();
		c.findViewById(R.id.buyBtn).performClick();
		assertEquals(370, mPrefs.getPoint());
		c.findViewById(R.id.startBtn).performClick();
		Intent game = next(c, GameActivity.class);
		assertTrue(game.getBooleanExtra("PowerOn", false));
		assertFalse(game.getBooleanExtra("MultiOn", true));
		assertEquals(2, game.getIntExtra("Shield", 0));
		assertEquals(2, game.getIntExtra("Stage", 0));
	}

	@Test
	public void allOnChargesOnlyWhatIsNotBoughtAndAllOffKeepsIt() throws Exception {
		// 1000 minus the same 130 leaves 870. After allOn and allOff, buying power again charges
		// nothing, so items already bought stay free. allOn followed by buy then charges 240 for
		// the rest.
		mPrefs.setPoint(1000);
		AllyCustom c = Robolectric.buildActivity(AllyCustom.class, new Intent().putExtra("Stage", 2)).setup().get();
		c.findViewById(R.id.powerOn).performClick();
		c.findViewById(R.id.shieldUp).performClick();
		c.findViewById(R.id.buyBtn).performClick();
		c.findViewById(R.id.allOn).performClick();
		c.findViewById(R.id.allOff).performClick();
		c.findViewById(R.id.powerOn).performClick();
		c.findViewById(R.id.buyBtn).performClick();
		assertEquals(870, mPrefs.getPoint());
		c.findViewById(R.id.allOn).performClick();
		c.findViewById(R.id.buyBtn).performClick();
		assertEquals(870 - 240, mPrefs.getPoint());
	}

	@Test
	public void customArrowsStopAfterTheScreenCloses() {
		// The screen is destroyed and then idled for 1 s. Arrows hidden afterwards must stay
		// hidden through 2 more seconds, so nothing toggles their visibility after the screen
		// closes.
		AllyCustom c = Robolectric.buildActivity(AllyCustom.class, new Intent().putExtra("Stage", 1)).setup().pause().stop().destroy().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int[] arrows = { R.id.arrow1_id, R.id.arrow2_id, R.id.arrow3_id };
		for (int id : arrows) c.findViewById(id).setVisibility(View.INVISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (int id : arrows) assertEquals(View.INVISIBLE, c.findViewById(id).getVisibility());
	}

	@Test
	public void tooFewPointsBuysNothingAndStartOnlyWarns() throws Exception {
		// With 50 points a power purchase fails: points stay at 50 and the nobuy toast shows.
		// Start then only shows a dialog and opens no activity.
		mPrefs.setPoint(50);
		AllyCustom c = Robolectric.buildActivity(AllyCustom.class, new Intent().putExtra("Stage", 1)).setup().get();
		c.findViewById(R.id.powerOn).performClick();
		c.findViewById(R.id.buyBtn).performClick();
		assertEquals(50, mPrefs.getPoint());
		assertEquals(c.getString(R.string.nobuy), ShadowToast.getTextOfLatestToast());
		c.findViewById(R.id.startBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(c).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Extras for a cleared stage. The stage score shown is Score minus BeforeScore, 9000 - 4000 =
	 * 5000, padded to seven digits as "0005000".
	 */
	private static Intent cleared(int stage) {
		return new Intent().putExtra("Stage", stage).putExtra("Score", 9000).putExtra("BeforeScore", 4000)
				.putExtra("Shot", 3).putExtra("ShotPower", 2).putExtra("ShotSpeed", 7).putExtra("Power", 2)
				.putExtra("Shield", 1).putExtra("Status", 5).putExtra("Hyper", false).putExtra("Nightmare", false)
				.putExtra("StarSNum", new int[] { 3, 0, 0, 0, 0, 0, 1 }).putExtra("StarBNum", new int[] { 1, 0, 0, 0, 0, 0, 0 });
	}

	@Test
	public void clearNextStartsNextStageOrEndingAfterSix() throws Exception {
		// Clearing stage 2 starts stage 3 with Clear set and CharNo, score, shot and status
		// carried over.
		ClearActivity c = Robolectric.buildActivity(ClearActivity.class, cleared(2).putExtra("CharNo", 2)).setup().get();
		assertEquals("0005000", ((android.widget.TextView) c.findViewById(R.id.stage_score_tv)).getText().toString());
		c.findViewById(R.id.stg_btn).performClick();
		Intent game = next(c, GameActivity.class);
		assertEquals(3, game.getIntExtra("Stage", 0));
		assertEquals(2, game.getIntExtra("CharNo", 0));
		assertTrue(game.getBooleanExtra("Clear", false));
		assertEquals(9000, game.getIntExtra("Score", 0));
		assertEquals(3, game.getIntExtra("Shot", 0));
		assertEquals(5, game.getIntExtra("Status", 0));

		// Clearing stage 6 opens the ending, which receives the score.
		c = Robolectric.buildActivity(ClearActivity.class, cleared(6)).setup().get();
		c.findViewById(R.id.stg_btn).performClick();
		assertEquals(9000, next(c, EndingActivity.class).getIntExtra("Score", 0));
	}

	@Test
	public void seAndBgmToggleTheirSettingAndOwnIcon() {
		toggleSeAndBgm(Robolectric.buildActivity(StageSelect.class).setup().get());
		toggleSeAndBgm(Robolectric.buildActivity(AllyCustom.class, new Intent().putExtra("Stage", 1)).setup().get());
	}

	/**
	 * The same menu checks run on the map and on the customization screen.
	 */
	private void toggleSeAndBgm(Activity s) {
		// Sound effects start on and music off. The BGM item uses the same se_on and se_off
		// drawables as the SE item.
		mPrefs.setSeSetting(true);
		mPrefs.setBgmSetting(false);
		RoboMenu menu = new RoboMenu(s);
		s.onCreateOptionsMenu(menu);
		MenuItem se = menu.findItem(R.id.se_setting), bgm = menu.findItem(R.id.bgm_setting);
		assertEquals(R.drawable.se_on, shadowOf(se.getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.se_off, shadowOf(bgm.getIcon()).getCreatedFromResId());

		// Each selection flips its own setting and its own icon only.
		s.onMenuItemSelected(0, se);
		assertFalse(mPrefs.getSeSetting());
		assertEquals(R.drawable.se_off, shadowOf(se.getIcon()).getCreatedFromResId());
		s.onMenuItemSelected(0, bgm);
		assertTrue(mPrefs.getBgmSetting());
		assertEquals(R.drawable.se_on, shadowOf(bgm.getIcon()).getCreatedFromResId());

		// The about item opens a dialog that contains the about_message view.
		s.onMenuItemSelected(0, menu.findItem(R.id.about));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.about_message));
	}
}
