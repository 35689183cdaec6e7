/*
 * Shows the detail screen for one item passed in the intent's item bundle. It stacks a title, a
 * banner with the points, a button that opens the item's url, labelled sections for applicants,
 * conditions, description and issue time, and links to the inquiry, terms and privacy pages.
 * buildMainRow, an override from the inherited tab screen, fills the main area and also starts a
 * thread that requests a tracking image for the item's cid. Tapping an inherited tab button
 * records that tab as current and closes this screen. The banner is taken from the shared
 * Seltetra.cacheBanner when present, otherwise fetched and then cached.
 */
package jp.seltetra.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URLEncoder;

public class SeltetraItemActivity extends SeltetraTabBaseActivity {

	/**
	 * Background colour of the GET button.
	 */
	private final int pointColor = Color.argb(255, 0, 128, 0);
	private final int linkColor = Color.argb(255, 255, 255, 255);
	/**
	 * borderColor and infoColor hold the same value; section headers use infoColor and the link
	 * button outlines use borderColor.
	 */
	private final int borderColor = Color.argb(255, 255, 162, 0);
	private final int infoColor = Color.argb(255, 255, 162, 0);
	
	/**
	 * Replaces the listeners on the inherited tab buttons. Each button's tag must be an Integer,
	 * which becomes Seltetra.currentTab before the buttons are redrawn and this screen finishes.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		for(Button btn : buttons) {
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Integer tag = (Integer)v.getTag();
					Seltetra.currentTab = tag;
					updateButtons();
					finish();
				}
			});
		}
	}
	
	@Override
	protected void buildMainRow(LinearLayout l) {
		// The extra must come from SeltetraItem.getBundle; a missing extra or type key makes the
		// SeltetraItem constructor fail.
		final Bundle bundle = getIntent().getBundleExtra("item");
		final SeltetraItem item = new SeltetraItem(bundle);
		final ScrollView scrollview = new ScrollView(this);
		// Weight 1 lets the scroll view take whatever height l has left after its other rows.
		l.addView(scrollview, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));

		final LinearLayout detailPane = new LinearLayout(this);
		detailPane.setOrientation(LinearLayout.VERTICAL);
		scrollview.addView(detailPane, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// The call order here is the top-to-bottom order on screen.
		addTitleLabel(detailPane, item);
		addHeaderPane(detailPane, item);
		addbuttonPane(detailPane, item);
		addmemberPane(detailPane, item);
		addCondPane(detailPane, item);
		addDescPane(detailPane, item);
		addissuTimePane(detailPane, item);
		addFootPane(detailPane, item);

		// The tracking request runs off the UI thread and every failure is ignored, so it never
		// changes the screen. With appId a1, spaceId s2, device 'x y' and cid 7, the path ends
		// app_a1/spa_s2/device_x+y/camp_7/spimp.gif, because URLEncoder turns the space into a
		// plus.
		new Thread() {
			@Override
			public void run() {
				try {
					String dev = URLEncoder.encode(Build.DEVICE, "UTF-8");
					String logurl = String.format("%s/app_%s/spa_%s/device_%s/camp_%s/spimp.gif",
							 "http://tracking.sdk-vendor.example/img", Seltetra.appId, Seltetra.spaceId, dev, item.cid);
					Seltetra.pingURL(logurl, Seltetra.EMPTY_PARAMS);
				} catch (Throwable t) {
				}
			}
		}.start();
	}

	/**
	 * Black 16sp title whose left padding is twice the others, followed by a rule 3 raw pixels
	 * high; that height is not passed through scalePixel like the other sizes.
	 */
	private void addTitleLabel(LinearLayout l, SeltetraItem item) {
		TextView title = new TextView(this);
		title.setHeight(Seltetra.scalePixel(28));
		int px4 = Seltetra.scalePixel(4);
		title.setPadding(px4 * 2, px4, px4, px4);
		title.setText(item.title);
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		l.addView(title);
		View border = new View(this);
		border.setBackgroundColor(infoColor);
		l.addView(border, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 3));
	}

	/**
	 * Banner and spinner go into the same FrameLayout at the same 72-unit square, so the spinner
	 * covers the image until it is hidden. The point label spans the frame but is padded left by
	 * 72 plus twice px5, so its text starts beside the banner.
	 */
	private void addHeaderPane(LinearLayout parent, final SeltetraItem item)
	{
		//横幅
		FrameLayout horz = new FrameLayout(this);
		parent.addView(horz);

		//バナー画像
		int px5 = Seltetra.scalePixel(5);
		
		final ImageView imageView = new ImageView(this);
		imageView.setPadding(px5*2,px5,px5,px5);

		final ProgressBar progressBar =  new ProgressBar(this,null,android.R.attr.progressBarStyleInverse);
		progressBar.setIndeterminate(true);
		progressBar.setPadding(px5*2,px5*2,px5*2,px5*2);

		final Handler handler = new Handler();

		final String bnUrl = item.bannerUrl;
		// On a cache hit the bitmap shows at once and no request is made. On a miss the stream is
		// decoded in the fetch callback, and the view update and cache insert are posted to the
		// Handler created here.
		Bitmap image = Seltetra.cacheBanner.get(bnUrl);
		if(image != null){
			imageView.setImageBitmap(image);
			progressBar.setVisibility(View.INVISIBLE);
		}else{
			Seltetra.fetchURL(item.bannerUrl, Seltetra.EMPTY_PARAMS, new Seltetra.URLFetcher() {
				public void onReceive(InputStream inputStream) {
					final Bitmap image = BitmapFactory.decodeStream(inputStream);
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(image);
							Seltetra.cacheBanner.put(bnUrl, image);
							progressBar.setVisibility(View.INVISIBLE);
						}});
				}
			});
		}
		horz.addView(imageView, new LinearLayout.LayoutParams(Seltetra.scalePixel(72), Seltetra.scalePixel(72)));
		horz.addView(progressBar, new LinearLayout.LayoutParams(Seltetra.scalePixel(72), Seltetra.scalePixel(72)));

		TextView pointLabel = new TextView(this);
		pointLabel.setPadding(px5*2+Seltetra.scalePixel(72),px5,px5,px5);
		pointLabel.setTextColor(Color.BLACK);
		// With point 100 and unit pt this shows ポイント数: on one line and 100 pt on the next.
		pointLabel.setText("ポイント数:\n"+item.point+" "+item.unit);
		horz.addView(pointLabel, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

	}
	/**
	 * Same header-and-body layout as the description, issue-time and applicant panes: a rounded
	 * infoColor header with white text and a deeper left indent, then black body text, here the
	 * item's cond.
	 */
	private void addCondPane(LinearLayout l, SeltetraItem item) {
		RoundedDrawable based = new RoundedDrawable(infoColor,infoColor,null,new RectF(10, 8, 10, 8));
		TextView headr = new TextView(this);
		headr.setHeight(Seltetra.scalePixel(40));
		int px4 = Seltetra.scalePixel(4);
		headr.setPadding(px4*4, px4*2, px4, px4);
		headr.setText("ポイント発行条件");
		headr.setBackgroundDrawable(based);
		headr.setTextColor(Color.WHITE);
		l.addView(headr,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TextView cond = new TextView(this);
		cond.setPadding(px4*2, px4*2, px4*2, px4);
		cond.setText(item.cond);
		cond.setTextColor(Color.BLACK);
		l.addView(cond);
	}

	/**
	 * The body shows the item's desc field.
	 */
	private void addDescPane(LinearLayout l, SeltetraItem item) {
		RoundedDrawable based = new RoundedDrawable(infoColor,infoColor,null,new RectF(10, 8, 10, 8));
		TextView headr = new TextView(this);
		headr.setHeight(Seltetra.scalePixel(40));
		int px4 = Seltetra.scalePixel(4);
		headr.setPadding(px4*4, px4*2, px4, px4);
		headr.setText("キャンペーン詳細");
		headr.setBackgroundDrawable(based);
		headr.setTextColor(Color.WHITE);
		l.addView(headr,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TextView desc = new TextView(this);
		desc.setPadding(px4*2, px4*2, px4*2, px4);
		desc.setText(item.desc);
		desc.setTextColor(Color.BLACK);
		l.addView(desc);
	}

	/**
	 * The body shows the item's issue field.
	 */
	private void addissuTimePane(LinearLayout l, SeltetraItem item) {
		RoundedDrawable based = new RoundedDrawable(infoColor,infoColor,null,new RectF(10, 8, 10, 8));
		TextView headr = new TextView(this);
		headr.setHeight(Seltetra.scalePixel(40));
		int px4 = Seltetra.scalePixel(4);
		headr.setPadding(px4*4, px4*2, px4, px4);
		headr.setText("発行時間");
		headr.setBackgroundDrawable(based);
		headr.setTextColor(Color.WHITE);
		l.addView(headr,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TextView issuTime = new TextView(this);
		issuTime.setPadding(px4*2, px4*2, px4*2, px4);
		issuTime.setText(item.issue);
		issuTime.setTextColor(Color.BLACK);
		l.addView(issuTime);
	}

	//申し込み人数
	private void addmemberPane(LinearLayout l, SeltetraItem item) {
		// The body shows the item's actions field.
		RoundedDrawable based = new RoundedDrawable(infoColor,infoColor,null,new RectF(10, 8, 10, 8));
		TextView headr = new TextView(this);
		headr.setHeight(Seltetra.scalePixel(40));
		int px4 = Seltetra.scalePixel(4);
		headr.setPadding(px4*4, px4*2, px4, px4);
		headr.setText("申し込み人数");
		headr.setBackgroundDrawable(based);
		headr.setTextColor(Color.WHITE);
		l.addView(headr,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TextView member = new TextView(this);
		member.setPadding(px4*2, px4*2, px4*2, px4);
		member.setText(item.actions);
		member.setTextColor(Color.BLACK);
		l.addView(member);
	}

	/**
	 * topfoot is an empty padded row that only adds space above the foot row. The foot row holds
	 * three buttons that share one RoundedDrawable and each open a fixed page through
	 * Seltetra.openUrl.
	 */
	private void addFootPane(LinearLayout l, SeltetraItem item) {
		LinearLayout topfoot = new LinearLayout(this);
		topfoot.setGravity(Gravity.CENTER);
		int px = Seltetra.scalePixel(4);
		topfoot.setPadding(px, px*2, px, px*2);
		l.addView(topfoot,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		RoundedDrawable orng = new RoundedDrawable(linkColor,borderColor,new RectF(2,2,2,2),new RectF(0,2,2,2));

		LinearLayout foot = new LinearLayout(this);
		foot.setGravity(Gravity.CENTER);
		l.addView(foot,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		Button inq = new Button(this);
		inq.setText("お問い合わせ");
		inq.setHeight(Seltetra.scalePixel(32));
		inq.setPadding(px*2, 0, px*2, 0);
		inq.setBackgroundDrawable(orng);
		foot.addView(inq);
		//ブラウザでお問い合わせを表示
		inq.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The query puts Seltetra.appId in app, Seltetra.id in uid and Seltetra.uid in id.
				Seltetra.openUrl(SeltetraItemActivity.this, "http://api.sdk-vendor.example/smartphone/portals/inquiry_for_user?app="+Seltetra.appId+"&uid="+Seltetra.id+"&id="+Seltetra.uid);
			}});

		Button tos = new Button(this);
		tos.setText("利用規約");
		tos.setHeight(Seltetra.scalePixel(32));
		tos.setPadding(px*2, 0, px*2, 0);
		tos.setBackgroundDrawable(orng);
		foot.addView(tos);
		//ブラウザで利用規約を表示
		tos.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Seltetra.openUrl(SeltetraItemActivity.this, "http://api.sdk-vendor.example/smartphone/terms/list");
			}});

		Button priv = new Button(this);
		priv.setText("個人情報保護方針");
		priv.setHeight(Seltetra.scalePixel(32));
		priv.setPadding(px*2, 0, px*2, 0);
		priv.setBackgroundDrawable(orng);
		foot.addView(priv);
		//ブラウザで個人情報保護方針を表示
		priv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Seltetra.openUrl(SeltetraItemActivity.this, "http://corp.sdk-vendor.example/privacy/");
			}});

	}

	/**
	 * A padded, centred row holds the GET button, whose click opens item.url exactly as the bundle
	 * carried it; bottomfoot is an empty row added below it.
	 */
	private void addbuttonPane(LinearLayout l, final SeltetraItem item) {
		LinearLayout middlefoot = new LinearLayout(this);
		middlefoot.setGravity(Gravity.CENTER);
		int px = Seltetra.scalePixel(4);
		middlefoot.setPadding(px, px*2, px, px*2);
		l.addView(middlefoot,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		GlossyButton2 bkgd = new GlossyButton2(pointColor,0,1);
		bkgd.setCornerRadius(8, 8, 8, 8);

		RoundedDrawable bkgd2 = new RoundedDrawable(linkColor,borderColor,new RectF(2,2,2,2),new RectF(0,2,2,2));

		Button submit = new Button(this);
		// The fixed width of 200 scaled units keeps the button centred instead of filling the row.
		submit.setWidth(Seltetra.scalePixel(200));
		submit.setBackgroundDrawable(bkgd);
		submit.setText("ポイントをGET!!");
		submit.setTextColor(Color.WHITE);
		submit.setGravity(Gravity.CENTER);
		submit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Seltetra.openUrl(SeltetraItemActivity.this, item.url);
			}});
		middlefoot.addView(submit, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));


		LinearLayout bottomfoot = new LinearLayout(this);
		bottomfoot.setGravity(Gravity.CENTER);
		l.addView(bottomfoot,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
