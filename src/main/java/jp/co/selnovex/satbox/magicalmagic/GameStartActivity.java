/*
 * Steps through three opening story pages, each an image with a text, and then starts stage 1 in
 * normal mode. The skip button can be seen only after the opening has been finished once. Both
 * buttons end in startGame, which records that flag and blocks a second launch.
 */
package jp.co.selnovex.satbox.magicalmagic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.selnovex.satbox.magicalmagic.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;

/**
 * オープニング(ストーリー)画面
 * 読み終えるとステージ1を開始する。一度見た後はスキップできる
 */
public class GameStartActivity extends BaseActivity {

	/**
	 * DRAW and STORY are indexed by the same page number, so both arrays must keep the same
	 * length.
	 */
	private static final int[] DRAW = { R.drawable.opening1, R.drawable.opening2, R.drawable.opening3 };
	private static final int[] STORY = { R.string.opening1, R.string.opening2, R.string.opening3 };

	private int mPage;
	private boolean btnOnFlg;
	private ImageView mDraw;
	private TextView mStory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opening);
		mDraw = (ImageView) findViewById(R.id.opening_draw);
		mStory = (TextView) findViewById(R.id.opening_story);
		showPage(0);

		findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EffectSoundManager.getInstance(getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				// On the last page, index 2 of 3, the next tap starts the game instead of
				// advancing.
				if (mPage + 1 < DRAW.length) {
					showPage(mPage + 1);
				} else {
					startGame();
				}
			}
		});
		View skip = findViewById(R.id.skip_btn);
		// INVISIBLE rather than GONE keeps the button's space in the layout when it is hidden.
		skip.setVisibility(PreferencesManager.getInstance(getApplicationContext()).getOpeningFlg() ? View.VISIBLE : View.INVISIBLE);
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EffectSoundManager.getInstance(getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				startGame();
			}
		});
	}

	private void showPage(int page) {
		mPage = page;
		mDraw.setImageResource(DRAW[page]);
		mStory.setText(STORY[page]);
	}

	/**
	 * ステージ1へ
	 */
	private void startGame() {
		// Both buttons reach this point, and the flag keeps a double tap from starting two game
		// activities.
		if (btnOnFlg) {
			return;
		}
		btnOnFlg = true;
		PreferencesManager.getInstance(getApplicationContext()).setOpeningFlg(true);
		Intent intent = new Intent(getApplicationContext(), GameActivity.class);
		intent.putExtra("Stage", 1);
		intent.putExtra("Nightmare", false);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (btnOnFlg) {
			// The views are freed only when leaving through startGame, and not when the activity
			// is merely paused.
			cleanupView(findViewById(R.id.rootStart));
		}
	}
}
