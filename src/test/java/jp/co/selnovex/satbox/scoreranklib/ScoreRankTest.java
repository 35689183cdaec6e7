/*
 * Checks the score-ranking client against a local ScoreBoardServer, reached through the
 * scoreranklib.server system property. Each controller reports to an HttpCommunicationListener
 * that appends its outcome to results, so the string form of results records each request's
 * success in call order. A request is started, get() is called to wait for the controller, and the
 * main looper is idled so the finish callback runs before asserting.
 */
package jp.co.selnovex.satbox.scoreranklib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreRankTest {
	private final List<Boolean> results = new ArrayList<Boolean>();
	private ScoreBoardServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private void listen(GAEController c) {
		c.setOnFinishListener(new HttpCommunicationListener() {
			@Override
			public void onFinish(boolean result) {
				results.add(result);
			}
		});
	}

	/**
	 * Registers one score on the given board and waits for it. Each call adds one entry to
	 * results.
	 */
	private void regist(int kind, long score, String name) throws Exception {
		RegistScoreController c = new RegistScoreController(kind, score, name);
		listen(c);
		c.registScore();
		c.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registeredScoresComeBackRankedPerBoard() throws Exception {
		server = new ScoreBoardServer();
		System.setProperty("scoreranklib.server", server.url());
		// Two scores go on board 183 and one on board 184. The fetch of 183 must leave out the 184
		// entry and order by score, so 3400 comes before 1200.
		regist(183, 1200, "Alice");
		regist(183, 3400, "ボブ");
		regist(184, 9999, "Other");
		GetScoreController c = new GetScoreController(183);
		c.setRank(10);
		listen(c);
		c.getHighScore();
		c.get();
		shadowOf(Looper.getMainLooper()).idle();
		// Three registrations plus the fetch, each reported as true.
		assertEquals("[true, true, true, true]", results.toString());
		List<Score> list = c.getHighScoreList();
		assertEquals(2, list.size());
		assertEquals("ボブ", list.get(0).getName());
		assertEquals(3400, list.get(0).getScore());
		assertEquals("Alice", list.get(1).getName());
	}

	@Test
	public void fetchWithoutSetRankGetsTheTopTen() throws Exception {
		server = new ScoreBoardServer();
		System.setProperty("scoreranklib.server", server.url());
		// Puts scores 100 through 1100 on one board. Without setRank the fetch returns ten,
		// highest first, so 1100 leads and 100 is cut.
		for (int i = 1; i <= 11; i++) regist(183, i * 100, "p" + i);
		GetScoreController c = new GetScoreController(183);
		c.getHighScore();
		c.get();
		assertEquals(10, c.getHighScoreList().size());
		assertEquals(1100, c.getHighScoreList().get(0).getScore());
	}

	@Test
	public void errorStatusReportsFailedRegistration() throws Exception {
		server = new ScoreBoardServer();
		// A path under the server that registration is expected to fail on, so the listener hears
		// false.
		System.setProperty("scoreranklib.server", server.url() + "missing/");
		regist(183, 100, "x");
		assertEquals("[false]", results.toString());
	}

	@Test
	public void unreachableServerReportsFailure() throws Exception {
		server = new ScoreBoardServer();
		System.setProperty("scoreranklib.server", server.url());
		// Stopping the server but keeping its URL leaves a port with nothing listening. server is
		// set to null so that tearDown does not stop it a second time.
		server.stop();
		server = null;
		regist(183, 100, "x");
		GetScoreController c = new GetScoreController(183);
		listen(c);
		c.getHighScore();
		c.get();
		shadowOf(Looper.getMainLooper()).idle();
		// One false for the registration and one for the fetch.
		assertEquals("[false, false]", results.toString());
	}
}
