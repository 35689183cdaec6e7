/*
 * Robolectric tests of the ranking screen. The world ranking is read from a local ScoreBoardServer
 * whose URL is passed through the scoreranklib.server system property, and the personal ranking
 * from entries saved by GameMyEntry. A third test checks that an unreachable server leaves an
 * empty, still usable screen with a failure toast. Results load asynchronously, so list polls the
 * main looper until the ListView gets an adapter.
 */
package jp.co.selnovex.satbox.magicalmagic.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.selnovex.satbox.magicalmagic.GameMyEntry;
import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;
import jp.co.selnovex.satbox.scoreranklib.ScoreBoardServer;

@RunWith(RobolectricTestRunner.class)
public class DispRankingTest {
	/**
	 * Set only by tests that start a server. tearDown stops it when it is still set.
	 */
	private ScoreBoardServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	/**
	 * SelectNo chooses which ranking opens. 4 shows the personal ranking and 2 is the stage the
	 * failure test opens.
	 */
	private DispRanking open(int selectNo) {
		return open(new Intent().putExtra("SelectNo", selectNo));
	}

	private DispRanking open(Intent intent) {
		return Robolectric.buildActivity(DispRanking.class, intent).setup().get();
	}

	/** 非同期の取得結果がListViewに入るまで待つ */
	private ListView list(DispRanking a) throws InterruptedException {
		ListView lv = (ListView) a.findViewById(R.id.world_rank);
		for (int i = 0; i < 500 && lv.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return lv;
	}

	/**
	 * Builds the row view at pos and joins the text of the given views with single spaces, for
	 * example "1 Bob 900".
	 */
	private static String row(ListView lv, int pos, int... ids) {
		View v = lv.getAdapter().getView(pos, null, lv);
		StringBuilder sb = new StringBuilder();
		for (int id : ids) sb.append(((TextView) v.findViewById(id)).getText()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void worldRankingShowsRegisteredScoresInOrder() throws Exception {
		server = new ScoreBoardServer();
		// The property must be set before registering, so both the registrations and the ranking
		// screen talk to this server.
		System.setProperty("scoreranklib.server", server.url());
		for (Object[] s : new Object[][] {{500L, "Alice"}, {900L, "Bob"}}) {
			// Registers each score under key 183. get() is called on each controller before moving
			// on, so both scores are stored before the screen asks for them.
			RegistScoreController c = new RegistScoreController(183, (Long) s[0], (String) s[1]);
			c.registScore();
			c.get();
		}
		RankingSelect select = Robolectric.buildActivity(RankingSelect.class).setup().get();
		select.findViewById(R.id.rankingStage1Btn).performClick();
		// The screen opens with the intent the stage-1 button started, and the ranking lists the
		// higher score first.
		ListView lv = list(open(shadowOf(select).getNextStartedActivity()));
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("1 Bob 900", row(lv, 0, R.id.ranking, R.id.name, R.id.score));
		assertEquals("2 Alice 500", row(lv, 1, R.id.ranking, R.id.name, R.id.score));
	}

	@Test
	public void myRankingShowsGameOverEntries() throws Exception {
		// Two personal entries, 300 and 700, saved the way a game-over saves them.
		new GameMyEntry(RuntimeEnvironment.getApplication(), "LOCAL", 300).onMyScoreEntry();
		new GameMyEntry(RuntimeEnvironment.getApplication(), "LOCAL", 700).onMyScoreEntry();
		ListView lv = list(open(4));
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("1 700", row(lv, 0, R.id.ranking, R.id.score));
		assertEquals("2 300", row(lv, 1, R.id.ranking, R.id.score));
		// The timestamp column must read like 2024/01/31 12:34, that is year/month/day then
		// hours:minutes.
		assertTrue(row(lv, 0, R.id.datetime).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
	}

	@Test
	public void unreachableServerKeepsScreenUsable() throws Exception {
		server = new ScoreBoardServer();
		System.setProperty("scoreranklib.server", server.url());
		// Stopping the server leaves its URL unreachable. Clearing the field keeps tearDown from
		// stopping it twice.
		server.stop();
		server = null;
		DispRanking a = open(2);
		ListView lv = list(a);
		// After the failed fetch the list is empty and the latest toast begins with the
		// net_failure1_1 text.
		assertEquals(0, lv.getAdapter().getCount());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.net_failure1_1)));
		// The second button must still switch the title to "STAGE 2-B" without closing the screen.
		a.findViewById(R.id.dispBtn2).performClick();
		assertEquals("STAGE 2-B", ((TextView) a.findViewById(R.id.rank_title)).getText().toString());
		assertFalse(a.isFinishing());
	}
}
