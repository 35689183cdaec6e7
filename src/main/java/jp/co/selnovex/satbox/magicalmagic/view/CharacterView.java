/*
 * Places and animates a map character image inside a RelativeLayout. setRatio stores the window
 * scale, init records the sprite's pixel size and can start the map_select animation, and
 * moveCharacter turns a MapPosition index into scaled top-left margins. Both setRatio and init
 * must come before moveCharacter, whose math reads their fields.
 */
package jp.co.selnovex.satbox.magicalmagic.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.MapPosition;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

public class CharacterView extends ImageView {

	/**
	 * コンストラクタ
	 */
	public CharacterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
	}

	/**
	 * コンストラクタ
	 */
	public CharacterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
	}

	/**
	 * コンストラクタ
	 */
	public CharacterView(Context context) {
		super(context);

		mContext = context;
	}

	/**
	 * 現在のウインドウの幅・高さを元に倍率を設定する
	 *
	 * @param widthRatio	幅の拡大比率
	 * @param heightRatio	高さの拡大比率
	 */
	public void setRatio(float widthRatio, float heightRatio) {
		mWidthRatio = widthRatio;
		mHeightRatio = heightRatio;
	}

	/**
	 * 初期化
	 */
	public void init(boolean flg) {
		mCharOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and loads
		// no bitmap; moveCharacter centers on those sizes.
		mCharOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.ally1,mCharOptions);

		//アニメ設定
		setVisibility(VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.map_select);
		if(flg) {
			startAnimation(anim);
		}
	}

	/**
	 * キャラ移動
	 */
	public void moveCharacter(int charPos) {
		// Indexes outside 0 to length minus one leave the view where it is.
		if(charPos < 0 || MapPosition.getMappositionLength() <= charPos) {
			return;
		}
		//表示位置解析
		Position charPosition = MapPosition.getStagePosition(charPos);
		// Centers the sprite on the map point, scales it, then subtracts fixed pixels; for x 200,
		// outWidth 40 and ratio 1.5: (200 - 20) * 1.5 - 10 = 260.
		int basex = (int) ((charPosition.x - (mCharOptions.outWidth / 2)) * mWidthRatio) - 10;
		int basey = (int) ((charPosition.y - (mCharOptions.outHeight / 2)) * mHeightRatio) - 60;

		//移動
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
		layoutParams.setMargins(basex, basey, 0, 0);
		this.setLayoutParams(layoutParams);
		this.invalidate();
	}

	/**
	 * コマ送りアニメーション終了
	 */
	public void stop() {
		clearAnimation();
	}

	protected Context mContext;
	protected float mWidthRatio;
	protected float mHeightRatio;
	protected BitmapFactory.Options mCharOptions;
}
