/*
 * Runs the reward flow under Robolectric against a local CyvenorServer holding one offer. setUp
 * swaps the feature flags so ActivityGroup children can launch, clears static SDK state, grants
 * READ_PHONE_STATE and points cyvenor.server at that server. One test checks that the buttons open
 * the two wall screens. The other installs the offered package and waits for the saved points to
 * go from 100 to 130.
 */
package jp.co.selnovex.satbox.magicalmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.opening.AllyCustom;
import jp.seltetra.sdk.SeltetraListActivity;
import net.cyvenor.sdk.AppListActivity;
import net.cyvenor.sdk.CyvenorFactory;
import net.cyvenor.sdk.TapHistoryNotifier;
import net.cyvenor.sdk.WallActivity;
import net.cyvenor.server.CyvenorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** リワード画面と、Cyvenor の成果が AllyCustom のポイントに届くまで */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class RewardActivityTest {
	private CyvenorServer server;
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		// the host's part: ActivityGroup children launch through ActivityThread's SDK-sandbox check, which
		// needs a system context Robolectric does not have; the device flag is turned off for the test
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// Static SDK caches survive between tests in one JVM, so they are reset to their first-use
		// values.
		ReflectionHelpers.setStaticField(CyvenorFactory.class, "appInformationHash", null);
		ReflectionHelpers.setStaticField(TapHistoryNotifier.class, "singletonInstance", null);
		ReflectionHelpers.setStaticField(TapHistoryNotifier.class, "processCount", 0);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		server = new CyvenorServer();
		server.addApp("a1", "Free Game", 30, "0", "com.example.freegame");
		System.setProperty("cyvenor.server", server.url());
		// Restored in tearDown, so other tests keep the default locale.
		Locale.setDefault(Locale.JAPAN);
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		server.stop();
	}

	/** Runs the main looper (its delayed posts too) until cond holds; the SDK's throttles use the real clock. */
	private static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// At most 400 rounds of a 25 ms real sleep plus ten virtual seconds of looper time, about
		// 10 s of wall clock before the final assert fails.
		for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		}
		assertTrue(cond.getAsBoolean());
	}

	private static ActivityController<AllyCustom> custom() {
		return Robolectric.buildActivity(AllyCustom.class, new Intent().putExtra("Stage", 1)).setup();
	}

	@Test
	public void getThePointOpensTheRewardScreenAndItsWalls() {
		AllyCustom c = custom().get();
		c.findViewById(R.id.reward_button).performClick();
		Intent reward = shadowOf(c).getNextStartedActivity();
		RewardActivity r = Robolectric.buildActivity(RewardActivity.class, reward).setup().get();
		r.findViewById(R.id.btn_cyvenor).performClick();
		assertEquals(WallActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		r.findViewById(R.id.btn_seltetra).performClick();
		assertEquals(SeltetraListActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offerPointsReachTheCustomScreenTotal() throws Exception {
		// Releasing first drops a PreferencesManager left by an earlier test, so setPoint writes
		// to a fresh instance.
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).release();
		PreferencesManager prefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
		prefs.setPoint(100);
		ActivityController<AllyCustom> custom = custom();
		AllyCustom c = custom.get(); // its onResume starts the reward confirmation with AllyCustom as the Receiver
		WallActivity wall = Robolectric.buildActivity(WallActivity.class, CyvenorFactory.getIntent(c)).setup().get();
		// The child is found under the id that WallActivity starts the list with.
		ListView lv = ((AppListActivity) wall.getLocalActivityManager().getActivity("AppListActivity")).getListView();
		// The list fills from the server off the main thread, so the test waits for its single
		// offer.
		waitFor(() -> lv.getAdapter().getCount() == 1);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.example.freegame";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pi.packageName;
		// With the offered package installed, the resume below ends with the offer's 30 points
		// added: 100 + 30 = 130.
		shadowOf(c.getPackageManager()).installPackage(pi);
		custom.pause().resume(); // back from the market
		waitFor(() -> prefs.getPoint() == 130);
		assertEquals(0, RewardActivity.mImagenationCoin); // shown and reset by AllyCustom's coin handler
	}
}
