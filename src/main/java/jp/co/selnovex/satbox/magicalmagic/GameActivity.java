/*
 * Runs one play session of the shooting game. It hosts the StageView, reads the starting loadout
 * from the launching Intent, and turns the view's listener callbacks into HUD updates, music
 * commands and screen changes. The callbacks post their widget work through mHandler, which is
 * created on the UI thread, so those changes run on that thread. A session ends in one of three
 * ways: a clear hands the carried state to ClearActivity, quitting through the menu or the exit
 * dialog sets mIsExit and leads back to TitleActivity, and after a game over releaseFinish offers
 * a name dialog that can send the score online. Shared flags (mMenu, mIsExit, mClear, btnOnFlg,
 * mSleepFlg) steer pause handling and the lifecycle callbacks.
 */
package jp.co.selnovex.satbox.magicalmagic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.co.selnovex.satbox.magicalmagic.event.ClearListener;
import jp.co.selnovex.satbox.magicalmagic.event.GameOverListener;
import jp.co.selnovex.satbox.magicalmagic.event.GameStartListener;
import jp.co.selnovex.satbox.magicalmagic.event.MusicListener;
import jp.co.selnovex.satbox.magicalmagic.event.PauseListener;
import jp.co.selnovex.satbox.magicalmagic.event.ScoreListener;
import jp.co.selnovex.satbox.magicalmagic.event.ShieldAnimListener;
import jp.co.selnovex.satbox.magicalmagic.event.ShieldListener;
import jp.co.selnovex.satbox.magicalmagic.event.StageNumberListener;
import jp.co.selnovex.satbox.magicalmagic.event.ViewReleaseListener;
import jp.co.selnovex.satbox.magicalmagic.manager.AllyManager;
import jp.co.selnovex.satbox.magicalmagic.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic.manager.ItemManager;
import jp.co.selnovex.satbox.magicalmagic.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.opening.ClearActivity;
import jp.co.selnovex.satbox.magicalmagic.opening.TitleActivity;
import jp.co.selnovex.satbox.magicalmagic.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.magicalmagic.util.MagicalMagicApp;
import jp.co.selnovex.satbox.magicalmagic.view.StageView;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

