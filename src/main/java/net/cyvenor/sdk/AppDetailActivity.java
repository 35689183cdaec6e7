/*
 * Shows the detail screen for one app passed in the intent extra "httpDataList". On create and on
 * restart it shows a waiting animation and starts detailLoader on a new thread. The loader fetches
 * the full record by id and posts the view update back through the Handler, or posts an
 * ErrorDialog matched to the exception type. jumpMarket sends a tap event and opens the app's jump
 * URL.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.io.IOException;
import java.io.InterruptedIOException;

import net.cyvenor.util.ErrorDialog;
import net.cyvenor.util.ServerMaintenanceException;
import net.cyvenor.util.Waiting;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * アプリ詳細画面
 * 
 */
public class AppDetailActivity extends Activity
{
	/**
	 * This first holds the object from the intent; detailLoader replaces it with the record
	 * fetched by id.
	 */
	private DaoApp daoApp = null;
	/**
	 * The Handler is created while the activity is constructed, so its posted runnables run on
	 * that thread, which is where the view update and dialogs must run.
	 */
	private final Handler handler = new Handler();

	private Activity sendActivity = null;

	/**
	 * This runs off the UI thread. It reads the id from the current daoApp, so a restart fetches
	 * by the id of the record loaded last.
	 */
	private Runnable detailLoader = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				String appId = daoApp.getAppId();
				Log.d("CyvenorSDK", "appId=" + daoApp.getAppId());

				// The field is reassigned here, and the posted runnable reads the field, not a
				// local, when it sets the view data.
				daoApp = CyvenorFactory.getDaoApp(appId);
				Log.d("CyvenorSDK", "Loaded app = " + daoApp.getAppId());
				handler.post(new Runnable()
				{
					public void run()
					{
						daoApp.setViewData(sendActivity);
						Waiting.dismiss();
					}
				});
			}
			catch (final ServerMaintenanceException e)
			{
				final ErrorDialog errorDialog = new ErrorDialog(
						sendActivity,
						"Server is under maintenance. Sorry for the inconvenience.");
				// ErrorDialog is posted as a Runnable. Only the maintenance case uses the
				// two-argument constructor; every network and general error passes true.
				handler.post(errorDialog);
			}
			catch (final ConnectionPoolTimeoutException e)
			{
				final ErrorDialog errorDialog = new ErrorDialog(sendActivity,
						"Fail to connect internet, because timeout.", true);
				handler.post(errorDialog);
			}
			catch (final ConnectTimeoutException e)
			{
				final ErrorDialog errorDialog = new ErrorDialog(sendActivity,
						"Fail to connect internet, timeout.", true);
				handler.post(errorDialog);
			}
			catch (final InterruptedIOException e)
			{
				final ErrorDialog errorDialog = new ErrorDialog(sendActivity,
						"Fail to connect internet, interrupted io exception.",
						true);
				handler.post(errorDialog);
			}
			catch (final IOException e)
			{
				final ErrorDialog errorDialog = new ErrorDialog(sendActivity,
						"Fail to connect internet! io exception.", true);
				handler.post(errorDialog);
			}
			catch (final Exception e)
			{
				e.printStackTrace();
				final ErrorDialog errorDialog = new ErrorDialog(sendActivity,
						"Sorry, an error occurred", true);
				handler.post(errorDialog);
			}
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// A failed initialize only posts an error dialog; layout setup, loading and sendView
			// still go ahead.
			CyvenorFactory.initialize(this);
		}
		catch(Exception e){
			// 初期化エラー
			final ErrorDialog errorDialog = new ErrorDialog(
					this, "Error: " + e.getMessage());
			handler.post(errorDialog);
		}
		
		
		try
		{
			// If the layout cannot be set, onCreate returns before sendActivity is set and before
			// any loader thread starts.
			setContentView(Const.getProperLayoutId("cyvenor_detail"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		sendActivity = this;
		final Bundle extras = getIntent().getExtras();
		// The extras are read without a null check, so an intent without extras throws here.
		daoApp = (DaoApp) extras.getSerializable("httpDataList");

		// アニメーション表示
		Waiting.show(this);
		// The loader thread is started before the view event is sent, so loading does not wait on
		// sendView.
		new Thread(detailLoader).start();

		Log.d("rec_appid", daoApp.getAppId());

		try
		{
			// Any exception from sending the view event is ignored.
			CyvenorFactory.sendView(daoApp.getAppId());
		}
		catch (Exception e)
		{

		}

	}

	@Override
	protected void onRestart()
	{
		super.onRestart();

		// アニメーション表示
		Waiting.show(this);
		// Each restart starts a new loader thread, re-fetching the details and showing the waiting
		// animation again.
		new Thread(detailLoader).start();

		Log.d("rec_appid", daoApp.getAppId());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * マーケットへ遷移する
	 */
	public void jumpMarket(View view)
	{
		//ダウンロードタップトラッキングの送信
		try
		{
			Log.d("CyvenorSDK", "sendTapTracking");
			// A failed tap send is only logged; opening the URL still proceeds.
			CyvenorFactory.sendDownloadTap(daoApp);
		}
		catch (final Exception e)
		{
			Log.d("CyvenorSDK", e.toString());
		}

		// With no URL there is nothing to open; a failure is logged only when startActivity
		// throws.
		String strUri = daoApp.getJumpUrl();
		
		if(strUri != null){
			Log.d("CyvenorSDK", strUri);
		}
		else{
			return;
		}

		final Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(strUri));
		
		// The new-task flag lets the viewer for the URL start in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		try
		{
			startActivity(intent);
		}
		catch (final Exception e)
		{
			Log.d("CyvenorSDK", e.toString());
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{

		final String tag = "AppDetailActivity.onKeyDown: ";
		Log.d("CyvenorSDK", tag + "back");

		switch (keyCode)
		{

		case KeyEvent.KEYCODE_BACK:
			// When embedded in a parent activity, the back key goes to the parent so the parent
			// handles it.
			if (getParent() != null)
			{
				return getParent().onKeyDown(keyCode, event);
			}
			else
			{
				return super.onKeyDown(keyCode, event);
			}
		default:
			return super.onKeyDown(keyCode, event);

		}
	}

	public DaoApp getDaoapp()
	{
		return daoApp;
	}
}
