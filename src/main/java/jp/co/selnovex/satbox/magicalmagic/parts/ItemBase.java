/*
 * Base for pickups that drift left 2 px per frame and refresh their hit rectangle after each move;
 * subclasses attach images and an Item kind.
 */
package jp.co.selnovex.satbox.magicalmagic.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic.util.Item;
import jp.co.selnovex.satbox.magicalmagic.util.Position;

/**
 * アイテムの基底クラス
 */
public class ItemBase extends BaseObject {

	private Item mItem;		// アイテム種別

	/** コンストラクタ
	 * @param position	座標設定（値をコピーする）
	 * @param appContext	アプリケーションコンテキスト
	 */
	public ItemBase(Position position, Context appContext) {
		// Copies the coordinates so later changes to the caller's Position do not move the item.
		mPosition.x = position.x;
		mPosition.y = position.y;
		calcDirection();
	}

	/**
	 * 移動時の向き算出（ゆっくり左へ流れる）
	 */
	@Override
	protected void calcDirection() {
		mDirection.dx = -2;
		mDirection.dy = 0;
	}

	/**
	 * 移動処理（当たり判定は x, y, 幅, 高さ）
	 */
	@Override
	public void move() {
		super.move();
		// Rect.set takes right and bottom, so here they hold width and height, as HitObject.isHit2
		// expects.
		mHit.set((int)mPosition.x, (int)mPosition.y, mSize.mWidth, mSize.mHeight);
	}

	public void setItem(Item item) {
		mItem = item;
	}

	public Item getItem() {
		return mItem;
	}
}