public class GameActivity extends BaseActivity implements ShieldListener,
		ScoreListener, MusicListener, GameOverListener, ClearListener,
		ViewReleaseListener, GameStartListener, StageNumberListener, PauseListener, ShieldAnimListener,StageView.Listener {
	/**
	 * Speed values passed to StageView.SetShotSpeed. setShield turns a speed into a gauge column
	 * as 9 - speed, so only speeds 5 to 9 fit its five columns; for example SHOT_SPEED_FAST gives
	 * column 4 and SHOT_SPEED_VERY_SLOW gives column 1.
	 */
	public static final int SHOT_SPEED_VERY_VERY_FAST = 3;
	public static final int SHOT_SPEED_VERY_FAST = 4;
	public static final int SHOT_SPEED_FAST = 5;
	public static final int SHOT_SPEED_MIDDLE = 6;
	public static final int SHOT_SPEED_SLOW = 7;
	public static final int SHOT_SPEED_VERY_SLOW = 8;

	private ImageView mShieldView;
	private TextView mShieldNum;
	private BitmapFactory.Options mOption;
	private MusicManager mMusic;
	private Context mAppContext;
	private TextView mScoreView;
	private TextView mStageNumberView;
	private TextView mPauseTextView;
	private ImageView mPauseView;
	/**
	 * Running score shown in the HUD. It starts at 0 in initScoreObject and only setScore changes
	 * it, even on the clear path, where the carried score goes to the stage view instead.
	 */
	private int mScore;
	/**
	 * Set from the "Stage" extra. gameOver refreshes it from the stage view, so the Cancel and
	 * upload paths save the stage actually reached.
	 */
	private int mStage;
	private boolean mIsNightMare;
	/**
	 * Public and static, so one field is shared by every instance of this activity; each onCreate
	 * sets it anew through initShieldObject.
	 */
	public static StageView mStageView;
	private boolean mHyperFlg;
	/**
	 * Created in onCreate on the UI thread; listener callbacks post Runnables here so that views
	 * are changed on that thread.
	 */
	private Handler mHandler;

	private ImageView[] mShieldAnimView;
	/**
	 * Set when the stage is cleared, so that releaseFinish skips the score-entry dialog.
	 */
	private boolean mClear;
	/**
	 * Set by the menu Finish item, the dialog's Cancel button and the upload callback. onPause
	 * tears down the view tree only while it is true, and onRestart and onResume clear it.
	 */
	private boolean btnOnFlg;
	/**
	 * Chooses releaseFinish's branch: true returns to the title screen instead of offering score
	 * entry.
	 */
	private boolean mIsExit;
	/**
	 * Frame counter for the card effect in setShieldAnim; it runs from 0 to 6 and is then reset.
	 */
	private int mAnimCnt;
	/**
	 * Set when onPause runs with the screen off; onResume then restarts the stage view and clears
	 * the flag.
	 */
	private boolean mSleepFlg;
	/**
	 * Score carried in on the clear path and passed on unchanged to ClearActivity as
	 * "BeforeScore"; it stays 0 on a new game.
	 */
	private int mBeforeScore;
	/**
	 * True while the options menu is open. pause() and onOptionsMenuClosed keep the stage paused
	 * while this or mAbout is set.
	 */
	private boolean mMenu;

	/**
	 * Runs 3000 ms after gameOver. It sets the app-wide game-over flag, waits 500 ms on the UI
	 * thread, then stops the stage view.
	 */
	private Handler mEventHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			((MagicalMagicApp) getApplicationContext()).gameover_flg = true;

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mStageView.stopView();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mHandler = new Handler();

		mOption = new BitmapFactory.Options();
		mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;

		mAppContext = getApplicationContext();
		mIsNightMare = false;

		mClear = false;
		Intent intent = getIntent();
		// Read before initShieldObject, which passes it to the stage view.
		mHyperFlg = intent.getBooleanExtra("Hyper", false);
		// initShieldObject must run first, because it looks up mStageView and every later init
		// registers listeners on it.
		initShieldObject();
		initShieldAnimObject();
		initScoreObject();
		initStageNumberObject();
		initPauseObject();
		initMusicObject();
		initGameOver();
		initClear();
		initViewRelease();
		initStart();

		mIsExit = false;

		mIsNightMare = intent.getBooleanExtra("Nightmare", false);
		int stage = intent.getIntExtra("Stage", 1);
		mStageView.setStage(stage);
		mStageView.setNightMareFlag(mIsNightMare);
		Log.d("nightmare", mIsNightMare + "");
		
		mMenu = false;

		// The Clear path restores the loadout carried through the Intent and turns character
		// select off. Any missing extra takes its default, for example ShotSpeed 9.
		if (intent.getBooleanExtra("Clear", false)) {
			mStageView.SetCharSeleFlg(false);

			int shot = intent.getIntExtra("Shot", 1);
			int power = intent.getIntExtra("ShotPower", 0);
			int speed = intent.getIntExtra("ShotSpeed", 9);
			int allyPower = intent.getIntExtra("Power", 0);
			int shield = intent.getIntExtra("Shield", 0);
			int status = intent.getIntExtra("Status", 0);
			int score = intent.getIntExtra("Score", 0);
			mBeforeScore = score;

			mStageView.SetShot(shot);
			mStageView.SetShotPower(power);
			mStageView.SetShotSpeed(speed);
			mStageView.SetPower(allyPower);
			mStageView.SetShield(shield);
			mStageView.SetStatus(status);
			mStageView.SetScore(score);
		} else {

			// New game: shot is a bit set that starts at 1, with 8 for power, 2 for multi and 4
			// for back; power plus back gives 1|8|4 = 13.
			mStageView.SetCharSeleFlg(true);

			int shot = 1;
			boolean power = intent.getBooleanExtra("PowerOn", false);
			boolean multi = intent.getBooleanExtra("MultiOn", false);
			boolean back = intent.getBooleanExtra("BackOn", false);
			int shield = intent.getIntExtra("Shield", 0);
			int speed = intent.getIntExtra("Speed", 0);
			// The chosen Speed counts down from 9: Speed 3 gives 6, which is SHOT_SPEED_MIDDLE.
			speed = 9 - speed;

			if (power) {
				shot |= 8;
			}
			if (multi) {
				shot |= 2;
			}
			if (back) {
				shot |= 4;
			}
			// Hyper overrides the picks with shot 7 (bits 1, 2 and 4, without the power bit 8), 3
			// shields and SHOT_SPEED_FAST.
			if (mHyperFlg) {
				shot = 7;
				shield = 3;
				speed = SHOT_SPEED_FAST;
			}

			mStageView.SetShot(shot);
			mStageView.SetShotSpeed(speed);
			mStageView.SetShield(shield);
		}

		mStage = intent.getIntExtra("Stage", 1);

	}

	@Override
	public void onResume() {
		// Restarts the stage view only when onPause saw the screen off. Like onRestart, it
		// restores the shield image, clears btnOnFlg and sets the home flag.
		if (mSleepFlg) {
			mStageView.start();
			Log.d("onRestart", "ok");
			findViewById(R.id.shieldImage).setBackgroundResource(R.drawable.ally_shield);
			btnOnFlg = false;
			mStageView.setHomeFlg(true);
			mSleepFlg = false;
		}

		super.onResume();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key presses are handled. START opens the options menu and still falls through to
		// super. BACK clears the about and menu flags, unpauses, hands the event to the stage view
		// and consumes it.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BUTTON_START:
				openOptionsMenu();
				break;
			case KeyEvent.KEYCODE_BACK:
					mAbout = false;
					mMenu = false;
					mStageView.setPause(false);
					mStageView.dispatchKeyEvent(event);
					return true;

			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();

		// The stage view is released on every pause. With the screen on and btnOnFlg set (the
		// leaving paths), the view tree is cleaned up and the HUD text hidden; with the screen
		// off, only mSleepFlg is recorded for onResume.
		mStageView.release();
	
		if(isScreenOn){
			
			if (btnOnFlg == true) {
				cleanupView(findViewById(R.id.rootMain));
				System.gc();
				mShieldNum.setVisibility(View.INVISIBLE);
				mScoreView.setVisibility(View.INVISIBLE);
				mStageNumberView.setVisibility(View.INVISIBLE);
				Log.d("onRestart****", "ok");
			}

		}else{
			mSleepFlg = true;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Coming back to a stopped activity restarts the stage view and puts the shield image
		// back.
		mStageView.start();
		findViewById(R.id.shieldImage).setBackgroundResource(R.drawable.ally_shield);
		btnOnFlg = false;
		mStageView.setHomeFlg(true);

	}

	@Override
	public void dlg() {

		// Shows the exit dialog on the UI thread after hiding the pause overlay. YES clears mMenu
		// and the home flag. TO TITLE sets mIsExit and shuts the stage view down, so
		// releaseFinish, when it runs, returns to the title screen.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mPauseView.setVisibility(View.INVISIBLE);
				mPauseTextView.setVisibility(View.INVISIBLE);
				new AlertDialog.Builder(GameActivity.this)
						.setTitle(R.string.exit_title)
						.setMessage(R.string.main_message)
						.setPositiveButton("YES",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										EffectSoundManager
												.getInstance(
														getApplication()
																.getApplicationContext())
												.play(EffectSoundFrequency.Title_SE);
										dialog.dismiss();
										mMenu = false;
										mStageView.setHomeFlg(false);
									}
								})
						.setNegativeButton("TO TITLE",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										EffectSoundManager
												.getInstance(
														getApplication()
																.getApplicationContext())
												.play(EffectSoundFrequency.Title_SE);

										dialog.dismiss();
										mIsExit = true;
										mStageView.release();
										mStageView.endView();
										mStageView.stopView();
									}
								}).setCancelable(false).create().show();

			}

		});
	}

	//
	// オブジェクト初期化
	//

	/**
	 * シールドオブジェクト初期化
	 */
	private void initShieldObject() {
		mShieldView = (ImageView) findViewById(R.id.shieldView);
		mShieldView.setImageLevel(0);
		mShieldNum = (TextView) findViewById(R.id.shieldNum);
		mStageView = (StageView) findViewById(R.id.stageView);
		mStageView.setOnShieldListener(this);
		mStageView.setHyperFlg(mHyperFlg);
		mStageView.setListener(this);

	}

	/**
	 * シールドオブジェクト初期化
	 */
	private void initShieldAnimObject() {
		// Three card views, one for each index that setShieldAnim compares against power.
		mShieldAnimView = new ImageView[3];
		int[] id = new int[] { R.id.shieldView1, R.id.shieldView2,
				R.id.shieldView3 };

		for (int i = 0; i < 3; i++) {
			mShieldAnimView[i] = (ImageView) findViewById(id[i]);
			mShieldAnimView[i].setImageLevel(0);
		}

		mStageView.setOnShieldAnimListener(this);
	}

	/**
	 * スコアオブジェクト初期化
	 */
	private void initScoreObject() {
		mScore = 0;
		mScoreView = (TextView) findViewById(R.id.score);
		mStageView.setOnScoreListener(this);
	}

	/**
	 * ステージ数オブジェクト初期化
	 */
	private void initStageNumberObject() {
		mStageNumberView = (TextView) findViewById(R.id.stage_number);
		mStageView.setOnStageNumberListener(this);
	}

	/**
	 * ポーズオブジェクト初期化
	 */
	private void initPauseObject() {
		mPauseView = (ImageView) findViewById(R.id.pause_iv);
		mPauseTextView = (TextView) findViewById(R.id.pause_tv);
		mStageView.setOnPauseListener(this);
	}

	/**
	 * 音オブジェクト初期化
	 */
	private void initMusicObject() {
		mMusic = MusicManager.getInstance(mAppContext);
		mStageView.setOnMusicListener(this);
	}

	/**
	 * ゲームオーバー初期化
	 */
	private void initGameOver() {
		mStageView.setOnGameOverListener(this);
	}

	/**
	 * クリア初期化
	 */
	private void initClear() {
		mStageView.setOnClearListener(this);
	}

	private void initStart() {
		mStageView.setOnGameStartListener(this);
	}

	/**
	 * 解放初期化
	 */
	private void initViewRelease() {
		mStageView.setOnReleaseListener(this);
	}

	//
	// リスナ処理
	//

	/**
	 * シールドリスナ
	 */
	@Override
	public void setShield(int level, int speed, int shield) {
		// Negative levels clamp to 0, and speedLevel is 9 - speed clamped at 0. For example, level
		// 2 with speed 6 picks gauge_23, and speed 10 picks column 0. The table is 4 by 5, so
		// level must stay below 4 and speed at 5 or more.
		final int levelIndex = (level < 0) ? 0 : level;

		final int speedLevel = (9 - speed >= 0) ? 9 - speed : 0;

		final int shieldNum = shield;

		final int[][] gaugeResourceId = {
				{ R.drawable.gauge_00, R.drawable.gauge_01, R.drawable.gauge_02,
						R.drawable.gauge_03, R.drawable.gauge_04 },
				{ R.drawable.gauge_10, R.drawable.gauge_11, R.drawable.gauge_12,
						R.drawable.gauge_13, R.drawable.gauge_14 },
				{ R.drawable.gauge_20, R.drawable.gauge_21, R.drawable.gauge_22,
						R.drawable.gauge_23, R.drawable.gauge_24 },
				{ R.drawable.gauge_30, R.drawable.gauge_31, R.drawable.gauge_32,
						R.drawable.gauge_33, R.drawable.gauge_34 } };

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mShieldView.setImageResource(gaugeResourceId[levelIndex][speedLevel]);
				mShieldNum.setText(" ×" + shieldNum);
			}
		});
	}

	/*
	 * シールドアニメーションリスナ
	 */
	@Override
	public void setShieldAnim(int level, int power) {

		// Each call advances one frame of the card effect at index power. Calls 1 to 3 show
		// card_exp1 and calls 4 to 6 show card_exp2 (mAnimCnt / 3). The 7th call hides it, resets
		// the counter and tells the stage view through setEndFlg. Views above power are hidden;
		// those below are left as they are.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int[] id = new int[] { R.drawable.card_exp1,
						R.drawable.card_exp2 };
				for (int i = 0; i < 3; i++) {
					if (i == power) {
						if (mAnimCnt < 6) {
							mShieldAnimView[i].setVisibility(ImageView.VISIBLE);
							mShieldAnimView[i].setBackgroundResource(id[mAnimCnt / 3]);
							mAnimCnt++;
						} else {
							mShieldAnimView[i].setVisibility(ImageView.INVISIBLE);
							mAnimCnt = 0;
							mStageView.setEndFlg();
						}
					}
					if(i > power)
						mShieldAnimView[i].setVisibility(ImageView.INVISIBLE);
				}
			}
		});
	}

	/**
	 * スコアリスナ
	 */
	@Override
	public void setScore(int gainScore) {
		// The score accumulates and is floored at 0; for example 1234 displays as "SCORE 0001234".
		// The text is built here so the Runnable shows this call's value.
		mScore += gainScore;

		if (mScore < 0) {
			mScore = 0;
		}
		final String format = String.format("SCORE %07d", mScore);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mScoreView.setText(format);
			}
		});
	}

	/**
	 * ステージ数リスナ
	 */
	@Override
	public void setStageNumber(final int stageNumber) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Each numbered stage has two internal stages, odd for A and even for B. stageNumber
				// - stageNumber / 2 maps 1 and 2 to 1, and 3 and 4 to 2, so 3 reads "STAGE 2 - A".
				final String half = (stageNumber % 2 == 1) ? " - A" : " - B";
				final String label = "STAGE "
						+ (stageNumber - (stageNumber / 2)) + half;

				mStageNumberView.setText(label);
			}
		});

	}

	/**
	 * 音再生リスナ
	 */
	@Override
	public void playMusic(final int resId, final boolean loop) {
		// Music commands from the stage view are posted so MusicManager is driven from the UI
		// thread; stopMusic, resume and suspend below do the same.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mMusic.play(resId, loop);
			}
		});
	}

	/**
	 * 音停止リスナ
	 */
	@Override
	public void stopMusic() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mMusic.stop();
			}
		});
	}

	@Override
	public void resume() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mMusic.resume();
			}
		});
	}

	@Override
	public void suspend() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mMusic.suspend();
			}
		});
	}

	/**
	 * ゲームオーバーリスナ
	 */
	@Override
	public void gameOver() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Captures the stage reached; the dialog's Cancel and the upload callback later
				// save it.
				mStage = mStageView.getStage();

				TextView gameOverView = (TextView) findViewById(R.id.message);
				gameOverView.setText(R.string.gameover);
				gameOverView.setVisibility(View.VISIBLE);

				GameMyEntry gameMyEntry = new GameMyEntry(
						getApplicationContext(), "LOCAL", mScore);
				gameMyEntry.onMyScoreEntry();
				Toast.makeText(mAppContext, R.string.local_regist_msg,
						Toast.LENGTH_SHORT).show();
				// Integer division first, then *= 0.8f truncates back to int: a score of 2600
				// gives 5, then 4.
				int addPoint = mScore / 500;
				addPoint *= 0.8f;
				Toast toast = Toast
						.makeText(
								getApplicationContext(),
								String.valueOf(addPoint)
										+ " "
										+ getResources().getString(
												R.string.add_point),
								Toast.LENGTH_SHORT);
				toast.show();
				PreferencesManager.getInstance(getApplicationContext())
						.addPoint(addPoint);
				PreferencesManager
						.getInstance(
								getApplication().getApplicationContext())
						.setHighScore(mScore);
			}

		});
		// Queued outside the Runnable; the event handler stops the stage view 3000 ms later.
		mEventHandler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * クリアリスナ
	 */
	@Override
	public void Clear() {
		// Passes the score, star counts, stage and the ally's loadout to ClearActivity under the
		// keys that onCreate reads on its Clear path. It then sets mClear and ends the stage view
		// before finishing.
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				Intent intent = new Intent(getApplicationContext(),
						ClearActivity.class);
				intent.putExtra("Score", mScore);
				ItemManager.getInstance(mAppContext);
				intent.putExtra("StarSNum", ItemManager.GetStarSNum());
				ItemManager.getInstance(mAppContext);
				intent.putExtra("StarBNum", ItemManager.GetStarBNum());
				intent.putExtra("Stage", mStageView.getStage());
				intent.putExtra("Shot",
						AllyManager.getInstance(mAppContext).getObject()
								.getShot());
				intent.putExtra("ShotPower",
						AllyManager.getInstance(mAppContext).getObject()
								.getPower());
				intent.putExtra("ShotSpeed", AllyManager.getInstance(mAppContext).getShotSpeed());
				intent.putExtra("Shield",
						AllyManager.getInstance(mAppContext).getObject()
								.getGetShield());
				intent.putExtra("Power",
						AllyManager.getInstance(mAppContext).getObject()
								.getPower());
				intent.putExtra("Status",
						AllyManager.getInstance(mAppContext).getObject()
								.getAllyState());
				intent.putExtra("Nightmare", mIsNightMare);
				intent.putExtra("BeforeScore", mBeforeScore);
				intent.putExtra("Hyper", mHyperFlg);
				startActivity(intent);
				mClear = true;
				mStageView.release();
				mStageView.endView();
				finish();
			}
		});
	}

	@Override
	public void ready() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				TextView readyView = (TextView) findViewById(R.id.message);
				// Same odd/even stage label as setStageNumber, but computed from mStage, which
				// only onCreate and gameOver set.
				final String half = (mStage % 2 == 1) ? " - A" : " - B";
				final String label = "STAGE "
						+ (mStage - (mStage / 2)) + half;
				readyView.setText(label);
				readyView.setVisibility(View.VISIBLE);
			}

		});
	}

	@Override
	public void readyEnd() {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				TextView readyView = (TextView) findViewById(R.id.message);
				readyView.setVisibility(View.INVISIBLE);
			}

		});

	}

	@Override
	public void releaseFinish() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Both branches clear the image cache. The normal path offers score entry unless
				// the stage was cleared; the exit path opens the title screen and finishes.
				if (!mIsExit) {
					if (!mClear) {
						// Calling onCreateDialog directly builds a fresh dialog each time rather
						// than going through showDialog.
						onCreateDialog(0).show();
					}
					
					// clear cache.
					CacheImageManager.getInstance(mAppContext).finish(false);

				} else {

					//clear cache.
					CacheImageManager.getInstance(mAppContext).finish(false);
					
					Intent intent = new Intent(getApplicationContext(),
							TitleActivity.class);
					startActivity(intent);
					finish();

				}
			}

		});

	}

	/**
	 * ダイアログ制作
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the score-entry dialog: a name field prefilled with the saved name, a share
		// button, OK to upload and CANCEL to return to the title. It is not cancelable, so one of
		// the two buttons must be pressed.
		LayoutInflater factory = LayoutInflater
				.from(getApplicationContext());

		final View inputView = factory.inflate(R.layout.regist, null);

		EditText eText = (EditText) inputView
				.findViewById(R.id.dialog_edittext);
		String name = PreferencesManager.getInstance(
				getApplication().getApplicationContext()).getName();
		eText.setText(name);

		// タイトル部分
		final View dialogTitleView = factory.inflate(
				R.layout.dialog_title, null);
		TextView tv = (TextView) dialogTitleView
				.findViewById(R.id.dialog_title);
		tv.setText(R.string.dialog_title_total);

		Button twBtn = (Button) inputView
				.findViewById(R.id.twitter_button);
		twBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				twitterOpen();
			}
		});

		// ダイアログ
		return new AlertDialog.Builder(GameActivity.this)
				.setCustomTitle(dialogTitleView)
				.setView(inputView)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {

								// サウンド
								EffectSoundManager
										.getInstance(
												getApplication()
														.getApplicationContext())
										.play(EffectSoundFrequency.Title_SE);

								EditText eText = (EditText) inputView
										.findViewById(R.id.dialog_edittext);

								// OK saves the typed name before uploading; leaving for the title
								// screen happens in registScore's callback.
								String yourName = eText.getText()
										.toString();
								PreferencesManager
										.getInstance(
												getApplication()
														.getApplicationContext())
										.setName(yourName);
								registScore(eText.getText()
										.toString());
								((MagicalMagicApp) getApplicationContext()).gameover_flg = false;

								mStageView.endView();
							}
						})
				.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {

								EffectSoundManager
										.getInstance(
												getApplication()
														.getApplicationContext())
										.play(EffectSoundFrequency.Title_SE);
								// Cancel saves the stage reached, sets btnOnFlg so onPause cleans
								// up the views, and opens the title screen with CLEAR_TOP.
								PreferencesManager pm = PreferencesManager
										.getInstance(getApplication()
												.getApplicationContext());
								pm.setStageLatest(mStage);

								((MagicalMagicApp) getApplicationContext()).gameover_flg = false;
								mStageView.endView();
								btnOnFlg=true;

								Intent intent = new Intent(
										getApplicationContext(),
										TitleActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						}).setCancelable(false).create();
	}
	
	private void twitterOpen() {
		Uri uri = null;
		try {
			// Builds a Twitter tweet-intent URL whose text is the app message, the score and a
			// suffix, plus a url parameter. Each part is URL-encoded as UTF-8, so spaces become
			// '+'.
			uri = Uri.parse(
					"https://twitter.com/intent/tweet?text="
							+ URLEncoder
									.encode(this
											.getResources()
											.getString(
													R.string.twitter_message_app)
											+ mScore
											+ this.getResources()
													.getString(
															R.string.twitter_message_get),
													"UTF-8")
													+ "&url="
													+ URLEncoder
															.encode(this
																	.getResources()
																	.getString(
																			R.string.twitter_message_url_pc),
																			"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		startActivity(intent);
	}

	private void registScore(String name) {


		// Nightmare and normal runs send different kind ids with the score.
		int kindGames = (mIsNightMare) ? 196
				: 189;

		RegistScoreController registScoreController = new RegistScoreController(
				kindGames, mScore, name);
		registScoreController.setActivity(this);

        registScoreController.setOnFinishListener(new HttpCommunicationListener() {

            @Override
            public void onFinish(boolean result) {

                // Both results set btnOnFlg and return to the title screen with CLEAR_TOP; only a
                // success also saves the stage reached.
                btnOnFlg = true;

                Toast toast = null;
                if (result) {
                    toast = Toast.makeText(mAppContext,
                            "Score entry completion.",
                            Toast.LENGTH_LONG);

                    PreferencesManager pm = PreferencesManager
                            .getInstance(getApplication()
                                    .getApplicationContext());
                    pm.setStageLatest(mStage);

                    Intent intent = new Intent(
                            getApplicationContext(),
                            TitleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else {
                    toast = Toast.makeText(mAppContext,
                            "Score entry failure.",
                            Toast.LENGTH_LONG);

                    Intent intent = new Intent(
                            getApplicationContext(),
                            TitleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                toast.show();
            }
        });

        registScoreController.registScore();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu, menu);

		// The icons reflect the saved SE and BGM settings; both items use the se_on and se_off
		// images.
		MenuItem seSetItem = menu.findItem(R.id.se_setting);
		if (PreferencesManager.getInstance(
				getApplication().getApplicationContext()).getSeSetting()) {
			seSetItem.setIcon(R.drawable.se_on);
		} else {
			seSetItem.setIcon(R.drawable.se_off);
		}
		
		MenuItem bgmSetItem = menu.findItem(R.id.bgm_setting);
		if (PreferencesManager.getInstance(
				getApplication().getApplicationContext()).getBgmSetting()) {
			bgmSetItem.setIcon(R.drawable.se_on);
		} else {
			bgmSetItem.setIcon(R.drawable.se_off);
		}

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// Finish does what the exit dialog's TO TITLE does, and also sets btnOnFlg.
		case R.id.finish:
			btnOnFlg = true;
			mIsExit = true;

			EffectSoundManager.getInstance(
					getApplication().getApplicationContext()).play(
					EffectSoundFrequency.Title_SE);
			mStageView.release();
			mStageView.endView();
			mStageView.stopView();
			break;
		case R.id.about:
			goAboutPage();
			break;
		case R.id.satbox:
			goHomePage();
			break;
		case R.id.se_setting:
			// The return value of setSE or setBGM picks the icon: true shows se_on.
			if (setSE()) {
				item.setIcon(R.drawable.se_on);
			} else {
				item.setIcon(R.drawable.se_off);
			}
			break;
		case R.id.bgm_setting:
			if (setBGM()) {
				item.setIcon(R.drawable.se_on);
				// Turning BGM back on starts a looping track: the clear music if the stage view
				// reports a clear, stage3b when mStage is 6, and stage1 otherwise.
				if (mStageView.getClear()) {
					MusicManager
							.getInstance(
									getApplication()
											.getApplicationContext())
							.play(R.raw.clear, true);
				} else {
					if (mStage == 6) {
						MusicManager
								.getInstance(
										getApplication()
												.getApplicationContext())
								.play(R.raw.stage3b, true);
					} else {
						MusicManager
								.getInstance(
										getApplication()
												.getApplicationContext())
								.play(R.raw.stage1, true);
					}
				}
			} else {
				item.setIcon(R.drawable.se_off);
				MusicManager.getInstance(getApplication().getApplicationContext()).stop();
			}
			break;
		case R.id.applink:
			moreApplicationLink();
			break;
		}

		return true;
	}

	@Override
	public void pause() {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The overlay follows getPause(). The stage is then unpaused at once unless the
				// about page or the menu is open, so a pause holds only while one of those is
				// showing.
				mPauseView
						.setVisibility((mStageView.getPause()) ? View.VISIBLE
								: View.INVISIBLE);
				mPauseTextView.setVisibility((mStageView.getPause()) ? View.VISIBLE
						: View.INVISIBLE);
				if(!mAbout && !mMenu){
					mStageView.setPause(false);					
				}

			}

		});
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Each time the menu is shown, play is paused and mMenu is set; onOptionsMenuClosed undoes
		// this unless mAbout is set.
		mMenu = true;
		mStageView.setPause(true);
		return true;
	}
	
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		mMenu = false;
		if(!mAbout){
			mStageView.setPause(false);
		}
	}

	@Override
	public void setMenu(boolean flg) {
		// Set through a listener callback; pause() and onOptionsMenuClosed read this flag.
		mMenu = flg;
		
	}

}
