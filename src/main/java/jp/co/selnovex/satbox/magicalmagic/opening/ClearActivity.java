/*
 * Shows the stage-clear screen and leads to the next step of the game. onCreate reads the player's
 * state from the launching intent, fills in per-star counts and scores, works out the stage score
 * and raises the saved highest stage. The rank button opens a name dialog whose OK hands the stage
 * score to RegistScoreController, and the listener reacts to the result. The next button posts
 * OBJ_INIT_START to mHandler, which runs ObjectManagerAsyncTask to preload images behind a
 * spinner; that task posts OBJ_INIT_END, which starts EndingActivity or GameActivity and finishes.
 * Boolean flags guard against repeated taps and tell onPause whether to hide views.
 */
package jp.co.selnovex.satbox.magicalmagic.opening;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.co.selnovex.satbox.magicalmagic.EndingActivity;
import jp.co.selnovex.satbox.magicalmagic.GameActivity;
import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

public class ClearActivity extends BaseActivity {

	/**
	 * Sizes the three TextView arrays and every per-star loop, so the StarSNum and StarBNum intent
	 * arrays must hold at least this many entries.
	 */
	private final int STAR_NUM_MAX = 7;
	/**
	 * True from the moment the rank button opens the dialog until CANCEL is pressed or a
	 * submission fails, so a second tap cannot open another dialog.
	 */
	public boolean mPushEntry;
	/**
	 * Set only after a successful score entry, which blocks any further entry from this screen.
	 */
	private boolean mRanking;
	private TextView TStageScore;
	private TextView[] TStarNum;
	private TextView[] TStarTotal;
	private TextView[] TStarScore;
	private TextView TTotalScore;
	private TextView stageScore;
	private TextView totalScore;
	private Button rankBtn;
	private Button stgBtn;
	private boolean[] mInputKey;
	private int mShot;
	private int mShotPower;
	private int mShotSpeed;
	private int mPower;
	private int mShield;
	private int mStatus;
	private int mStage;
	private int mTotalScore;
	private int mStageScore;
	private boolean mNightmare;
	private boolean hyperFlg;
	private int pos;
	/**
	 * Message codes for mHandler: START launches the preload task, END navigates away once it is
	 * done.
	 */
	private static final int OBJ_INIT_START = 0;
	private static final int OBJ_INIT_END = 1;
	/**
	 * Set just before leaving through the next button or the finish menu item, so onPause hides
	 * the score views only on those exits; onRestart clears it again.
	 */
	private boolean btnOnFlg;
	/**
	 * Never reset, so the next button triggers the transition at most once.
	 */
	private boolean mPush;
	/**
	 * Assigned at the end of onCreate; the next button only reaches it on a click, which comes
	 * after onCreate has returned.
	 */
	private Handler mHandler;


