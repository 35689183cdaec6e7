/*
 * Shows one campaign item as a popup over a translucent dark backdrop. onCreate rebuilds the
 * SeltetraItem from the "item" bundle extra. makeHeader, makeBody and makeFooter then stack an
 * orange title bar, a scrolling white body and an orange button bar in one column, with a close
 * button laid over the top right. The body's button opens item.url, and the footer's buttons open
 * item.pcurl or call Seltetra.start. The back key's down event is swallowed.
 */
package jp.seltetra.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;

public class SeltetraPopupActivity extends Activity {
	private SeltetraItem item;
	
	final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * Opaque orange, shared by the header and footer backgrounds.
	 */
	final int ORANGE = Color.argb(255, 0xff, 0xc8, 0x64);
	
	/**
	 * Set when the activity object is constructed, before onCreate, so scalePixel must already
	 * work at that point.
	 */
	final int pad5 = Seltetra.scalePixel(5);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle bundle = getIntent().getBundleExtra("item");
		// The extra must hold the fields read below. point, dlPrice and actions must parse as int,
		// or building the views throws NumberFormatException.
		item = new SeltetraItem(bundle);
		int pad = Seltetra.scalePixel(20);
		
		FrameLayout baseLayout = new FrameLayout(this);
		baseLayout.setBackgroundColor(Color.argb(80, 0, 0, 0));
		setContentView(baseLayout);
		
		LinearLayout popup = new LinearLayout(this);
		popup.setOrientation(LinearLayout.VERTICAL);
		// The top padding is double the other sides; closeRow, added later to the same
		// FrameLayout, draws over this area at the right.
		popup.setPadding(pad, pad * 2, pad, pad);
		makeHeader(popup, Util.isOrientationPortrait(this));
		makeBody(popup, Util.isOrientationPortrait(this));
		makeFooter(popup, Util.isOrientationPortrait(this));
		
		LinearLayout closeRow = new LinearLayout(this);
		closeRow.setLayoutParams(new LinearLayout.LayoutParams(
				FP, 
				WC));
		closeRow.setGravity(Gravity.RIGHT);
		closeRow.setPadding(0, Seltetra.scalePixel(24), Seltetra.scalePixel(8), 0);

		Button closeButton = new CloseButton(this, 36, 36);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		closeRow.addView(closeButton);

