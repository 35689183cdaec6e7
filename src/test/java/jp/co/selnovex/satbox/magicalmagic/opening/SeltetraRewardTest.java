/*
 * Checks how reward points reach the stored point total while an AllyCustom screen is running. One
 * reward is points spooled by a Seltetra server and the other is a TapjoyConnect balance. Each
 * test starts from a PreferencesManager holding 100 points, so every expected total is 100 plus
 * the reward. The Seltetra test points the seltetra.server system property at a local
 * SeltetraServer and waits on its request counters.
 */
package jp.co.selnovex.satbox.magicalmagic.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import java.util.function.BooleanSupplier;

import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.seltetra.sdk.Seltetra;
import jp.seltetra.sdk.SeltetraServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** カスタム画面に届くリワード(Seltetraの未発行ポイント、Tapjoyの残高) */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SeltetraRewardTest implements TapjoyNotifier, TapjoyAwardPointsNotifier {
	private PreferencesManager mPrefs;
	private SeltetraServer server;
	/**
	 * Starts at -1 so that the final check for 0 can only pass if getUpdatePoints was really
	 * called.
	 */
	private int tapBalance = -1;

	@Before
	public void setUp() {
		// The instance is released and then fetched again so that each test begins from the
		// manager's fresh state. All totals asserted below count from the 100 set here.
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).release();
		mPrefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
		mPrefs.setPoint(100);
	}

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	/**
	 * Polls every 10 ms for up to 3000 tries, about 30 s, and fails if the condition still does
	 * not hold. It then runs the main looper so that posted callbacks are delivered before the
	 * caller asserts.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) Thread.sleep(10);
		assertTrue(done.getAsBoolean());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs setup(), which covers create, start and resume, with stage 1 and Nightmare false as
	 * extras.
	 */
	private ActivityController<AllyCustom> custom() {
		return Robolectric.buildActivity(AllyCustom.class,
				new Intent().putExtra("Stage", 1).putExtra("Nightmare", false)).setup();
	}

	@Test
	public void spooledPointsAreAddedOnce() throws Exception {
		server = new SeltetraServer();
		// The SDK reads its server address from this property, so it talks to the local server.
		System.setProperty("seltetra.server", server.url());
		server.campaign("free", "Puzzle", 40, "advP");
		ActivityController<AllyCustom> c = custom();
		Seltetra.conversion(c.get(), "nk", "advP");
		// conversion.xml is hit once the conversion for advP is reported, which leaves 40 unissued
		// points for the spool.
		await(() -> server.hits("/sdk/sp/conversion.xml") == 1);
		// Pausing and resuming triggers the spool fetch. Once the dispose request arrives the 40
		// points have been taken in, so 100 + 40 = 140.
		c.pause().resume();
		await(() -> server.hits("/sdk/sp/dispose.xml") == 1);
		assertEquals(140, mPrefs.getPoint());
		// A second resume makes three spool requests so far, counting creation and both resumes.
		// The points must not be added again and no second dispose may be sent.
		c.pause().resume();
		await(() -> server.hits("/sdk/sp/spool.xml") == 3);
		// Gives any late callback time to post before the looper is idled, so that a double credit
		// would show in the assertion.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(140, mPrefs.getPoint());
		assertEquals(1, server.hits("/sdk/sp/dispose.xml"));
	}

	@Test
	public void tapjoyBalanceIsCreditedThenSpentToZero() throws Exception {
		TapjoyConnect.requestTapjoyConnect(RuntimeEnvironment.getApplication(), "id", "key");
		// Credits 30 to the balance before the screen opens. This test object receives the award
		// callback.
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(30, this);
		custom();
		shadowOf(Looper.getMainLooper()).idle();
		// 100 + 30 = 130, because the screen has moved the balance into the stored points.
		assertEquals(130, mPrefs.getPoint());
		// getTapPoints reports back through getUpdatePoints, so tapBalance must be 0 once the
		// screen has used up the balance.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		assertEquals(0, tapBalance);
	}

	/**
	 * Records the balance reported by getTapPoints. The other callbacks are not checked.
	 */
	public void getUpdatePoints(String currencyName, int pointTotal) {
		tapBalance = pointTotal;
	}

	public void getUpdatePointsFailed(String error) {
	}

	public void getAwardPointsResponse(String currencyName, int pointTotal) {
	}

	public void getAwardPointsResponseFailed(String error) {
	}
}
