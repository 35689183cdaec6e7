/*
 * Builds a button whose background is a state list of two GlossyDrawables with corners of 10
 * scaled pixels. It uses the on color when pressed or focused and the off color otherwise.
 */
package jp.seltetra.sdk;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

public class GlossyButton extends Button {

    GlossyButton(Context context,int buttonColorOff,int buttonColorOn) {
        super(context);

        StateListDrawable bd = new StateListDrawable();

        GlossyDrawable gdPressed = new GlossyDrawable(buttonColorOn);
        gdPressed.setCornerRadius(Seltetra.scalePixel(10));
        // StateListDrawable takes the first matching entry, so pressed and focused must come
        // before enabled and the empty catch-all.
        bd.addState(new int[] {android.R.attr.state_pressed}, gdPressed);
        bd.addState(new int[] {android.R.attr.state_focused}, gdPressed);
        
        GlossyDrawable gdNotFocus = new GlossyDrawable(buttonColorOff);
        gdNotFocus.setCornerRadius(Seltetra.scalePixel(10));
        bd.addState(new int[] {android.R.attr.state_enabled}, gdNotFocus);
        bd.addState(new int[] {}, gdNotFocus);
        
        setBackgroundDrawable(bd);
    }
}
