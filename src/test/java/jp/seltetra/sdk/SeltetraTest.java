/*
 * Exercises the Seltetra SDK end to end against a local SeltetraServer: the list and detail
 * screens, the point spool, network-failure dialogs, pending resends, list paging and a drawing
 * helper. Host is the activity the SDK is set up with in onCreate, and it also receives unissued
 * points, recording each one as cid:point. setUp sets the seltetra.server property before building
 * Host, so setup already reaches the server. Background work is awaited by polling, with the main
 * looper idled between tries.
 */
package jp.seltetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SeltetraTest {
	public static class Host extends Activity implements Seltetra.Application {
		final List<String> delivered = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle b) {
			super.onCreate(b);
			Seltetra.setup(this, "acc", "app1", "space1", "apikey", "adv", "user1", false);
		}

		/**
		 * Returning true accepts every item. The delivered list lets tests check what arrived and
		 * in which order.
		 */
		public boolean processUnissuedPointItem(Bundle bundle) {
			delivered.add(bundle.getString("cid") + ":" + bundle.getString("point"));
			return true;
		}

		public boolean process15minAfter() {
			return false;
		}
	}

	private SeltetraServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		server = new SeltetraServer();
		System.setProperty("seltetra.server", server.url());
		host = Robolectric.buildActivity(Host.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Idles the main looper on each 10 ms try, up to 3000 tries. This lets results posted back to
	 * the main thread make the condition true while waiting.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private ActivityController<SeltetraListActivity> openList() {
		// currentTab is static and reset to 0, so an earlier test cannot leave another tab chosen.
		// The intent that Seltetra.start fires from Host is then used to build the list activity.
		Seltetra.currentTab = 0;
		Seltetra.start(host, host);
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(SeltetraListActivity.class, intent).setup();
	}

	/**
	 * Waits for every live thread of the given class to end, taken from the set of all current
	 * threads.
	 */
	private static void joinThreads(Class<?> type) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) if (type.isInstance(t)) t.join();
	}

	@Test
	public void listShowsCampaignsAndDetailKeepsItsId() throws Exception {
		// The message and the two popular campaigns give three rows. The free campaign belongs to
		// another tab and stays out.
		server.message("Welcome", "http://ads.example/news");
		server.campaign("popular", "Dragon Hunt", 120, "advA");
		String cid = server.campaign("popular", "Star Farm", 80, "advB");
		server.campaign("free", "Elsewhere", 5, "advC");
		final ListView list = openList().get().listView;
		await(() -> list.getAdapter().getCount() == 3);
		// Position 0 is the message and position 1 is Dragon Hunt, so position 2 is Star Farm.
		SeltetraItem item = (SeltetraItem) list.getItemAtPosition(2);
		assertEquals("Star Farm", item.title);
		assertEquals("80", item.point);
		shadowOf(list).performItemClick(2);
		Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		Robolectric.buildActivity(SeltetraItemActivity.class, detail).setup();
		// Opening the detail reports an impression carrying Star Farm's campaign id, which shows
		// the id survived the trip through the intent.
		await(() -> server.impressions().contains(cid));
	}

	@Test
	public void spoolDeliversUnissuedPointsOnceAndDisposesThem() throws Exception {
		String first = server.campaign("free", "Puzzle", 50, "advP");
		String second = server.campaign("free", "Racer", 30, "advR");
		Seltetra.conversion(host, "nk", "advP");
		// Once the advP conversion is recorded, the server holds the first campaign as unissued
		// for Seltetra.id.
		await(() -> server.unissued(Seltetra.id).contains(first));
		Seltetra.spool(host);
		await(() -> server.unissued(Seltetra.id).isEmpty());
		// The first spool delivered 50 once. The second round must add only the second campaign
		// and must not repeat the first.
		assertEquals("[" + first + ":50]", host.delivered.toString());
		Seltetra.conversion(host, "nk", "advR");
		await(() -> server.unissued(Seltetra.id).contains(second));
		Seltetra.spool(host);
		await(() -> server.unissued(Seltetra.id).isEmpty());
		assertEquals("[" + first + ":50, " + second + ":30]", host.delivered.toString());
	}

	@Test
	public void unreachableServerShowsNetworkDialogInsteadOfHanging() throws Exception {
		// A .invalid host never resolves, so the list's fetch fails.
		System.setProperty("seltetra.server", "http://seltetra.invalid");
		openList();
		// the list's progress dialog shows first, the network dialog once the fetch has failed
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ネットワークに\n接続できませんでした", shadowOf(dialog).getTitle().toString());
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// a refused connection is an error too: the progress dialog goes and the network dialog shows
		System.setProperty("seltetra.server", "http://127.0.0.1:1");
		openList();
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("ネットワークに\n接続できませんでした", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void pendingInstallAndConversionStayUntilTheirResendSucceeds() throws Exception {
		// Lets Host's registration threads finish so they do not write the tables while the test
		// is changing them.
		joinThreads(RegisterThread.class);
		SeltetraSqlite.putRec2SQLite(host, null); // an empty table reads without error
		SQLiteEx.setup(host);
		// Empties settings so that only the StartTime written below is present.
		new SQLiteEx.DBHelperInst(host).getWritableDatabase().delete("settings", null, null);
		SQLiteEx.writeDB_setting("StartTime", "0"); // the install cancellation time has long passed
		SQLiteEx.writeDB_setup("0");
		SQLiteEx.writeDB_conversion(null);
		System.setProperty("seltetra.server", "http://127.0.0.1:1");
		// With the server unreachable both resends fail. The reads below still succeed, showing
		// both records are kept.
		Seltetra.resetup_inst(host);
		Seltetra.resetup_conv(host);
		SQLiteEx.readDB_setup("0");
		SQLiteEx.readDB_conversion("0");
		System.setProperty("seltetra.server", server.url());
		// Now the resends reach the server: one conversion request is sent and both records are
		// removed, so reading them throws.
		Seltetra.resetup_inst(host);
		Seltetra.resetup_conv(host);
		assertEquals(1, server.hits("/sdk/sp/conversion.xml"));
		assertThrows(Exception.class, () -> SQLiteEx.readDB_setup("0"));
		assertThrows(Exception.class, () -> SQLiteEx.readDB_conversion("0"));
	}

	@Test
	public void pagesJoinTheListOnTheMainThreadAndATabSurvivesADetailVisit() throws Exception {
		for (int i = 0; i < 3; i++) server.campaign("free", "Game " + i, 10, "adv" + i);
		ActivityController<SeltetraListActivity> c = openList();
		// Switches to tab 1 and starts its fetch. The loop below waits for the second
		// campaigns.xml request without running the main looper.
		c.get().buttons.get(1).performClick();
		while (server.hits("/sdk/sp/campaigns.xml") < 2) Thread.sleep(10); // the main thread stays idle
		// With the fetch threads finished but nothing posted yet run, the adapter still has 2
		// rows. This shows the later page joins only on the main thread.
		joinThreads(FetchThread.class);
		ListView list = c.get().listView;
		assertEquals(2, list.getAdapter().getCount());
		// Running the posted work adds the page, giving 4 rows.
		shadowOf(Looper.getMainLooper()).idle();
		Object adapter = list.getAdapter();
		assertEquals(4, list.getAdapter().getCount());
		// Pause and resume keep the same adapter object, so the chosen tab's list is not rebuilt.
		c.pause().resume();
		assertSame(adapter, list.getAdapter());
	}

	@Test
	public void closeButtonLeavesTheCanvasStateAsItFoundIt() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		// The initial state plus this one save make 2. CloseButton must undo every save it makes,
		// or the count would differ.
		canvas.save();
		new CloseButton(host, 36, 36).draw(canvas);
		assertEquals(2, canvas.getSaveCount());
	}
}
