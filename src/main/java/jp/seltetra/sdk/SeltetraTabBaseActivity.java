/*
 * Builds a tabbed screen in code as a vertical stack: a top bar with a back button and title, a
 * main area supplied by the subclass, and a bottom bar with one button per tabInfos entry.
 * Seltetra.currentTab selects the active tab: updateButtons disables that tab's button and gives
 * it the "on" color. getCurrentType maps the same index to a type name for subclasses.
 */
package jp.seltetra.sdk;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class SeltetraTabBaseActivity extends SeltetraBaseActivity {
	/** 画面の名前とタイプ名 */
	protected String tabInfos[][] = new String[][] {
			new String[] { "HOT", "popular" },
			new String[] { "Free", "free" },
			new String[] { "New!", "new" },
			new String[] { "おすすめ", "top" },
			new String[] { "アプリ", "apps" }
	};
	/**
	 * baseColor paints both bar backgrounds, buttonOnColor the selected tab and back button,
	 * buttonOffColor the other tabs.
	 */
	private int baseColor = Color.argb(0xff, 135, 155, 190);
	private int buttonOffColor = Color.argb(0xff, 145, 165, 190);
	private int buttonOnColor = Color.argb(0xff, 85, 125, 170);
	
	/**
	 * Filled by buildBottomRow in tabInfos order, so list index i is tab i.
	 */
	protected ArrayList<Button> buttons;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must exist before buildBottomRow, which adds to it.
		buttons = new ArrayList<Button>();
		
		LinearLayout baseLayout = new LinearLayout(this);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setBackgroundColor(Color.WHITE);
		setContentView(baseLayout);
		
		// Call order sets vertical order, since each builder appends to the same vertical
		// LinearLayout.
		buildTopRow(baseLayout);
		buildMainRow(baseLayout);
		buildBottomRow(baseLayout);
	}
	
	protected abstract void buildMainRow(LinearLayout baseVL);
	
	protected void onFinish() {
		// override to receive onFinish() event
	}
	
	/** タイプを取得する */
	protected String getCurrentType() {
		// tabInfos row index comes from Seltetra.currentTab, so it must stay within
		// 0..tabInfos.length-1 or this throws ArrayIndexOutOfBoundsException; column 1 is the type
		// name.
		return tabInfos[Seltetra.currentTab][1];
	}
	
	protected void buildTopRow(LinearLayout baseVL) {
		/* build top row */
		RelativeLayout topHL = new RelativeLayout(this);
		topHL.setBackgroundDrawable(new GlossyDrawable(baseColor));
		int padding = Seltetra.scalePixel(4);
		topHL.setPadding(padding, padding, padding, 0);
		topHL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Seltetra.scalePixel(40)));
		baseVL.addView(topHL);
		
		// Backボタン
		Button backBtn = new Button(this);
		backBtn.setText("back");
		backBtn.setTextColor(Color.WHITE);
		GlossyButton2 gd = new GlossyButton2(buttonOnColor, 0, 1);
		gd.setCornerRadius(8, 8, 8, 8);
		backBtn.setBackgroundDrawable(gd);
		backBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		backBtn.setOnClickListener(new View.OnClickListener() {
			// finish() comes first, so subclasses get onFinish after the activity is already
			// closing.
			public void onClick(View v) {
				finish();
				onFinish();
			}
		});
		topHL.addView(backBtn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Seltetra.scalePixel(32)));
		
		// タイトル
		TextView title = new TextView(this);
		title.setGravity(Gravity.CENTER);
		title.setText("ポイントをGET!");
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		topHL.addView(title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	/** bottom の行を作成する */
	protected void buildBottomRow(LinearLayout baseVL) {
		/* build bottom row */
		LinearLayout bottomHL = new LinearLayout(this);
		bottomHL.setBackgroundDrawable(new GlossyDrawable(baseColor));
		int padding = Seltetra.scalePixel(5);
		bottomHL.setPadding(padding, padding, padding, padding);
		bottomHL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Seltetra.scalePixel(40)));
		baseVL.addView(bottomHL);
		
		for (int i = 0; i < tabInfos.length; i++) {
			String[] tabInfo = tabInfos[i];
			// Temporary background; updateButtons replaces it right after the loop.
			GlossyButton2 bkgd = new GlossyButton2(buttonOnColor, 0, 1);
			bkgd.setCornerRadius(8, 8, 8, 8);
			
			Button button = new Button(this);
			button.setBackgroundDrawable(bkgd);
			button.setText(tabInfo[0]);
			button.setTextColor(Color.WHITE);
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			// Weight 1 on every button splits the row width evenly among the tabs.
			bottomHL.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Seltetra.scalePixel(34), 1));
			buttons.add(button);
		}
		
		updateButtons();
		

		WebView webView = new WebView(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
	}
	
	/** ボタンの色をアップデートする */
	void updateButtons() {
		for (int i = 0; i < buttons.size(); i++) {
			Button button = buttons.get(i);
			// Each button carries its tab index as an Integer tag.
			button.setTag(new Integer(i));
			GlossyButton2 draw;
			// With currentTab 2 and five tabs, button 2 is disabled and drawn in the "on" color
			// while buttons 0, 1, 3 and 4 stay enabled in the "off" color.
			if (Seltetra.currentTab == i) {
				button.setEnabled(false);
				draw = new GlossyButton2(buttonOnColor, i, buttons.size());
			}
			else {
				button.setEnabled(true);
				draw = new GlossyButton2(buttonOffColor, i, buttons.size());
			}
			
			// 両端のドロワブルは角を丸める
			if (i == 0)
				draw.setCornerRadius(8, 0, 8, 0);
			else if (i == buttons.size() - 1)
				draw.setCornerRadius(0, 8, 0, 8);
			
			button.setBackgroundDrawable(draw);
		}
	}
}
