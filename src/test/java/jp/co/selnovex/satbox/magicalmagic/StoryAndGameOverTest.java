/*
 * Checks the story and game-over screens under Robolectric. The opening's three pages lead to
 * stage 1, and a skip button appears once the story has been seen. The ending shows the score and
 * returns to the title, which shows the Nightmare notice once. Game over saves points and offers a
 * tweet. setUp releases the PreferencesManager and MusicManager singletons so each test gets fresh
 * instances. tearDown clears the app flag and the static view that GameActivity leaves behind.
 */
package jp.co.selnovex.satbox.magicalmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import jp.co.selnovex.satbox.magicalmagic.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.opening.TitleActivity;
import jp.co.selnovex.satbox.magicalmagic.util.MagicalMagicApp;

/** オープニング、エンディング、ゲームオーバーの画面 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StoryAndGameOverTest {
	private PreferencesManager mPrefs;

	@Before
	public void setUp() {
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).release();
		MusicManager.getInstance(RuntimeEnvironment.getApplication()).release();
		mPrefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		((MagicalMagicApp) RuntimeEnvironment.getApplication()).gameover_flg = false;
		GameActivity.mStageView = null;
	}

	private static Intent started(android.app.Activity a, Class<?> cls) {
		// Drains the main looper first, so starts that were posted rather than made directly are
		// seen; fails when the next start is for another class.
		shadowOf(Looper.getMainLooper()).idle();
		Intent n = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), n.getComponent().getClassName());
		return n;
	}

	@Test
	public void openingStoryLeadsIntoStageOneAndIsSkippableOnceSeen() {
		GameStartActivity op = Robolectric.buildActivity(GameStartActivity.class).setup().get();
		TextView story = (TextView) op.findViewById(R.id.opening_story);
		assertEquals(op.getString(R.string.opening1), story.getText().toString());
		// Skip stays hidden the first time the story is viewed.
		assertEquals(View.INVISIBLE, op.findViewById(R.id.skip_btn).getVisibility());
		op.findViewById(R.id.next_btn).performClick();
		// Two clicks move from page one to page three.
		op.findViewById(R.id.next_btn).performClick();
		assertEquals(op.getString(R.string.opening3), story.getText().toString());
		op.findViewById(R.id.next_btn).performClick();
		// A click on the last page starts the game.
		Intent game = started(op, GameActivity.class);
		assertEquals(1, game.getIntExtra("Stage", 0));
		assertFalse(game.getBooleanExtra("Nightmare", true));

		// A second opening, after the first was seen, shows skip.
		op = Robolectric.buildActivity(GameStartActivity.class).setup().get();
		assertEquals(View.VISIBLE, op.findViewById(R.id.skip_btn).getVisibility());
		op.findViewById(R.id.skip_btn).performClick();
		started(op, GameActivity.class);
	}

	@Test
	public void endingReturnsToTitleWhichAnnouncesNightmareOnce() {
		mPrefs.setNightMareFlag(true);
		EndingActivity end = Robolectric.buildActivity(EndingActivity.class, new Intent().putExtra("Score", 123456)).setup().get();
		String text = ((TextView) end.findViewById(R.id.opening_story)).getText().toString();
		// The score is padded with leading zeros, so 123456 ends the text as 0123456.
		assertTrue(text.startsWith(end.getString(R.string.ending1)) && text.endsWith("0123456"));
		end.findViewById(R.id.next_btn).performClick();
		Intent title = started(end, TitleActivity.class);

		Robolectric.buildActivity(TitleActivity.class, title).setup();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		// The flag is set only when OK is pressed, so the notice counts as unseen until then.
		assertFalse(mPrefs.getNightmareMsgFlg());
		notice.findViewById(R.id.ok).performClick();
		assertTrue(mPrefs.getNightmareMsgFlg());
		// With the flag set, a fresh title opens no new notice, so the latest dialog is the closed
		// one.
		Robolectric.buildActivity(TitleActivity.class).setup();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void gameOverSavesPointsAndAsksForTheName() {
		mPrefs.setPoint(10);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		game.setScore(2500);
		game.gameOver();
		// Four virtual seconds let the delayed game-over work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// A score of 2500 adds 4 saved points here: 10 becomes 14.
		assertEquals(14, mPrefs.getPoint());
		AlertDialog regist = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(regist.isShowing());
		assertEquals(game.getString(R.string.dialog_title_total),
				((TextView) regist.findViewById(R.id.dialog_title)).getText().toString());

		regist.findViewById(R.id.twitter_button).performClick();
		Intent tweet = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
		// The text sits URL-encoded in the query, and getQueryParameter decodes it.
		assertEquals("Magical Magic: I scored 2500 points!", tweet.getData().getQueryParameter("text"));
	}
}
