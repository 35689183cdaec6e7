/*
 * Scrolling hill background placed with its bottom at the given point, animating hills5 and
 * hills6, doubling horizontal speed in a boss battle and lowering a class-wide flag once off the
 * left edge.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.view.StageView;

/**
 * 丘3.
 */
public class Hills3 extends BackPartsBase {
	/**
	 * Static and shared across every Hills3; the constructor resets it to false as well.
	 */
	public static boolean mActive;

	/**
	 * コンストラクタ.
	 * @param position 下端の座標
	 * @param context
	 */
	public Hills3(Position position, Context context) {
		super(position, context);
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
		// True once the whole width has passed x = 0, e.g. x ≤ -300 for a 300 px wide image.
		if(mPosition.x <= -mSize.mWidth){
			mActive = false;
		}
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
		setImage(context.getResources(), R.drawable.hills5, 0);
		setImage(context.getResources(), R.drawable.hills6, 1);
		setAnimationSpeed(5);
	}
}
