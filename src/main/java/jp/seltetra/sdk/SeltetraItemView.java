/*
 * Builds the view for one list row. A NORMAL row stacks a 50-unit banner square under a small
 * spinner and puts the title and the point-and-unit text to its right. The banner comes from
 * Seltetra.cacheBanner when it is there; otherwise it is fetched, decoded, cached and shown, and
 * the spinner is then hidden. MESSAGE and MORE rows are a single centred line of text, 50 units
 * high.
 */
package jp.seltetra.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;

/**
 * One list row built from a SeltetraItem; the item's type picks which layout is built, and any other
 * type leaves the row empty.
 */
public class SeltetraItemView extends FrameLayout {
	SeltetraItem item;
	@SuppressWarnings("deprecation")
	SeltetraItemView(Context context, SeltetraItem item) {
		super(context);
		this.item = item;
		if (item.type == SeltetraItem.ItemType.NORMAL) {
			initNormal(context, item);
		} else if (item.type == SeltetraItem.ItemType.MESSAGE) {
			initMessage(context, item);
		} else if (item.type == SeltetraItem.ItemType.MORE) {
			initMore(context, item);
		}
	}
	
	private void initMessage(Context context, SeltetraItem item) {
		DressyTextView v = new DressyTextView(context);
		v.setGravity(Gravity.CENTER);
		v.setText(item.title);
		v.setTextColor(Color.BLACK);
		addView(v, new LayoutParams(LayoutParams.FILL_PARENT, Seltetra.scalePixel(50)));
	}
	
	private void initMore(Context context, SeltetraItem item) {
		TextView v = new TextView(context);
		v.setGravity(Gravity.CENTER);
		v.setText("もっと見る");
		v.setTextColor(Color.BLACK);
		addView(v, new LayoutParams(LayoutParams.FILL_PARENT, Seltetra.scalePixel(50)));
	}
	
	@SuppressWarnings("deprecation")
	private void initNormal(Context context, final SeltetraItem item) {
		final ImageView	imageView = new ImageView(context);
		// The spinner is added after the image in this FrameLayout, so it draws over the same
		// top-left square until the banner is set.
		final ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallInverse);
		final int pad5 = Seltetra.scalePixel(5);
		progressBar.setIndeterminate(true);
		progressBar.setPadding(pad5 * 2, pad5 * 2, pad5 * 2, pad5 * 2);
		addView(imageView, new LinearLayout.LayoutParams(Seltetra.scalePixel(50), Seltetra.scalePixel(50)));
		addView(progressBar, new LinearLayout.LayoutParams(Seltetra.scalePixel(50), Seltetra.scalePixel(50)));
		
		
		// The Handler is created on the constructing thread, so the posted Runnable below updates
		// the views and the cache on that thread, whatever thread delivers onReceive.
		final Handler handler = new Handler();
		final String bannerUrl = item.bannerUrl;
		// Banners are cached by URL, so a row built for a URL that has already loaded skips the
		// download and shows the image at once.
		Bitmap image = Seltetra.cacheBanner.get(bannerUrl);
		if (image != null) {
			imageView.setImageBitmap(image);
			progressBar.setVisibility(View.INVISIBLE);
		} else {
			Seltetra.fetchURL(item.bannerUrl, Seltetra.EMPTY_PARAMS, new Seltetra.URLFetcher() {
				@Override
				public void onReceive(InputStream is) {
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					handler.post(new Runnable() {
						@Override
						public void run() {
							Seltetra.cacheBanner.put(bannerUrl, bitmap);
							imageView.setImageBitmap(bitmap);
							progressBar.setVisibility(View.INVISIBLE);
						}
					});
				}
			});
		}
		
		LinearLayout vertLayout = new LinearLayout(context);
		vertLayout.setOrientation(LinearLayout.VERTICAL);
		// The 55-unit left padding is the 50-unit banner width plus a 5-unit gap, so the text
		// column starts to the right of the image it overlaps in the FrameLayout.
		vertLayout.setPadding(Seltetra.scalePixel(55), 0, 0, 0);
		addView(vertLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		TextView label = new TextView(context);
		label.setText(item.title);
		label.setTextColor(Color.BLACK);
		vertLayout.addView(label);

		TextView point = new TextView(context);
		point.setText(item.point + " " + item.unit);
		vertLayout.addView(point);
		
		setPadding(pad5, pad5, pad5, pad5);
	}
}
