/*
 * Paints one segment of a row of glossy buttons. The top half fades from a 50% to an 80% mix of
 * the color with white, and the bottom half runs from the color to 70% of it. A half-transparent
 * border is rounded according to where the segment sits among nMaxPosition segments. Alpha and
 * color filters reach only the two gradients, not the border.
 */
package jp.seltetra.sdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class GlossyButton2 extends ShapeDrawable {
  //コンストラクタ
  GlossyButton2(int color, int nPos, int nMax) {
    // クラスフィールドに設定
    nPosition = nPos;
    nMaxPosition = nMax;

    // ベースカラーの分離（Aが-1なのは 0xFFFFFFFF == -1 だから）
    int A = -1;
    // Each channel keeps its bit position, so the math below works on shifted values and masks off
    // bits that spill into the next lower channel.
    int R = (color & 0x00ff0000);
    int G = (color & 0x0000ff00);
    int B = (color & 0x000000ff);

    // グラデーションの上部の算出（0の時に白、1の時に元の RGB 値になるようにする）
    float scale = 0.5f;
    // Moves each channel halfway to 255; a channel of 0x40 gives 255 - 191 * 0.5 = 159.5, masked
    // to 0x9F, and with 0.8 below it gives 0x66.
    int top1 = ((int)(0x00FF0000 - (0x00FF0000 - R) * scale) & 0x00FF0000)
        | ((int)(0x0000FF00 - (0x0000FF00 - G) * scale) & 0x0000FF00)
        | ((int)(0x000000FF - (0x000000FF - B) * scale) & 0x000000FF) ;
    scale = 0.8f;
    int top2 = ((int)(0x00FF0000 - (0x00FF0000 - R) * scale) & 0x00FF0000)
    | ((int)(0x0000FF00 - (0x0000FF00 - G) * scale) & 0x0000FF00)
    | ((int)(0x000000FF - (0x000000FF - B) * scale) & 0x000000FF) ;

    // グラデーションの生成
    int[] colors = { (A & 0xff000000) | top1, (A & 0xff000000) | top2 };
    // The local A is -1, so every stop is fully opaque whatever alpha the input carries; in this
    // constructor the locals A, R, G and B hide the static fields.
    topDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

    // グラデーションの下部の算出（0.7の時の RGB 値になるようにする）
    scale = 0.7f;
    int bot1 = ((0x00FF0000 & R) | (0x0000FF00 & G) | (0x000000FF & B)) ;
    int bot2 = ((int)(R * scale) & 0x00FF0000) | ((int)(G * scale) & 0x0000FF00) | ((int)(B * scale) & 0x000000FF) ;

    // グラデーションの生成
    int[] colors2 = { (A & 0xff000000) | bot1, (A & 0xff000000) | bot2 };
    bottomDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors2);
  }


  //グロッシーボタンの描画
  @Override
  public void draw(Canvas canvas) {
    // 描画範囲の設定
    Rect rect = canvas.getClipBounds() ;
    Rect rectTop = new Rect(rect);
    // The halves are split with integer division; for a clip 41 tall, the top covers 0 to 21 and
    // the bottom 20 to 41, overlapping by one row.
    rectTop.bottom -= rect.height() / 2 ;
    topDrawable.setBounds(rectTop);

    Rect rectBtm = new Rect(rect);
    rectBtm.top += rect.height() / 2 ;
    bottomDrawable.setBounds(rectBtm);

    // 上・下に分けてグラデーション風に描く
    topDrawable.draw(canvas);
    bottomDrawable.draw(canvas);

	// 枠
	RectF radius = new RectF(1.0f, 1.0f, 1.0f, 1.0f);
	// A single segment is rounded on all corners. Otherwise position 0 rounds the left corners and
	// nMaxPosition - 1 rounds the right ones. Any other position, out-of-range ones included, gets
	// a plain stroked rectangle.
	if (nMaxPosition == 1) {
		float fls[] = {8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f};
		
        ShapeDrawable rrs = new ShapeDrawable(new RoundRectShape(fls, radius, fls));
        rrs.setBounds(rect);
        rrs.getPaint().setColor(borderColor);
        rrs.draw(canvas);
	} else if (nPosition == 0) {
		// Radii run top-left, top-right, bottom-right, bottom-left as x, y pairs.
		float fls[] = {8.0f, 8.0f, 0.0f, 0.0f, 0.0f, 0.0f, 8.0f, 8.0f};
        ShapeDrawable rrs = new ShapeDrawable(new RoundRectShape(fls, radius, fls));
        rect.right++;
        rrs.setBounds(rect);
        rrs.getPaint().setColor(borderColor);
        rrs.draw(canvas);	
    } else if (nPosition == (nMaxPosition-1)) {
    	float fls[] = {0.0f, 0.0f, 8.0f, 8.0f, 8.0f, 8.0f, 0.0f, 0.0f};
        ShapeDrawable rrs = new ShapeDrawable(new RoundRectShape(fls, radius, fls));
        rrs.setBounds(rect);
        rrs.getPaint().setColor(borderColor);
        rrs.draw(canvas);	
	}else {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		rect.bottom--;
		canvas.drawRect(rect, paint);
	}
	
  }

  //不透明度の設定（ここでは特に何もしていない）
  @Override
  public int getOpacity() {
    return 0;
  }

  //アルファブレンディング設定
  @Override
  public void setAlpha(int alpha) {
    topDrawable.setAlpha(alpha);
    bottomDrawable.setAlpha(alpha);
  }

  //色フィルタ設定
  @Override
  public void setColorFilter(ColorFilter cf) {
    topDrawable.setColorFilter(cf);
    bottomDrawable.setColorFilter(cf);
  }

  //角の丸み設定
  public void setCornerRadius(float tlR, float trR, float blR, float brR) {
    // The top gradient takes the upper corners and the bottom gradient the lower ones;
    // bottom-right is listed before bottom-left to follow the radii order.
    float radiiT[] = {tlR, tlR, trR, trR,
      0.0f, 0.0f, 0.0f, 0.0f};
    topDrawable.setCornerRadii(radiiT);

    float radiiB[] = {0.0f, 0.0f, 0.0f, 0.0f,
      brR, brR, blR, blR};
    bottomDrawable.setCornerRadii(radiiB);
  }

  //上部/下部の描画ドローワブルへの参照クラスフィールド
  private GradientDrawable topDrawable;
  private GradientDrawable bottomDrawable;

  //繰り返し使う色の数値定義
  private static final int A = 0xff000000;
  private static final int R = 0x00FF0000;
  private static final int G = 0x0000FF00;
  private static final int B = 0x000000FF;


  //囲み枠の色
  private int borderColor = Color.argb(0x80, 0x5F, 0x5F, 0x87);
  
  private int nPosition;
  private int nMaxPosition;
}