	/*
	   (non-Javadoc)
	   @see android.app.Activity#onCreate(android.os.Bundle)
	   Activity生成時処理
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setupLayout

		setContentView(R.layout.clear);

		mPushEntry = false;
		mRanking = false;
		TStageScore = null;
		TStarNum = new TextView[STAR_NUM_MAX];
		TStarTotal = new TextView[STAR_NUM_MAX];
		TStarScore = new TextView[STAR_NUM_MAX];
		TTotalScore = null;
		int[] nStarScore = new int[STAR_NUM_MAX];
		rankBtn = (Button)findViewById(R.id.rank_btn);
		stgBtn = (Button)findViewById(R.id.stg_btn);

		// intent
		Intent intent = getIntent();
		// Defaults apply when a key is missing: shot 1, stage 1, everything else 0 or false.
		mShot = intent.getIntExtra("Shot", 1);
		mShotPower = intent.getIntExtra("ShotPower",0);
		mShotSpeed = intent.getIntExtra("ShotSpeed",0);
		mPower = intent.getIntExtra("Power",0);	
		mShield = intent.getIntExtra("Shield",0);
		mStatus = intent.getIntExtra("Status",0);
		mStage = intent.getIntExtra("Stage", 1);
		// getIntArrayExtra returns null for a missing key, and the scoring loop below indexes both
		// arrays without a check.
		int[] nStarSGetNum = intent.getIntArrayExtra("StarSNum");
		int[] nStarBGetNum = intent.getIntArrayExtra("StarBNum");
		mTotalScore = intent.getIntExtra("Score",0);
		int nBeforeScore = intent.getIntExtra("BeforeScore",0);
		mNightmare = intent.getBooleanExtra("Nightmare", false);
		hyperFlg = intent.getBooleanExtra("Hyper", false);

		int[] nStarNumId = new int[] {R.id.star1_tv,
				R.id.star2_tv,
				R.id.star3_tv,
				R.id.star4_tv,
				R.id.star5_tv,
				R.id.star6_tv,
				R.id.star7_tv};


		// テキストエンティティ関連
		int[] nStarScoreId = new int[] {R.id.star1_score_tv,
				R.id.star2_score_tv,
				R.id.star3_score_tv,
				R.id.star4_score_tv,
				R.id.star5_score_tv,
				R.id.star6_score_tv,
				R.id.star7_score_tv};

		int[] nStar = new int[] {R.id.starScore1,
				R.id.starScore2,
				R.id.starScore3,
				R.id.starScore4,
				R.id.starScore5,
				R.id.starScore6,
				R.id.starScore7};

		TStageScore = (TextView)findViewById(R.id.stage_score_tv);
		TTotalScore = (TextView)findViewById(R.id.total_score_tv);
		for(int i=0; i < STAR_NUM_MAX; i++) {
			TStarNum[i] = (TextView)findViewById(nStarNumId[i]);
			TStarTotal[i] = (TextView)findViewById(nStarScoreId[i]);
			TStarScore[i] = (TextView)findViewById(nStar[i]);
		}

		stageScore = (TextView)findViewById(R.id.stageScore);
		totalScore = (TextView)findViewById(R.id.totalScore);


		// スコア計算
		for(int i=0; i<STAR_NUM_MAX; i++){
			// Shown count packs small and big stars as small plus ten times big, e.g. 3 small and
			// 2 big show as "023".
			TStarNum[i].setText(String.format("%03d", nStarSGetNum[i] +  nStarBGetNum[i] * 10));
			// Star i is worth 10*(i+1) per small and 100*(i+1) per big; for i=2 with 3 small and 2
			// big this gives 30*3 + 300*2 = 690, shown as "00690".
			nStarScore[i] = (10 + i * 10) * nStarSGetNum[i] + (100 + i * 100) * nStarBGetNum[i];
			TStarTotal[i].setText(String.format("%05d",nStarScore[i]));
		}
		// Stage score is the running total minus the total carried in at stage start, e.g. 15000 -
		// 9000 = 6000, shown as "0006000".
		mStageScore = mTotalScore - nBeforeScore;
		TStageScore.setText(String.format("%07d", mStageScore));
		TTotalScore.setText(String.format("%07d",mTotalScore));

		// ステージ数を加算
		if (PreferencesManager.getInstance(getApplicationContext()).getMaxStage() < (mStage + 1)) {
			PreferencesManager.getInstance(getApplicationContext()).setMaxStage(mStage + 1);
		}

		// リスナ登録
		rankBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(!mRanking && !mPushEntry) {
					EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
					mPushEntry = true;
					// Calls onCreateDialog directly instead of showDialog, so each tap builds a
					// fresh dialog that the activity does not manage.
					onCreateDialog(0).show();
				}
			}
		});

		stgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(!mPush) {
					stgBtn.setBackgroundResource(R.drawable.next_push);
					EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
					mHandler.sendEmptyMessage(OBJ_INIT_START);
					mPush = true;	
				}
			}
		});

		// Built with the no-argument constructor inside onCreate, so it binds to the main thread's
		// looper and both message cases run on the UI thread.
		mHandler = new Handler(){
			@Override
			public void handleMessage(final Message msg) {
				switch(msg.what){
				case OBJ_INIT_START:	
					ObjectManagerAsyncTask manager = new ObjectManagerAsyncTask();
					manager.execute();
					break;
				case OBJ_INIT_END:
					try {
						// 最終ステージクリア時はエンディングへ
						if( mStage == 6 ) {
							Intent intent = new Intent(getApplicationContext(),EndingActivity.class);
							intent.putExtra("Score", mTotalScore);
							startActivity(intent);

						} else {
							Intent intent = new Intent(getApplicationContext(),GameActivity.class);
							// Character number comes from this activity's own launching intent and
							// is passed straight through.
							int nCharNo   = getIntent().getIntExtra("CharNo", 0);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("CharNo", nCharNo);
							intent.putExtra("Shot", mShot);
							intent.putExtra("ShotPower", mShotPower);
							intent.putExtra("ShotSpeed", mShotSpeed);
							intent.putExtra("Power", mPower);
							intent.putExtra("Shield", mShield);
							intent.putExtra("Status", mStatus);
							// The next game starts at the following stage with the ship's stats
							// and running total unchanged and the Clear flag set.
							intent.putExtra("Stage", mStage + 1);
							intent.putExtra("Score",  mTotalScore);
							intent.putExtra("Clear", true);
							intent.putExtra("Nightmare", mNightmare);
							intent.putExtra("Hyper", hyperFlg);
							startActivity(intent);
						}
					} catch (Exception e) {
						Toast.makeText(ClearActivity.this.getApplicationContext(), "EmMax_Nightmarerror", Toast.LENGTH_LONG).show();
					}

					// Set before finish so the following onPause hides the score views.
					btnOnFlg = true;
					finish();
					break;
				}
			}
		};
	}


	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// Only key-down events are handled: BACK is swallowed by returning true, and START opens
		// the menu and then still falls through to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN){
			switch (event.getKeyCode()){

			case KeyEvent.KEYCODE_BACK:
				/* BACKキーを無効にする */
				return true;

