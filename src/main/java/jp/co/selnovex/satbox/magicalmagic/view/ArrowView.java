/*
 * Shows an animated arrow marker on the map: init records the arrow drawable's pixel size for
 * CharacterView's positioning math, makes the view visible and always starts the map_arrow
 * animation.
 */
package jp.co.selnovex.satbox.magicalmagic.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.selnovex.satbox.magicalmagic.R;

public class ArrowView extends CharacterView {

	/**
	 * コンストラクタ
	 */
	public ArrowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * コンストラクタ
	 */
	public ArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * コンストラクタ
	 */
	public ArrowView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 初期化
	 */
	public void init() {
		// This is an overload beside CharacterView's init(boolean), not an override, and it must
		// still run before moveCharacter, which reads the arrow size from mCharOptions.
		mCharOptions = new BitmapFactory.Options();
		mCharOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.arrow,mCharOptions);

		//アニメ設定
		setVisibility(VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.map_arrow);
		startAnimation(anim);
	}


}
