/*
 * Tests the MasAdView banner against a local AdServer that hands out the ad records queued with
 * addAd and serves image assets. setUp registers a 320 by 48 PNG under /banner.png. nextAd runs
 * the main looper in 5 s steps of virtual time while also sleeping in real time, until the view's
 * first child is a new AdContainer. The tests cover an image ad followed by an icon ad in
 * ClearActivity, placement through AdProxy.create, and refusal of bad records.
 */
package zentemex.ad.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.opening.ClearActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MasAdViewTest {
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        System.setProperty("zentemex.server", server.url());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(320, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.putAsset("/banner.png", png.toByteArray());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the record the tests use as an image ad, type 1, whose image URL points at the local
     * server.
     */
    private String imageAd(String image, String click) {
        return "{\"type\":\"1\",\"imageurl\":\"" + server.url() + image + "\",\"clickurl\":\"" + click + "\"}";
    }

    /**
     * Up to 300 tries. old is the container already shown, so only a different first child counts
     * as a new ad, and the call fails if none appears.
     */
    private static AdContainer nextAd(MasAdView view, View old) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            if (view.getChildCount() > 0 && view.getChildAt(0) != old)
                return (AdContainer) view.getChildAt(0);
            Thread.sleep(10);
        }
        throw new AssertionError("no ad shown");
    }

    @Test
    public void bannerShowsImageAdThenIconAdAndTapOpensClickUrl() throws Exception {
        server.addAd(imageAd("/banner.png", "http://adv.example/a"));
        server.addAd("{\"type\":\"4\",\"icon1url\":\"" + server.url() + "/banner.png\",\"icon2url\":\"" + server.url()
                + "/banner.png\",\"text1\":\"Magic\",\"text2\":\"Play now\",\"clickurl\":\"http://adv.example/b\"}");
        // ClearActivity is given two star arrays of 7 entries, and its layout holds the MasAdView
        // with id adproxy.
        activity = Robolectric.buildActivity(ClearActivity.class,
                new Intent().putExtra("StarSNum", new int[7]).putExtra("StarBNum", new int[7])).setup().get();
        MasAdView view = (MasAdView) activity.findViewById(R.id.adproxy);

        AdContainer image = nextAd(view, null);
        ImageView iv = (ImageView) image.getChildAt(0);
        // An intrinsic width of 320 matches the served PNG, showing that the image was fetched and
        // decoded.
        assertEquals(320, iv.getDrawable().getIntrinsicWidth());
        iv.performClick();
        assertEquals("http://adv.example/a", shadowOf(activity).getNextStartedActivity().getDataString());

        // The second queued record is the icon ad with two icons and two texts, and it replaces
        // the image ad.
        AdContainer icon = nextAd(view, image);
        ArrayList<View> texts = new ArrayList<>();
        icon.findViewsWithText(texts, "Play now", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, texts.size());
        // Tapping child 1 of the icon container opens the icon ad's own click URL, b rather than
        // a.
        icon.getChildAt(1).performClick();
        assertEquals("http://adv.example/b", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void adIsShownAtThePositionAndHeightAskedFor() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MasAdView view = new MasAdView(activity, Robolectric.buildAttributeSet().build());
        // Position 2 and height 60 are requested, and the child's layout height must equal 60 as
        // converted by scaleSize.
        AdProxy ad = AdProxy.create(view, imageAd("/banner.png", "http://adv.example/a"), null, 2, 320, 60, new AdContainer(view));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ad.getPosition());
        assertEquals(ad.scaleSize(60), view.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void wrongRecordIsRefusedAndFailuresAreHeardUntilAGoodAdShows() throws Exception {
        // The extra key makes create refuse this record, and it returns null even with a null view
        // and container.
        String wrong = "{\"type\":\"1\",\"imageurl\":\"x\",\"clickurl\":\"y\",\"extra\":\"z\"}";
        assertNull(AdProxy.create(null, wrong, null, 0, 320, 48, null));
        // Queue order: the refused record, then an image that fails to load, then a good one.
        server.addAd(wrong);
        server.addAd(imageAd("/missing.png", "http://adv.example/a"));
        server.addAd(imageAd("/banner.png", "http://adv.example/c"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 6 s apart, so the step of nextAd that shows the good ad ends before the next request
        MasAdView view = new MasAdView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.requestInterval, "6").build());
        activity.setContentView(view);

        AdContainer shown = nextAd(view, null);
        assertNotNull(((ImageView) shown.getChildAt(0)).getDrawable());
        // A count of 3, one per queued record, shows the view kept requesting after both failures
        // until the good ad showed.
        assertEquals(3, server.impressions);
    }
}