			case KeyEvent.KEYCODE_BUTTON_START:
				/* STARTボタンでメニューを開く */
				openOptionsMenu();
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Builds the name entry dialog, pre-filled with the name last saved in preferences; the id
		// argument is not used.
		final LayoutInflater factory = LayoutInflater.from(getApplicationContext());
		final View inputView = factory.inflate(R.layout.regist, null);
		final TextView textView = (TextView)inputView.findViewById(R.id.dialog_edittext);
		textView.setText(PreferencesManager.getInstance(getApplication().getApplicationContext()).getName());
		final View dialogTitleView = factory.inflate(R.layout.dialog_title, null);
		final TextView dialogTitle = (TextView)dialogTitleView.findViewById(R.id.dialog_title);
		dialogTitle.setText(R.string.dialog_title);

		final Button twitter_button =(Button)inputView.findViewById(R.id.twitter_button);
		twitter_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				twitterOpen();
			}
		});

		// Not cancelable, so the player must press OK or CANCEL; OK leaves mPushEntry true until
		// the registration result arrives.
		return new AlertDialog.Builder(this)
		.setCustomTitle(dialogTitleView)	// タイトルの設定
		.setView(inputView)
		.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				/* ok押下時処理 */
				// サウンドエフェクト再生
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				// 名前をローカルに保存
				final EditText editText = (EditText)inputView.findViewById(R.id.dialog_edittext);
				final String name = editText.getText().toString();
				// The typed name is saved before submission, whether or not the entry later
				// succeeds.
				PreferencesManager.getInstance(getApplication().getApplicationContext()).setName(name);
				// スコア登録処理
				registScore(editText.getText().toString());
			}
		})
		.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				/* cancel押下時処理 */
				// サウンドエフェクト再生
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				mPushEntry = false;		// 初期化
			}
		})
		.setCancelable(false)
		.create();
	}

	private void registScore(final String name) {
		int kindGames;

		// ランキング種別をステージと難易度から決定
		if (mNightmare){
			// Ranking kind depends on stage and difficulty: normal stage 1 gives 183 and stage 7
			// gives 189, nightmare stage 1 gives 190, e.g. nightmare stage 3 gives 3 - 1 + 190 =
			// 192.
			kindGames = mStage - 1 + 190;
		} else {
			kindGames = mStage - 1 + 183;
		}

		// Only the stage score is submitted, not the running total.
		final RegistScoreController controller = new RegistScoreController(kindGames, mStageScore, name);
		controller.setActivity(this);
		controller.setOnFinishListener(new HttpCommunicationListener() {
			@Override
			public void onFinish(final boolean result) {
				// ランキング登録完了時に分岐
				Toast toast;
				// On success the button image changes and mRanking blocks further entries; on
				// failure mPushEntry is cleared and the dialog reopens, so the player can retry
				// until pressing CANCEL.
				if(result) {
					toast = Toast.makeText(getApplication().getApplicationContext(), "Score entry completion.", Toast.LENGTH_LONG);
					rankBtn.setBackgroundResource(R.drawable.entry_push);
					mRanking = true;
					pos = 0;
				} else {
					toast = Toast.makeText(getApplication().getApplicationContext(), "Score entry failure.", Toast.LENGTH_LONG);
					// 再度登録画面を出す
					mPushEntry = false;
					onCreateDialog(0).show();
				}
				toast.show();
			}
		});
		// Returns before the outcome is known; the result arrives through the onFinish listener
		// set above.
		controller.registScore();
	}

	/*
	   (non-Javadoc)
	   @see android.app.Activity#onResume()
	   Activity再開時処理
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	   (non-Javadoc)
	   @see android.app.Activity#onPause()
	   Activity停止時処理
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//BGM停止
		MusicManager.getInstance(getApplication().getApplicationContext()).stop();
		// Music stops on every pause, but views are cleaned up and hidden only when leaving
		// through a button or the finish menu item.
		if(btnOnFlg) {
			cleanupView(findViewById(R.id.rootClear));
			System.gc();
			for( int i = 0; i < TStarNum.length; i++ ) {
				TStarNum[i].setVisibility(View.INVISIBLE);
				TStarTotal[i].setVisibility(View.INVISIBLE);
				TStarScore[i].setVisibility(View.INVISIBLE);
			}
			stageScore.setVisibility(View.INVISIBLE);
			totalScore.setVisibility(View.INVISIBLE);
			TTotalScore.setVisibility(View.INVISIBLE);
			TStageScore.setVisibility(View.INVISIBLE);
			Log.d( "onRestart****", "ok" );
		}
	}


	/*
	   (non-Javadoc)
	   @see android.app.Activity#onRestart()
	   Activity復帰時処理
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this activity clears the flag, so a later ordinary pause leaves the views
		// alone.
		btnOnFlg = false;
	}


	/*
	   (non-Javadoc)
	   @see android.app.Activity#onDestroy()
	   Activity終了時処理
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/*
	   (non-Javadoc)
	   @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	   OptionMenu選択時処理(メニュー表示)
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// use super method
		super.onCreateOptionsMenu(menu);

		// メニュー inflate
		getMenuInflater().inflate(R.menu.menu, menu);

		// The SE item is used without a null check, while the BGM item below is checked first.
		MenuItem menuItem = menu.findItem(R.id.se_setting);

		// チェック項目 設定
		if (PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting())
			menuItem.setIcon(R.drawable.se_on);
		else {
			menuItem.setIcon(R.drawable.se_off);
		}

		MenuItem bgmItem = menu.findItem(R.id.bgm_setting);

		// チェック項目 設定
		if (bgmItem != null) {
			if (PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting())
				bgmItem.setIcon(R.drawable.se_on);
			else {
				bgmItem.setIcon(R.drawable.se_off);
			}
		}

		return true;
	}


	/*
	   (non-Javadoc)
	   @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
	   OptionMenu選択時処理
	 */
	@Override
	public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
		// The SE and BGM entries set their icon from the boolean returned by the toggle call;
		// every branch reports the item as handled.
		switch (item.getItemId()) {
		case R.id.satbox:
			// satBOXサイトを開く
			goHomePage();
			break;

		case R.id.applink:
			// アプリリンクページへ遷移
			moreApplicationLink();
			break;

		case R.id.se_setting:
			// SEの有無設定
			if (setSE())
				item.setIcon(R.drawable.se_on);
			else
				item.setIcon(R.drawable.se_off);
			break;

		case R.id.bgm_setting:
			// BGMの有無設定
			if (setBGM())
				item.setIcon(R.drawable.se_on);
			else
				item.setIcon(R.drawable.se_off);
			break;

		case R.id.about:
			// アバウトページへ遷移
			goAboutPage();
			break;

		case R.id.finish:
			// finishボタン押下時処理
			btnOnFlg = true;
			// サウンドエフェクト再生
			EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			// インテントをはさみ、再度オープニング画面を表示する
			Intent intent = new Intent(getApplicationContext(),TitleActivity.class);
			startActivity(intent);
			// Activity終了
			finish();
			break;

		default:
			break;

		}
		return true;
	}

	private void twitterOpen() {

		// The tweet text is the app message, the total score and a closing message joined
		// together; it and the page URL are UTF-8 URL-encoded as query parameters of the tweet
		// intent address.
		String tweet = null;
		try {
			tweet =
					"https://twitter.com/intent/tweet?text="
							+ URLEncoder.encode(getResources().getString(R.string.twitter_message_app) + mTotalScore + getResources().getString(R.string.twitter_message_get), "UTF-8")
							+ "&url="
							+ URLEncoder.encode(getResources().getString(R.string.twitter_message_url_pc), "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (final Resources.NotFoundException e) {
			e.printStackTrace();
		}
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tweet)));

	}

	/**
	 * Runs the preload in three steps: onPreExecute shows a spinner on the UI thread,
	 * doInBackground loads images on a worker thread, and onPostExecute dismisses the spinner and
	 * posts OBJ_INIT_END.
	 */
	private class ObjectManagerAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mDialog = null;
		/**
		 * The application context is captured when the task is created and is what the background
		 * load uses.
		 */
		private Context mContext = getApplication().getApplicationContext();

		public ObjectManagerAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
			this.mDialog = new ProgressDialog(ClearActivity.this);
			this.mDialog.setTitle("");
			this.mDialog.setMessage("Now Loading...");
			this.mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.mDialog.show();
		}

		@Override
		protected Void doInBackground(final Void... params) {

			System.gc();
			// The next stage is mStage + 1; the cache takes the stage number plus one, as StageSelect passes it.
			CacheImageManager.getInstance(mContext).readImageFromResource(mStage + 2);

			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			this.mDialog.dismiss();
			// Posting END rather than navigating here keeps every screen change inside mHandler's
			// switch.
			mHandler.sendEmptyMessage(OBJ_INIT_END);
		}
	}

}
