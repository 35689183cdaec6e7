/*
 * Second ice background piece, placed by its bottom edge and drifting each frame, at double
 * horizontal speed during a boss battle. mNext and mActive are static, so all Ice2 instances share
 * them, separately from Ice and Ice3.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.view.StageView;

/**
 * 氷2.
 */
public class Ice2 extends BackPartsBase {
	private int mRight;
	/**
	 * True once the last moved Ice2 has gone more than one width left of its spawn x; spawn 800
	 * with width 100 gives true below x 700.
	 */
	public static boolean mNext;
	public static boolean mActive;

	/**
	 * コンストラクタ.
	 * @param position 下端の座標
	 * @param context
	 */
	public Ice2(Position position, Context context) {
		super(position, context);
		mRight = (int)position.x;
		// 指定座標を下端として置く
		mPosition.y = position.y - mSize.mHeight;
		mActive = false;
	}

	/**
	 * 移動.
	 */
	@Override
	public void move() {
		int bossSpeed = 1;
		// ボス戦中は倍速でスクロール
		if (StageView.mBossBattle) bossSpeed = 2;
		mPosition.x += mDirection.dx * bossSpeed;
		mPosition.y += mDirection.dy;
		if(mPosition.x <= -mSize.mWidth){
			mActive = false;
		}
		// 1つ前の氷が移動後に次のクジラを出す
		mNext = mPosition.x < mRight - mSize.mWidth;
	}
	
	/**
	 * 初期化.
	 * @param context
	 */
	@Override
	protected void init(Context context) {
		super.init(context);
		// 画像の設定
		setAnimationFrame(2);
		setImage(context.getResources(), R.drawable.ice3, 0);
		setImage(context.getResources(), R.drawable.ice4, 1);
		setAnimationSpeed(5);
	}
}
