/*
 * Activity base that requests a window with no title bar right after the framework's onCreate,
 * before any subclass sets its content.
 */
package jp.seltetra.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class SeltetraBaseActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
