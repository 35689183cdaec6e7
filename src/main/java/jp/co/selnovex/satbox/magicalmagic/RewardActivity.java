/*
 * Offers two reward buttons: one opens the Cyvenor offer wall through the intent its SDK builds,
 * and the other hands this activity to the Seltetra SDK to start its screen. This activity is not
 * finished, so it stays beneath either screen.
 */
package jp.co.selnovex.satbox.magicalmagic;

import android.os.Bundle;
import android.view.View;

import jp.co.selnovex.satbox.magicalmagic.util.BaseActivity;
import jp.seltetra.sdk.Seltetra;

import net.cyvenor.sdk.CyvenorFactory;

/**
 * リワード画面: Cyvenor のオファーウォールか Seltetra の一覧を開く
 */
public class RewardActivity extends BaseActivity {

	// 直近に付与したポイント (AllyCustom が表示して 0 に戻す)
	public static int mImagenationCoin = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward);
		findViewById(R.id.btn_cyvenor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(CyvenorFactory.getIntent(RewardActivity.this));
			}
		});
		findViewById(R.id.btn_seltetra).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Seltetra.start(RewardActivity.this);
			}
		});
	}
}
