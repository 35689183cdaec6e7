/*
 * Paints a glossy fill from one color, always fully opaque. The upper half fades from a 50% to an
 * 80% mix of the color with white, and the lower half runs from the color itself to 70% of it.
 * Alpha and color filter calls go to both halves. GlossyButton uses one of these for each button
 * state.
 */
package jp.seltetra.sdk;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class GlossyDrawable extends Drawable {

  GlossyDrawable(int color) {
    // ベースカラーの分離（Aが-1なのは 0xFFFFFFFF == -1 だから）
    int A = -1;
    // Channels stay shifted in place, and each result is masked so fractional bits do not leak
    // into the lower channel.
    int R = (color & 0x00ff0000);
    int G = (color & 0x0000ff00);
    int B = (color & 0x000000ff);

    // グラデーションの上部の算出（0の時に白、1の時に元の RGB 値になるようにする）
    float scale = 0.5f;
    // For a 0xFF channel both top stops stay 0xFF; for a 0x00 channel they are 0x7F and 0x33.
    int top1 = ((int)(0x00FF0000 - (0x00FF0000 - R) * scale) & 0x00FF0000)
        | ((int)(0x0000FF00 - (0x0000FF00 - G) * scale) & 0x0000FF00)
        | ((int)(0x000000FF - (0x000000FF - B) * scale) & 0x000000FF) ;
    scale = 0.8f;
    int top2 = ((int)(0x00FF0000 - (0x00FF0000 - R) * scale) & 0x00FF0000)
    | ((int)(0x0000FF00 - (0x0000FF00 - G) * scale) & 0x0000FF00)
    | ((int)(0x000000FF - (0x000000FF - B) * scale) & 0x000000FF) ;

    // グラデーションの生成
    int[] colors = { (A & 0xff000000) | top1, (A & 0xff000000) | top2 };
    topDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

    // グラデーションの下部の算出（0.7の時の RGB 値になるようにする）
    scale = 0.7f;
    int bot1 = ((0x00FF0000 & R) | (0x0000FF00 & G) | (0x000000FF & B)) ;
    // A 0xFF channel becomes 178.5, kept as 0xB2.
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
    // With odd heights the halves overlap by one row, since each side moves by height / 2.
    rectTop.bottom -= rect.height() / 2 ;
    topDrawable.setBounds(rectTop);

    Rect rectBtm = new Rect(rect);
    rectBtm.top += rect.height() / 2 ;
    bottomDrawable.setBounds(rectBtm);

    // 上・下に分けてグラデーション風に描く
    topDrawable.draw(canvas);
    bottomDrawable.draw(canvas);
  }

  //不透明度の設定（ここでは特に何もしていない）
  @Override
  public int getOpacity() {
    // 0 is PixelFormat.UNKNOWN.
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
  public void setCornerRadius(float radius) {
    // Only the outer corners of the whole shape are rounded; the seam between the halves stays
    // square.
    float radiiT[] = {radius, radius, radius, radius,
      0.0f, 0.0f, 0.0f, 0.0f};
    topDrawable.setCornerRadii(radiiT);

    float radiiB[] = {0.0f, 0.0f, 0.0f, 0.0f,
      radius, radius, radius, radius};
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
}
