/*
 * Tests the Cyvenor reward SDK against a local CyvenorServer holding a free app worth 30 points
 * and a paid app worth 50 at price 120. Each test clears the SDK's static singletons, builds a
 * plain host with the phone-state permission, and starts the SDK through CyvenorUtils.start. It
 * passes a Receiver that records credited points and failed histories. WallActivity's list and
 * detail are child activities looked up by name in its LocalActivityManager, and waiting both
 * sleeps and runs delayed main-looper posts.
 */
package net.cyvenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.selnovex.satbox.magicalmagic.CyvenorUtils;
import jp.co.selnovex.satbox.magicalmagic.R;
import net.cyvenor.server.CyvenorServer;
import net.cyvenor.util.HttpRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CyvenorTest {
	private CyvenorServer server;
	private Activity host;
	private final List<Integer> retrieved = new ArrayList<Integer>();
	private final List<TapHistory> failed = new ArrayList<TapHistory>();
	/**
	 * Both callbacks return true, accepting the result. The retrieved and failed lists let tests
	 * check which path the SDK took.
	 */
	private final Receiver receiver = new Receiver() {
		public boolean retrieve(int points, TapHistory h) { retrieved.add(points); return true; }
		public boolean finalizeOnError(TapHistory h) { failed.add(h); return true; }
	};

	@Before
	public void setUp() throws Exception {
		server = new CyvenorServer();
		server.addApp("a1", "Free Game", 30, "0", "com.example.freegame");
		server.addApp("a2", "Paid Game", 50, "120", "com.example.paidgame");
		System.setProperty("cyvenor.server", server.url());
		// the SDK's singletons would otherwise keep an earlier test's activity
		ReflectionHelpers.setStaticField(CyvenorFactory.class, "appInformationHash", null);
		ReflectionHelpers.setStaticField(TapHistoryNotifier.class, "singletonInstance", null);
		ReflectionHelpers.setStaticField(TapHistoryNotifier.class, "processCount", 0);
		// the host's part: ActivityGroup children launch through ActivityThread, whose SDK-sandbox check needs
		// a system context that Robolectric does not have; the device's flag is turned off for the test
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		host = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		// Uses the same arguments that tapInstallAndResume passes again when it resumes the host.
		CyvenorUtils.start(host, receiver, "user1", "scn", true, 3000L);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper (its delayed posts too) until cond holds; the SDK's throttles use the real clock. */
	private static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// Up to 400 tries of 25 ms, about 10 s of real time. Each try also moves the looper clock
		// 10 s so that delayed posts fire.
		for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		}
		assertTrue(cond.getAsBoolean());
	}

	/**
	 * Reads the text of the TextView with the given id under root. The cast fails if that view is
	 * another kind.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private WallActivity wall() throws InterruptedException {
		// Builds the wall and waits until its child list has loaded both server apps.
		WallActivity wall = Robolectric.buildActivity(WallActivity.class).setup().get();
		final AppListActivity list = (AppListActivity) wall.getLocalActivityManager().getActivity("AppListActivity");
		waitFor(() -> list.getListAdapter().getCount() == 2);
		return wall;
	}

	private void click(WallActivity wall, int position) {
		ListView lv = ((AppListActivity) wall.getLocalActivityManager().getActivity("AppListActivity")).getListView();
		// Clicks through the list's own listener with a freshly made row for that position,
		// passing the position as the id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	@Test
	public void wallListsTheAppsAndOpensADetail() throws Exception {
		WallActivity wall = wall();
		ListView lv = ((AppListActivity) wall.getLocalActivityManager().getActivity("AppListActivity")).getListView();
		// Row 1 is the paid app: 50 gets a pt suffix and 120 reads "120 yen", while the free app,
		// with price 0, reads Free.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("Paid Game", text(row, R.id.cyvenor_app_name));
		assertEquals("50pt", text(row, R.id.cyvenor_point));
		assertEquals("120 yen", text(row, R.id.cyvenor_app_price_label));
		assertEquals("Free", text(lv.getAdapter().getView(0, null, lv), R.id.cyvenor_app_price_label));

		click(wall, 1);
		// The click starts the detail child named AppDetailActivity. Its fields fill in only after
		// the detail is fetched, hence the wait.
		final Activity detail = wall.getLocalActivityManager().getActivity("AppDetailActivity");
		waitFor(() -> "Paid Game".equals(text(detail.getWindow().getDecorView(), R.id.cyvenor_app_name)));
		assertEquals("Install and start the app", text(detail.getWindow().getDecorView(), R.id.cyvenor_outcome_condition));
		assertEquals("Install", text(detail.getWindow().getDecorView(), R.id.cyvenor_download_button));
	}

	/** Taps the free app on the wall, installs its package, then resumes the host as the game does. */
	private void tapInstallAndResume(BooleanSupplier done) throws Exception {
		WallActivity wall = wall();
		click(wall, 0);
		// The tap opens the store page for the free app's package. No credit is expected while the
		// package is absent.
		assertEquals("market://details?id=com.example.freegame", shadowOf(wall).getNextStartedActivity().getDataString());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(retrieved.isEmpty() && failed.isEmpty()); // tapped, not installed yet
		// Adding the package to the package manager makes the app count as installed.
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.example.freegame";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pi.packageName;
		shadowOf(host.getPackageManager()).installPackage(pi);
		CyvenorUtils.start(host, receiver, "user1", "scn", true, 3000L);
		waitFor(done);
	}

	@Test
	public void tappedAndInstalledAppIsCreditedThroughRetrieve() throws Exception {
		tapInstallAndResume(() -> !retrieved.isEmpty());
		// The free app's 30 points arrive through retrieve exactly once.
		assertEquals(List.of(30), retrieved);
		assertTrue(failed.isEmpty());
	}

	@Test
	public void installCreditedToAnotherMediaEndsInFinalizeOnError() throws Exception {
		// The device's ANDROID_ID is sent as mid, and null is sent as an empty value.
		String mid = Settings.Secure.getString(host.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Posts the tap, watch and result steps for a1 under another media id before this device
		// taps. The install is therefore already recorded for a different media.
		for (String call : new String[] {"/tap", "/watch", "/result"}) {
			List<NameValuePair> p = new ArrayList<NameValuePair>();
			p.add(new BasicNameValuePair("aid", "a1"));
			p.add(new BasicNameValuePair("said", "otherMedia"));
			p.add(new BasicNameValuePair("mid", mid == null ? "" : mid));
			p.add(new BasicNameValuePair("packageName", "com.example.freegame"));
			HttpRequest.post(server.url() + call, p);
		}
		tapInstallAndResume(() -> !failed.isEmpty());
		assertTrue(retrieved.isEmpty());
		assertEquals(1, failed.size());
		// There is one failed history whose status marks it as installed by another app, and no
		// points are credited.
		assertEquals(TapHistory.STATUS_ERROR_INSTALLED_BY_ANOTHER_APP, failed.get(0).getStatus());
	}

	@Test
	public void testModeIsKeptForAnHourAfterATestModeSession() throws Exception {
		Bundle meta = shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).applicationInfo.metaData;
		// Setting MODE to 1 in the manifest metadata starts the test-mode session this test is
		// about.
		meta.putInt("net.cyvenor.sdk.MODE", 1);
		new AppInformation(host);
		meta.putInt("net.cyvenor.sdk.MODE", 0);
		new AppInformation(host); // started again at once
		// The mode stays 1 even though the metadata now says 0.
		assertEquals(1, Const.getMode());
		// and ten seconds after the test-mode session
		host.getSharedPreferences("CYVENOR_SDK_MODE", 0).edit().putLong("lastTime", System.currentTimeMillis() - 10000).commit();
		new AppInformation(host);
		assertEquals(1, Const.getMode());
	}

	@Test
	public void polledTrackingEntriesLeaveTheStore() {
		// Uses the AppInformation made active by the start call in setUp.
		AppInformation info = CyvenorFactory.activeAppInformation;
		for (String aid : new String[] {"a1", "a2"}) {
			TrackingInfo t = new TrackingInfo(info);
			t.addParam("aid", aid);
			info.addTrackingInfo(t);
		}
		// Entries come out first in, first out, each as a line beginning with 0 and a tab followed
		// by its parameters. Polling removes each one, so the third poll returns null.
		assertEquals("0\taid=a1&", info.pollTrackingInfo().toLineString());
		assertEquals("0\taid=a2&", info.pollTrackingInfo().toLineString());
		assertNull(info.pollTrackingInfo());
	}

	@Test
	public void unreachableServerShowsTheErrorDialog() throws Exception {
		// Stopping the server first makes the detail's fetch fail.
		server.stop();
		// getDetailIntent builds the detail intent for a1 directly, without going through the
		// wall.
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, CyvenorFactory.getDetailIntent(host, "a1")).setup().get();
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && String.valueOf(shadowOf(d).getMessage()).startsWith("Fail to connect internet");
		});
		// the detail never loaded, so the app has no URL to open: tapping Install opens nothing
		detail.findViewById(R.id.cyvenor_download_button).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
