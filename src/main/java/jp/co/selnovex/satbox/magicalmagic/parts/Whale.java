/*
 * A scrolling background whale with two animation frames. The static flags mNext and mActive are
 * shared by every Whale, so whichever instance moved last decides them. mNext turns true once a
 * whale has travelled a full width left of its start, and mActive drops to false once it is fully
 * past the left edge.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.view.StageView;

/**
 * クジラ.
 */
public class Whale extends BackPartsBase {
	private int mRight;
	public static boolean mNext;
	public static boolean mActive;

	/**
	 * コンストラクタ.
	 * @param position
	 * @param context
	 */
	public Whale(Position position, Context context) {
		super(position, context);
		// 初期化
		init(context);
		// 座標設定
		mRight = (int)position.x;
		// Subtracting the height puts the whale's bottom edge at the given y. The Rect constructor
		// sets neither this nor mRight, so mRight stays 0 there.
		mPosition.y = position.y -mSize.mHeight;
		// アクティブ解除
		mActive = false;
	}

	/**
	 * コンストラクタ.
	 * @param rect
	 * @param context
	 */
	public Whale(Rect rect, Context context) {
		super(rect, context);
		// 初期化
		init(context);
	}

	/**
	 * 移動.
	 */
	@Override
	public void move() {
		int bossSpeed = 1;
		// 背景スクロール
		if (StageView.mBossBattle) bossSpeed = 2;
		// During a boss battle the horizontal step doubles, for example from -3 to -6 per move.
		mPosition.x += mDirection.dx * bossSpeed;
		mPosition.y += mDirection.dy;
		if(mPosition.x <= -mSize.mWidth){
			mActive = false;
		}
		// 1つ前のクジラが移動後に次のクジラを出す
		if(mPosition.x < mRight - mSize.mWidth){
			// With a start x of 800 and a width of 200, this becomes true once x drops below 600.
			mNext = true;
		}else{
			mNext = false;
		}
	}
	
	/**
	 * 初期化.
	 * @param context
	 */
	protected void init(Context context) {
		super.init(context);
		// 画像の設定
		setAnimationFrame(2);
		setImage(context.getResources(), R.drawable.whale1, 0);
		setImage(context.getResources(), R.drawable.whale2, 1);
		setAnimationSpeed(5);
	}
}