		baseLayout.addView(popup);
		baseLayout.addView(closeRow);
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is consumed; its up event and all other keys go to the
		// default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			}
		}
    	return super.dispatchKeyEvent(event);
    }

	private void makeHeader(LinearLayout base, boolean portrait) {
		LinearLayout topout = new LinearLayout(this);
		topout.setBackgroundColor(ORANGE);
		topout.setPadding(pad5, pad5 * 2, pad5, pad5 * 2);
		topout.setGravity(Gravity.CENTER);
		base.addView(topout, new LinearLayout.LayoutParams(
				FP, Seltetra.scalePixel(40)));
		
		TextView title = new TextView(this);
		// %1$,3d groups thousands and pads to at least three characters, and trim drops that
		// padding: 5 becomes "  5" and then "5", and 12000 becomes "12,000" with the locale's
		// grouping mark.
		title.setText("今すぐ" + 
				String.format("%1$,3d", Integer.parseInt(item.point)).trim() +
				item.unit + "をGET!");
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		topout.addView(title);
	}

	private void makeBody(LinearLayout base, boolean portrait) {
		LinearLayout btm = new LinearLayout(this);
		btm.setOrientation(LinearLayout.VERTICAL);
		btm.setBackgroundColor(Color.WHITE);
		btm.setPadding(pad5, pad5, pad5, pad5);
		btm.setLayoutParams(new LinearLayout.LayoutParams(FP, FP));

		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundColor(Color.WHITE);
		scroll.addView(btm);
		scroll.setFadingEdgeLength(0);
		// Weight 1 lets the scrolling body take the height left between the header and the footer.
		base.addView(scroll, new LinearLayout.LayoutParams(FP, FP, 1f));
		
		LinearLayout topin = new LinearLayout(this);
		topin.setOrientation(LinearLayout.VERTICAL);
		topin.setPadding(pad5, 0, 0, 0);

		LinearLayout topout = new LinearLayout(this);

		TextView title = new TextView(this);
		title.setText(item.title);
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		TextView price = new TextView(this);
		price.setText(String.format("%1$,3d", 
				Integer.parseInt(item.dlPrice)).trim() + "円");
		price.setTextColor(Color.BLACK);
		price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		
		TextView action = new TextView(this);
		// Uses the same formatting as the header, so 1234 shows as 1,234.
		String fmt = String.format("%1$,3d", Integer.parseInt(item.actions));
		action.setText(fmt.trim() + "人が利用中");
		action.setTextColor(Color.BLACK);
		action.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		topin.addView(title);
		topin.addView(price);
		topin.addView(action);

		// The icon is added first so the title, price and user count sit to its right in topout.
		makeIcon(topout);
		topout.addView(topin);
		
		LinearLayout getbtn = new LinearLayout(this);
		getbtn.setPadding(pad5, pad5 * 2, pad5, pad5 * 2);
		
		// Shows the same point text as the header, ending in GET!!; a tap opens item.url.
		Button submit = new GlossyButton(this, 0xFF008000, Color.GREEN);
		String fmt2 = String.format("%1$,3d", Integer.parseInt(item.point));
		submit.setText(fmt2.trim() + item.unit + " GET!!");
		submit.setTextColor(Color.WHITE);
		submit.setGravity(Gravity.CENTER);
		submit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Seltetra.openUrl(SeltetraPopupActivity.this, item.url);
				
			}
		});
		getbtn.addView(submit,
				new LinearLayout.LayoutParams(FP, WC));

		TextView info = new TextView(this);
		info.setText("次の条件をみたすことで\nポイントを獲得できます");
		info.setTextColor(Color.BLACK);
		info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		info.setPadding(0, 0, 0, pad5);
		info.setLayoutParams(new LinearLayout.LayoutParams(FP, WC));
		info.setGravity(Gravity.CENTER);
		
		ScrollView scroll2 = new ScrollView(this);
		TextView desc = new TextView(this);
		// The condition and the description share one text view, separated by a newline, inside
		// their own ScrollView.
		desc.setText("獲得条件: " + item.cond + "\n" + item.desc);
		desc.setTextColor(Color.BLACK);
		desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		desc.setLayoutParams(new LinearLayout.LayoutParams(
				FP, FP, 1f));
		scroll2.addView(desc, new LinearLayout.LayoutParams(FP, WC));
		btm.addView(topout);
		btm.addView(getbtn);
		btm.addView(info);
		btm.addView(scroll2);
	}

	private void makeFooter(LinearLayout base, boolean portrait) {
		LinearLayout under = new LinearLayout(this);
		under.setBackgroundColor(ORANGE);
		under.setPadding(pad5, pad5 * 2, pad5, pad5 * 2);
		under.setOrientation(LinearLayout.VERTICAL);
		base.addView(under, new LinearLayout.LayoutParams(FP, WC));

		LinearLayout buttons = new LinearLayout(this);
		
		ImageView space = new ImageView(this);
		// A blank view, pad5 * 2 wide, that separates the two footer buttons.
		space.setLayoutParams(new ViewGroup.LayoutParams(pad5 * 2, WC));
		
		buttons.setLayoutParams(new LinearLayout.LayoutParams(FP, WC, 1f));
		buttons.setGravity(Gravity.CENTER);
		
		Button detail = new GlossyButton(this, 0xFFAAAAAA, Color.WHITE);
		detail.setText("詳細を確認");
		detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Seltetra.openUrl(SeltetraPopupActivity.this, item.pcurl);
			}
		});
		Button more = new GlossyButton(this, 0xFFAAAAAA, Color.WHITE);
		more.setText("もっと見る");
		more.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Seltetra.start(SeltetraPopupActivity.this);
			}
		});

		under.setGravity(Gravity.RIGHT);

		buttons.addView(detail);
		buttons.addView(space);
		buttons.addView(more);
		under.addView(buttons,
				new LinearLayout.LayoutParams(FP, WC));

		TextView copy = new TextView(this);
		copy.setText("powered by seltetra");
		copy.setTextColor(Color.BLACK);
		copy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		copy.setGravity(Gravity.RIGHT);
		// In portrait the credit line gets its own row under the buttons; in landscape it joins
		// the button row with a left gap.
		if (portrait) {
			under.addView(copy,	new LinearLayout.LayoutParams(FP, WC));
		} else {
			copy.setPadding(pad5 * 2, 0, 0, 0);
			buttons.addView(copy);
		}
	}

	private void makeIcon(LinearLayout base) {
		final ImageView	imageView = new ImageView(this);
		final Handler handler = new Handler();
		
		// Unlike the list row, this always downloads the banner and neither reads nor fills
		// Seltetra.cacheBanner; the bitmap is applied through the Handler on the thread that built
		// the popup.
		Seltetra.fetchURL(item.bannerUrl, Seltetra.EMPTY_PARAMS, new Seltetra.URLFetcher() {
			@Override
			public void onReceive(InputStream is) {
				final Bitmap bitmap = BitmapFactory.decodeStream(is);
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
		base.addView(imageView, new LinearLayout.LayoutParams(
				Seltetra.scalePixel(72), Seltetra.scalePixel(72)));
	}
}
