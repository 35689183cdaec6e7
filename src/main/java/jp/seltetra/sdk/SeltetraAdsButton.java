/*
 * Borderless image button: the constructor clears the background and registers the button as its
 * own click listener, but its onCreate and onClick bodies do nothing.
 */
package jp.seltetra.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class SeltetraAdsButton extends ImageButton implements View.OnClickListener
{
	Context gcontext;

	public SeltetraAdsButton(Context context) 
	{
		super(context);
		gcontext = context;
		super.setBackgroundDrawable(null);
		super.setOnClickListener(this);
	}

	public void onCreate(Bundle savedInstanceState) 
	{
		
	}

	public void onClick(View v) 
	{
		
	}
}
