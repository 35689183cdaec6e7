/*
 * Loading screen that builds the game's shared managers before the title appears. The first
 * onResume posts a start message to mHandler, which runs an AsyncTask that calls each manager's
 * getInstance off the main thread. When the task finishes, it posts an end message, and the
 * handler opens TitleActivity and finishes this screen. The Back key is swallowed while loading.
 */
package jp.co.selnovex.satbox.magicalmagic.opening;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.AllyBulletManager;
import jp.co.selnovex.satbox.magicalmagic.manager.AllyManager;
import jp.co.selnovex.satbox.magicalmagic.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic.manager.EnemyManager;
import jp.co.selnovex.satbox.magicalmagic.manager.ExplodeManager;
import jp.co.selnovex.satbox.magicalmagic.manager.ItemBoxManager;
import jp.co.selnovex.satbox.magicalmagic.manager.ItemManager;
import jp.co.selnovex.satbox.magicalmagic.manager.MessageManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic.util.Random;

public class ObjectInit extends BaseActivity {

	private static final int OBJ_INIT_START = 0;
	private static final int OBJ_INIT_END = 1;
	private boolean mStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on the first resume only, so a pause and resume while loading does not start the
		// task and the move to the title screen a second time.
		if (!mStarted) {
			mStarted = true;
			mHandler.sendEmptyMessage(OBJ_INIT_START);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event of Back is consumed, which keeps the user on this screen while
		// loading. Every other key, and the up event, goes to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			   switch (event.getKeyCode()) {
			   case KeyEvent.KEYCODE_BACK:
				   return true;
			   }
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Built with the no-argument constructor on the main thread, so both messages are handled on
	 * the main thread, where starting the task and the next activity is done.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OBJ_INIT_START:
				ObjectManagerAsyncTask manager = new ObjectManagerAsyncTask();
				manager.execute();
				break;
			case OBJ_INIT_END:
				// TITLE
				Intent intent = new Intent(ObjectInit.this, TitleActivity.class);
				startActivity(intent);
				ObjectInit.this.finish();
				break;
			}
		}
	};
	
	private class ObjectManagerAsyncTask extends AsyncTask<Void, Void, Void> {
		private Context mContext;

		public ObjectManagerAsyncTask() {
			// Takes the application context on the main thread, so the managers built from it do
			// not hold this activity.
			mContext = getApplication().getApplicationContext();
		}
		
		/**
		 * バックグラウンドで各マネージャを生成する
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// The return values are discarded, so each call matters only for what getInstance does
			// on first use.
			System.gc();
			AllyManager.getInstance(mContext);
			EnemyManager.getInstance(mContext);
			AllyBulletManager.getInstance(mContext);
			ItemBoxManager.getInstance(mContext);
			ItemManager.getInstance(mContext);
			ExplodeManager.getInstance(mContext);
			MessageManager.getInstance(mContext);
			EffectSoundManager.getInstance(mContext);
			PreferencesManager.getInstance(mContext);
			CacheImageManager.getInstance(mContext);
			Random.getInstance();
			return null;
		}
		
		/**
		 * 終了通知
		 */
		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread. The move to the title screen is still routed
			// through the handler, like the start.
			mHandler.sendEmptyMessage(OBJ_INIT_END);
		}
	}
	
}
