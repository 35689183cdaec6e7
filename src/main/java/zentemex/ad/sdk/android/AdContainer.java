/*
 * A FrameLayout holding one ad for a MasAdView. setImageView or setIconView builds the content and
 * fetches each image through AdProxyConnector on the calling thread. setImageLink or setIconLink
 * then makes a tap open a URL. Loaded bytes are decoded into the ImageView just created. A failure
 * is stored in failed and error, which ViewRunnable checks before it shows the container.
 */
package zentemex.ad.sdk.android;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 1件の広告のビュー。画像やアイコンはその場で読み込む。 */
public class AdContainer extends FrameLayout implements AdProxyConnectorListener {
    final MasAdView masAdView;
    /**
     * The last connector that failed and its exception. They are package-private so ViewRunnable
     * can read them, and a later failure overwrites an earlier one.
     */
    AdProxyConnector failed;
    Exception error;
    private View content;
    private ImageView loading;

    public AdContainer(MasAdView masAdView) {
        super(masAdView.getContext());
        this.masAdView = masAdView;
    }

    public static double getDensity() {
        // Uses the system display metrics, e.g. where density is 2.0 a 48 dp height is 96 px.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public void setImageView(String imageUrl) {
        ImageView image = load(imageUrl);
        // FIT_CENTER scales the image to fit inside the frame and keeps its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content = image;
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIconView(String text1, String text2, String icon1Url, String icon2Url) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        for (String s : new String[] { text1, text2 }) {
            TextView t = new TextView(getContext());
            t.setText(s);
            texts.addView(t);
        }
        row.addView(load(icon1Url));
        // A width of 0 with weight 1 gives the text column all the width left between the two
        // icons.
        row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(load(icon2Url));
        content = row;
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageLink(String clickUrl, String mode) {
        link(clickUrl, mode);
    }

    public void setIconLink(String clickUrl, String mode) {
        link(clickUrl, mode);
    }

    // "overlay" はバナー全体を覆う透明なビューで、"nomal" は広告そのものでタップを受ける
    private void link(final String clickUrl, String mode) {
        // setImageView or setIconView must run first, because content is null until one of them
        // does.
        View target = content;
        if ("overlay".equals(mode)) {
            target = new View(getContext());
            // Added after the content, so it sits on top in the frame and gets the taps.
            addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        target.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
            }
        });
    }

    private ImageView load(String url) {
        loading = new ImageView(getContext());
        // run() fetches and calls back before it returns, so onAssetLoaded still finds this
        // ImageView in loading; with two icons each gets its own bitmap.
        new AdProxyConnector(url, this).run();
        return loading;
    }

    @Override
    public void onAssetLoaded(AdProxyConnector adProxyConnector) {
        byte[] data = adProxyConnector.getData();
        // decodeByteArray returns null for bytes that are not an image, which leaves the view
        // empty.
        loading.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    @Override
    public void onAssetError(AdProxyConnector adProxyConnector, Exception exception) {
        failed = adProxyConnector;
        error = exception;
    }
}
