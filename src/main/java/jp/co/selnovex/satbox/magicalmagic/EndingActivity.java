/*
 * Shows the ending screen by reusing the opening layout: the ending image, then the ending text
 * with the score from the Score extra padded to seven digits. The skip button is hidden, and the
 * next button plays the title sound effect, opens the title screen and finishes this activity.
 */
package jp.co.selnovex.satbox.magicalmagic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.selnovex.satbox.magicalmagic.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic.opening.TitleActivity;
import jp.co.selnovex.satbox.magicalmagic.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;

/**
 * エンディング画面(最終ステージクリア後)
 * 合計スコアを表示し、タイトルに戻る
 */
public class EndingActivity extends BaseActivity {

	/**
	 * Set on the first tap of next, so repeated taps cannot open the title screen twice, and read
	 * by onPause to free the views only when leaving this way.
	 */
	private boolean btnOnFlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opening);
		// Defaults to 0 when the extra is missing; a score of 1234 is shown as SCORE 0001234.
		int score = getIntent().getIntExtra("Score", 0);
		((ImageView) findViewById(R.id.opening_draw)).setImageResource(R.drawable.ending);
		((TextView) findViewById(R.id.opening_story)).setText(getString(R.string.ending1) + "\n\nSCORE " + String.format("%07d", score));
		findViewById(R.id.skip_btn).setVisibility(View.GONE);
		findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnOnFlg) {
					return;
				}
				btnOnFlg = true;
				EffectSoundManager.getInstance(getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				startActivity(new Intent(getApplicationContext(), TitleActivity.class));
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (btnOnFlg) {
			cleanupView(findViewById(R.id.rootStart));
		}
	}
}
