/*
 * Runs one stage of a side-scrolling shooter on a SurfaceView, driven by a worker thread.
 * Equipment, stage number, mode flags and listeners are set before the surface exists, and
 * surfaceCreated reads them. It then builds the player ship, picks the background and music,
 * creates the fade and starts the loop in onDraw. Each pass of the loop spawns enemies, background
 * parts and item boxes, and moves and draws every layer in a fixed back-to-front order. It then
 * reports shield, speed, score and stage number to listeners and counts frames until the boss
 * battle starts. Touch input arrives on the UI thread and moves the ship through the shared
 * singleton managers. When the boss is beaten, defeatBoss starts a timed clear sequence that ends
 * in ClearListener.Clear.
 */
package jp.co.selnovex.satbox.magicalmagic.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.selnovex.satbox.magicalmagic.GameActivity;
import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.event.BossDefeatListener;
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
import jp.co.selnovex.satbox.magicalmagic.manager.AllyBulletManager;
import jp.co.selnovex.satbox.magicalmagic.manager.AllyManager;
import jp.co.selnovex.satbox.magicalmagic.manager.BackPartsManager;
import jp.co.selnovex.satbox.magicalmagic.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic.manager.EnemyManager;
import jp.co.selnovex.satbox.magicalmagic.manager.ExplodeManager;
import jp.co.selnovex.satbox.magicalmagic.manager.HelperManager;
import jp.co.selnovex.satbox.magicalmagic.manager.ItemBoxManager;
import jp.co.selnovex.satbox.magicalmagic.manager.ItemManager;
import jp.co.selnovex.satbox.magicalmagic.manager.MessageManager;
import jp.co.selnovex.satbox.magicalmagic.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic.manager.ObjectManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic.parts.AllyExplode;
import jp.co.selnovex.satbox.magicalmagic.parts.AllyStart;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Normal;
import jp.co.selnovex.satbox.magicalmagic.parts.BackPartsBase;
import jp.co.selnovex.satbox.magicalmagic.parts.BackPartsBase2;
import jp.co.selnovex.satbox.magicalmagic.parts.BackgroundScroll;
import jp.co.selnovex.satbox.magicalmagic.parts.Castle;
import jp.co.selnovex.satbox.magicalmagic.parts.Cloud1;
import jp.co.selnovex.satbox.magicalmagic.parts.Cloud2;
import jp.co.selnovex.satbox.magicalmagic.parts.Cloud3;
import jp.co.selnovex.satbox.magicalmagic.parts.Cloud4;
import jp.co.selnovex.satbox.magicalmagic.parts.Cloud5;
import jp.co.selnovex.satbox.magicalmagic.parts.Cloud6;
import jp.co.selnovex.satbox.magicalmagic.parts.Cloud7;
import jp.co.selnovex.satbox.magicalmagic.parts.Cloud8;
import jp.co.selnovex.satbox.magicalmagic.parts.Cloud9;
import jp.co.selnovex.satbox.magicalmagic.parts.DarkCastle;
import jp.co.selnovex.satbox.magicalmagic.parts.DarkCastle2;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBoss1;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBoss2;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBoss3;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBoss4;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBoss5;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBoss6;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyType1;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyType2;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyType3;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyType4;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyType5;
import jp.co.selnovex.satbox.magicalmagic.parts.Fade;
import jp.co.selnovex.satbox.magicalmagic.parts.Hills1;
import jp.co.selnovex.satbox.magicalmagic.parts.Hills2;
import jp.co.selnovex.satbox.magicalmagic.parts.Hills3;
import jp.co.selnovex.satbox.magicalmagic.parts.Hills4;
import jp.co.selnovex.satbox.magicalmagic.parts.Hills5;
import jp.co.selnovex.satbox.magicalmagic.parts.Hills6;
import jp.co.selnovex.satbox.magicalmagic.parts.Ice;
import jp.co.selnovex.satbox.magicalmagic.parts.Ice2;
import jp.co.selnovex.satbox.magicalmagic.parts.Ice3;
import jp.co.selnovex.satbox.magicalmagic.parts.ItemBox1;
import jp.co.selnovex.satbox.magicalmagic.parts.ItemBox2;
import jp.co.selnovex.satbox.magicalmagic.parts.Rock1;
import jp.co.selnovex.satbox.magicalmagic.parts.Rock2;
import jp.co.selnovex.satbox.magicalmagic.parts.Rock3;
import jp.co.selnovex.satbox.magicalmagic.parts.Whale;
import jp.co.selnovex.satbox.magicalmagic.parts.Whale2;
import jp.co.selnovex.satbox.magicalmagic.parts.Whale3;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic.util.FPSManager;
import jp.co.selnovex.satbox.magicalmagic.util.MagicalMagicApp;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Random;

/**
 * ゲームのステージ全体を制御するクラス
 */
public class StageView extends SurfaceView
                       implements SurfaceHolder.Callback, BossDefeatListener {
	//################### コンストラクタ ########################
	/**
	 * コンストラクタ
	 * @param context コンテキスト（実際はGameActivityが渡される）
	 */
	public StageView(Context context) {
		super(context);
		mContext = context;
		// initialize reads resources and manager singletons through mContext, so the field has to
		// be assigned before the call.
		initialize();
	}

	/**
	 * コンストラクタ
	 * @param context コンテキスト（実際はGameActivityが渡される）
	 * @param attributeSet GameActivityに記述されたレイアウト記述ファイルの属性情報
	 */
	public StageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mContext = context;
		// Same setup as the one-argument constructor; the attribute set only reaches the
		// SurfaceView superclass.
		initialize();
	}

	//############### メンバ定数 ############
	/** 周期処理のインターバル */
	public static final int FPS = 30;													// インターバル（1秒毎の再描画回数）

	//############### メンバ変数 ############
	private Context				mContext;												// コンテキスト
	private Resources			mResources;												// リソース
	private BackPartsManager	mBackPartsManager;										// 背景部品マネージャ
	private AllyManager			mAllyManager;											// 自機マネージャ
	private HelperManager		mHelperManager;											// 補助キャラクタマネージャ
	private EnemyManager		mEnemyManager;											// 敵マネージャ
	private AllyBulletManager	mAllyBulletManager;										// 自機の弾マネージャ
	private ItemBoxManager		mItemBoxManager;										// アイテムボックスマネージャ
	private ItemManager			mItemManager;  											// アイテムマネージャ
	private ExplodeManager		mExplodeManager;										// 爆発マネージャ
	private MessageManager		mMessageManager;										// メッセージマネージャ
	private PreferencesManager	mPreferenceManager;										// プリファレンスマネージャ
	private ObjectManager		mObjectManager;											// オブジェクトマネージャ
	private BackgroundScroll	mBackgroundScroll;										// スクロール背景

	/**
	 * Opening animation object: getEnd(0) marks the end of the entry demo, and getEnd(1) marks the
	 * end of the clear animation that endMove plays.
	 */
	private AllyStart			mAllyStart;		// ゲーム開始前のデモ

	private Bitmap				mBackground;											// 画面全体の背景画像
	/**
	 * Stays null until the first loop pass, which sizes it from the locked canvas; enemies, parts
	 * and item boxes are built with it.
	 */
	private Rect				mScreenRect;											// 画面サイズ
	private Rect				mBitmapRect;											// 背景画像の領域
	private PauseListener		mPauseListener;											// ポーズ解除イベント
	private ShieldAnimListener	mShieldAnimListener;//盾のアニメ点滅関係
	private ShieldListener		mShieldListener;										// スピード・シールド更新イベント
	private ScoreListener		mScoreListener;											// スコア更新イベント
	private StageNumberListener	mStageNumberListener;									// ステージ数・シールド更新イベント
	private MusicListener		mMusicListener;											// サウンドリスナー
	private GameOverListener	mGameOverListener;										// ゲームオーバーイベント
	private ClearListener		mClearListener;											// クリアイベント
	private ViewReleaseListener	mViewReleaseListener;									// ビュー破棄完了イベント
	private GameStartListener	mGameStartListener;		// ゲーム開始時のイベント
	/**
	 * The render loop keeps running only while this field refers to the running thread; release()
	 * sets it to null and start() replaces it.
	 */
	private Thread				mThread;												// 周期処理スレッド
	private SurfaceHolder		mHolder;												// サーフェースホルダ
	private Random				mRandom;												// ランダム数値生成クラス
	private Fade				mFade;													// フェードイン・アウト

	/**
	 * Score earned since the last frame, from bullet hits and item pickups; modifyScore hands it
	 * to the listener and resets it to 0.
	 */
	private int					mGainScore;												// スコア増分
	/**
	 * Frames since the stage began or since defeatBoss reset it. Divided by FPS it gives the
	 * seconds that are compared with the stage length; it also gates background scrolling (after
	 * 150 frames) and readyEnd (after 90 frames).
	 */
	private int					mFrame;													// ゲームの経過フレーム数
	/**
	 * Ship position captured when the clear demo starts; endMove compares the goal against it to
	 * decide which way each axis moves.
	 */
	private Position mPos;
	/**
	 * Host callback used from the loop thread when mHomeFlg is set: setMenu(true), then dlg().
	 */
	private Listener mListener;

	private int mShot;				// 装備番号
	private boolean mCharSele;		// 選択画面
	private int mStage;				// 選択されたステージ
	private int mShotPower;			// 装備の攻撃力
	private int mShotSpeed;			// 装備の連射速度
	private int mPower;				// 装備のパワー
	private int mShield;			// 装備の吸収シールド値
	private int mStatus;				// ステータス 

	/**
	 * Deadline, 5000 ms after defeatBoss, at which the clear demo starts.
	 */
	private long mSysTime;			// クリア動画の開始時刻
	/**
	 * Latest clock sample taken while waiting for the deadlines; it is updated once per frame.
	 */
	private long mAddTime;
	/**
	 * Deadline, 1000 ms after defeatBoss, after which mVoiceFlg is raised.
	 */
	private long mVoiceTime;
	private boolean mPause;
	private boolean mTouchFlg;
	/**
	 * True from defeatBoss until the clear demo starts; while it is set, the loop samples the
	 * clock against mSysTime and mVoiceTime.
	 */
	private boolean mCntStart;
	private boolean mVoiceFlg;
	/**
	 * Clear demo phase: 0 moves the ship to its goal, 1 plays the clear animation.
	 */
	private int mDemoState;
	/**
	 * Static, so it outlives this view; initialize resets it. It is set once the stage length has
	 * elapsed and cleared in defeatBoss.
	 */
	public static boolean mBossBattle;					// ボス戦か否か
	/**
	 * Makes the boss spawn block run only once per boss battle.
	 */
	private boolean mBossAppear;						// ボス登場済みか否か
	private boolean mClear;								// ボス撃破後か否か
	/**
	 * While true, touches are ignored, the ship stops colliding with enemies, item boxes and
	 * items, and endMove runs each frame.
	 */
	private boolean mClearDemo;
	/**
	 * Set when the clear animation starts so the loop stops drawing the ship.
	 */
	private boolean mAllyInVisible;
	/**
	 * Set once the opening animation ends; startMove then stops running, and the ship may fire
	 * only after this.
	 */
	private boolean mStartDemo;
	/**
	 * Latched when the opening animation ends; the ship is drawn only after this.
	 */
	private boolean mStartFlg;
	/**
	 * Set after ClearListener fires so endMove does nothing afterwards.
	 */
	private boolean mListenerSwitch;
	private boolean mHomeFlg; 		// HOMEボタンを制御するため
	private boolean mNightMareFlag;//ナイトメアモードかどうか判別するためのフラグ
	private boolean mHyperFlg;//ハイパーモードを判別するためのフラグ

	//===========================================================================================
	//
	/**
	 * ナイトメアモードに移行するためのフラグ記述
	 * @param nightMareFlag
	 */
	public void setNightMareFlag(boolean nightMareFlag) {
		// Read in surfaceCreated to pick the background pair, and each frame for the enemy spawn
		// rate and for cloud, rock, castle and ground part variants.
		this.mNightMareFlag = nightMareFlag;
	}


	//############# コンストラクタ処理 #########
	private void initialize() {
		// The surface callbacks drive the loop: surfaceCreated starts the thread and
		// surfaceDestroyed stops it.
		getHolder().addCallback(this);											// SurfaceViewにコールバックを登録
		setFocusable(true);
		requestFocus();

		mResources = mContext.getResources();
		// The managers are per-context singletons, so their contents persist until endView
		// releases them.
		mAllyManager = AllyManager.getInstance(mContext);									// マネージャクラスのインスタンスを取得
		mHelperManager = HelperManager.getInstance(mContext);
		mEnemyManager = EnemyManager.getInstance(mContext);
		mAllyBulletManager = AllyBulletManager.getInstance(mContext);
		mItemBoxManager = ItemBoxManager.getInstance(mContext);
		mItemManager = ItemManager.getInstance(mContext);
		mExplodeManager = ExplodeManager.getInstance(mContext);
		mMessageManager = MessageManager.getInstance(mContext);
		mPreferenceManager = PreferencesManager.getInstance(mContext);
		mObjectManager = ObjectManager.getInstance(mContext);
		mBackPartsManager = BackPartsManager.getInstance(mContext);
		// Created lazily on the first frame, once mScreenRect is known.
		mBackgroundScroll = null;                      		// スクロール背景

		mRandom = Random.getInstance();												// 乱数インスタンス
		// Called only so that the sound manager instance exists before play starts.
		EffectSoundManager.getInstance(mContext);                                         // エフェクトサウンド
		mPauseListener = null;
		mShieldAnimListener = null;//盾のアニメ点滅
		mShieldListener = null;
		mScoreListener = null;
		mGainScore = 0;
		mStageNumberListener = null;
		mMusicListener = null;
		mGameOverListener = null;
		mClearListener = null;
		mViewReleaseListener = null;
		mGameStartListener = null;

		mThread = null;
		mFrame = 0;
		mStage = 1;
		// The shared generator is seeded with the stage number; setStage and defeatBoss reseed it
		// the same way.
		mRandom.setSeed(mStage);
		// Must be reset here because the field is static and keeps its value from a previous view.
		mBossBattle = false;
		mBossAppear = false;
		mScreenRect = null;
		// Clears the game-over and clear flags left in StageManager by an earlier stage.
		StageManager.getInstance().setGameOverFlag(false);						// ゲームオーバーフラグを下ろしておく
		mPos = new Position();
		mCntStart = false;
		mDemoState = 0;
		mClearDemo = false;
		mClear = false;
		StageManager.getInstance().setClearFlag(false);
		// Character-select mode is the default until SetCharSeleFlg(false) is called;
		// surfaceCreated then uses the preset state 9 and a power of 3.
		mCharSele = true;
		mListenerSwitch = false;
		// Default firing interval, kept until SetShotSpeed supplies the equipped value.
		mShotSpeed = AllyManager.GetShotMinFrame( );
		mVoiceFlg = false;

		// These static flags are shared by all instances of each part class. moveObject2 and
		// moveObject3 refuse to spawn a part while its flag is set, so they are cleared here to
		// let the new stage spawn them.
		Hills1.mActive = false;
		Hills2.mActive = false;
		Hills3.mActive = false;
		Hills4.mActive = false;
		Hills5.mActive = false;
		Hills6.mActive = false;
		Whale.mActive = false;//鯨
		// The whale and ice spawns in moveObject3 each require the other's mNext to be true;
		// starting both as true lets either appear first.
		Whale.mNext = true;
		Whale2.mActive = false;//鯨
		Whale2.mNext = true;
		Whale3.mActive = false;//鯨
		Whale3.mNext = true;
		Ice.mActive = false;//氷
		Ice.mNext = true;
		Ice2.mActive = false;//氷
		Ice2.mNext = true;
		Ice3.mActive = false;//氷
		Ice3.mNext = true;
		DarkCastle.mActiveFlg = false;
		DarkCastle2.mActiveFlg = false;
		Castle.mActiveFlg = false;
		// drawAlly respawns the ship when this is set, so a leftover value must not carry into a
		// new stage.
		AllyExplode.mEndFlg = false;
		mPause = false;

	}

	//===========================================================================================
	//
	/**
	 * ステージ番号設定（ステージセレクトの場合）
	 * @param stage ステージ番号
	 */
	public void setStage(int stage) {
		// Call before the surface is created: the background, music, boss, spawn rate and stage
		// length all derive from mStage.
		mStage = stage;
		mRandom.setSeed(mStage);
	}

	//===========================================================================================
	//
	//###################  SurfaceViewコールバックメソッド  ####################
	/**
	 * SurfaceViewコンストラクト後に呼び出されるメソッド
	 * @param holder サーフェースホルダ
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		// Kept for lockCanvas and unlockCanvasAndPost in the loop thread.
		mHolder = holder;

		// A new ship is built each time the surface is created and handed to AllyManager, which
		// the rest of the view uses instead of this local.
		Ally_Base ally = new Ally_Normal(mContext,mHyperFlg);
		ally.setPower(mShotPower);// 装備の強さ受け取り
		ally.setShot(mShot); // 装備ごとに発射弾調整
		ally.setGetShield(mShield);// アイテムの吸収シールド値
		ally.setShield(mPower);// 攻撃力・耐久力
		// In character-select mode the power set just above is replaced by the middle value 3, and
		// mPower is set to 3 so the shield report below matches.
		if( mCharSele == true ){// キャラセレクトか
			ally.setPower(3);//キャラセレクトの時は真ん中の耐久値
			mPower =3;
		}
		if( mCharSele == true ){// キャラセレクトか（キャラ選択しなおさなくても状態維持で開始時動画再生）
			// State 9 is used in character-select mode and mStatus otherwise, so the opening
			// animation plays whichever way the stage was entered.
			ally.setAllyState(mResources, 9);
		}else{
			ally.setAllyState(mResources, mStatus);
		}

		// The opening animation starts one ship width left of the screen, vertically centred; for
		// example, a 720 px view with a 100 px ship gives y = 360 - 50 = 310.
		Position pos = new Position(-1 * ally.getSize().mWidth, getHeight() / 2 - ally.getSize().mHeight / 2);
		mAllyStart = new AllyStart(pos, mContext,mHyperFlg);	// 開始時アリス移動画像呼び出し

		// The ship itself is placed at x = 300 at the same centred height, which is also the goal
		// endMove steers back to.
		Position pos3 = new Position(300, getHeight() / 2 - ally.getSize().mHeight / 2);
		ally.setPosition(pos3);
		mAllyManager.addObject(ally);

		// スピード・シールド更新イベント
		if (mShieldListener != null) {
			if( mCharSele == false )// キャラセレクトか（キャラ選択しなおさなくても状態維持で開始時動画再生）
			{
				// Outside character-select mode, the equipped durability is pushed to the manager
				// before it is reported.
				mAllyManager.setShield(mPower);
			}
			mShieldListener.setShield(mPower, mAllyManager.getShotSpeed(), 0);
		}
		// Applies the equipped firing interval; onDraw applies it again when the loop starts.
		mAllyManager.setShotSpeed(mShotSpeed);

		// スコア更新イベント
		if (mScoreListener != null) {
			// Resets the displayed score at stage start.
			mScoreListener.setScore(0);
		}

		CacheImageManager cImageManager = CacheImageManager.getInstance(mContext);	// イメージを取得
		if( cImageManager != null){
			// Stages 4 to 6 of each six-stage cycle use the second background set. Nightmare mode
			// uses its own pair.
			// Without the image cache, the nightmare images are never chosen and the bitmap is
			// decoded in ARGB_4444.
			if(mNightMareFlag == true){
				if ((mStage - 1) % 6 >= 3) {
					mBackground = cImageManager.getImageFromResource(R.drawable.game_front3);
				} else {
					mBackground = cImageManager.getImageFromResource(R.drawable.game_front4);
				}
			}else{
				if ((mStage - 1) % 6 >= 3) {
					mBackground = cImageManager.getImageFromResource(R.drawable.game_front2);
				} else {
					mBackground = cImageManager.getImageFromResource(R.drawable.game_front);
				}
			}
		}
		else
		{
			BitmapFactory.Options option = new BitmapFactory.Options();
			/*
			 * Bitmap.Config.ALPHA_8       : 8bitでアルファチャンネルのみ
			 * Bitmap.Config.ARGB_4444     : 16bitで文字通り各色4bitを、ARGBで構成
			 * Bitmap.Config.ARGB_8888     : 32bitで文字通り各8bitを、ARGBで構成
			 * Bitmap.Config.RGB_565       : 16bitでアルファーチャンネルなし、色変化なし
			 */
			option.inPreferredConfig = Bitmap.Config.ARGB_4444;
			if ((mStage - 1) % 6 >= 3) {
				mBackground = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.game_front2, option); // 画面全体の背景
			} else {
				mBackground = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.game_front, option);	// 画面全体の背景

			}
		}
		// The source rectangle covers the whole bitmap, so each frame scales the full image onto
		// mScreenRect.
		mBitmapRect = new Rect(0, 0, mBackground.getWidth(), mBackground.getHeight());
		if (mStageNumberListener != null) {
			mStageNumberListener.setStageNumber(mStage);
		}
		// playMusic picks clear, boss or stage music from the current flags, so a surface
		// recreated during a boss battle resumes the boss track.
		playMusic();
		if (mGameStartListener != null) {
			// ready() is paired with readyEnd(), which the loop sends once after 90 frames (3
			// seconds at 30 FPS).
			mGameStartListener.ready();
		}
		// The fade exists before the loop thread starts. On a HOME resume the existing fade is
		// kept, so the black opening fade is not replayed.
		if( mHomeFlg == false ) {
			mFade = new Fade(mContext);
		}

		// Started last because the loop immediately uses mFade, mAllyStart, mBackground and the
		// ship set up above.
		start();
	}

	//===========================================================================================
	//
	/**
	 * SurfaceView処理に何らかの変更があったときに呼び出されるメソッド
	 * @param holder サーフェースホルダ
	 * @param format ピクセルフォーマット（ビット深度・アルファチャネルの有無・画像形式など）
	 * @param width サーフェースの横幅
	 * @param height サーフェースの縦幅
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	//===========================================================================================
	//
	/**
	 * SurfaceViewが破棄されるときに呼び出されるメソッド
	 * @param holder サーフェースホルダ
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only ends the loop and suspends music; managers and bitmaps are freed separately by
		// endView.
		release();
	}

	/**
	 * Plays the opening animation frame by frame until it reports its end, then sets mStartDemo so
	 * the loop stops calling this and firing is enabled.
	 */
	private void startMove(Canvas canvas){
		if( mAllyStart.getEnd(0) == true ){
			mStartDemo = true;
		}else{
			mAllyStart.move();
			mAllyStart.draw(canvas);
		}		
	}
	
	//===========================================================================================
	//
	private void endMove(Canvas canvas)
	{

		if( mListenerSwitch == false ) {

			// The ship's current position; each frame it steps from here toward the goal.
			double dwPosX = AllyManager.getInstance(mContext).getPosition().x;
			double dwPosY = AllyManager.getInstance(mContext).getPosition().y;
			double dwGoalPosX=0;
			double dwGoalPosY=0;
			double dwVecX=0;
			double dwVecY=0;
			double dwTexFH=0;
			Position pos = new Position();
			boolean bCheck=false;

			switch( mDemoState )
			{

				case 0:		// アリスの移動

					// The goal is x = 300, vertically centred, which is the same spot where
					// surfaceCreated placed the ship.
					dwTexFH = AllyManager.getInstance(mContext).getSize( ).mHeight / 2.0;	// 初期は300,画面の高さ/2-輪っかの高さ（補正値）
					dwGoalPosX = 300;
					dwGoalPosY = (getHeight( ) / 2.0) - dwTexFH;

					dwVecX = dwGoalPosX - dwPosX;
					dwVecY = dwGoalPosY - dwPosY;

					// The vector is normalised to a unit vector. For example, a ship at (600, 310)
					// with goal (300, 310) gives a vector of (-300, 0), a length of 300 and a unit
					// vector of (-1, 0), so x moves 20 px per frame and arrives in 15 frames.
					double dwLen = Math.sqrt((dwVecX * dwVecX) + (dwVecY * dwVecY));

					dwVecX = dwVecX / dwLen;
					dwVecY = dwVecY / dwLen;

					// The direction on each axis is chosen by comparing the goal with mPos, the
					// position captured when the demo began. The x axis steps 20 px per frame and
					// the y axis 10 px, until the integer position reaches the goal.
					if( mPos.x > dwGoalPosX )
					{
						if( ((int)dwPosX > (int)dwGoalPosX) && !(dwVecX > 0.0))
						{
							dwPosX += (20.0 * dwVecX);
						}
						else
						{
							pos.x = (int)dwGoalPosX;
							bCheck = true;
						}
					}
					else if( mPos.x < dwGoalPosX )
					{
						if( ((int)dwPosX < (int)dwGoalPosX) && !(dwVecX < 0.0))
						{
							dwPosX += (20.0 * dwVecX);
						}
						else
						{
							pos.x = (int)dwGoalPosX;
							bCheck = true;
						}
					}
					else
					{
						bCheck = true;
					}

					if( mPos.y > dwGoalPosY )
					{
						if( ((int)dwPosY > (int)dwGoalPosY) && !(dwVecY > 0.0))
						{
							dwPosY += (10.0 * dwVecY);
						}
						else
						{
							pos.y = (int)dwGoalPosY;
							if( bCheck == true )
							{
								// When both axes have arrived, phase 1 begins: the fade is
								// switched on, the clear animation is started and the ship's
								// injection flag is set.
								mDemoState = 1;
								mFade.setSwitch(true);
								mAllyStart.setSwitch();
								AllyManager.getInstance(mContext).getObject().setInjection(true);
							}
						}
					}
					else if( mPos.y < dwGoalPosY )
					{
						if( ((int)dwPosY < (int)dwGoalPosY) && !(dwVecY < 0.0))
						{
							dwPosY += (10.0 * dwVecY);
						}
						else
						{
							pos.y = (int)dwGoalPosY;
							if( bCheck == true )
							{
								mDemoState = 1;
								mFade.setSwitch(true);
								mAllyStart.setSwitch();
								AllyManager.getInstance(mContext).getObject().setInjection(true);
							}
						}
					}
					else
					{
						if( bCheck == true )
						{
							mDemoState = 1;
							mFade.setSwitch(true);
							mAllyStart.setSwitch();
							AllyManager.getInstance(mContext).getObject().setInjection(true);
						}
					}

					// The stepped position is written back through AllyManager every frame of
					// phase 0.
					pos.x = (int)dwPosX;
					pos.y = (int)dwPosY;
					mAllyManager.move(pos);
				
				break;

				case 1:		// ステージクリア動画の再生
					// Phase 1 hides the ship and draws the clear animation. When the animation
					// ends, Clear fires once, the listener is dropped and mListenerSwitch stops
					// further calls.
					mAllyInVisible = true;
					mAllyStart.move();
					mAllyStart.draw(canvas);
					if( mAllyStart.getEnd(1) == true){// クリアイベント
						mClearListener.Clear();
						mClearListener = null;
						mListenerSwitch = true;
					}
				break;

				default:
				break;
			}
		}
	}

	//===========================================================================================
	//
	//####################  キャンバス描画処理  ########################
	/**
	 * 画面を描画する
	 */
	private void onDraw() {
		// FPSManager paces the loop to 30 frames per second: startFrame marks the start of each
		// frame, and sleep at the end waits out the rest of it.
		FPSManager fpsManager = new FPSManager(StageView.FPS);
		int beforeShield = 0;		// 前回のシールド値
		if (mAllyManager != null) {
			// Last reported durability; modifyShield notifies the listener only when the value
			// changes from this.
			beforeShield = mAllyManager.getShield();
		}
		int beforeSpeed = 0;		// 前回の連射速度
		if (mAllyManager != null) {
			beforeSpeed = 9;
			mAllyManager.setShotSpeed(mShotSpeed);
		}
		// The render loop runs on the worker thread until release() clears mThread or start()
		// hands it to a newer thread. The loop only checks the field once per pass, so the current
		// frame always finishes first.
		while (mThread == Thread.currentThread()) {

			// The application-wide game-over flag is read each pass; while it or mPause is set,
			// the frame body is skipped.
			MagicalMagicApp app = (MagicalMagicApp)mContext.getApplicationContext();// ゲームオーバー処理で使う

			if( mPause == false && app.gameover_flg == false ) {


			fpsManager.startFrame(System.currentTimeMillis());

			Canvas canvas = mHolder.lockCanvas();			// キャンバスロック
			// A null canvas means the surface is unavailable, and the thread then exits the loop
			// entirely.
			if (canvas == null) { return; }

			if (null == mScreenRect) {
				// Set once from the first canvas; the later null checks rely on it staying fixed
				// for the stage.
				mScreenRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
			}

			if (mCntStart == true) {
				// Clear countdown. mAddTime is refreshed only when the deadline has not yet
				// passed, so the demo starts on the frame after the sampled time reaches mSysTime,
				// and the ship position is captured into mPos for endMove.
				if (mVoiceTime <= mAddTime) {
					if( mVoiceFlg == false ) {
						mVoiceFlg = true;
					}
				}
				if (mSysTime <= mAddTime) {
					mClearDemo = true;// ステージクリア処理（デモ）
					AllyManager allyMng = AllyManager.getInstance(mContext);
					if (allyMng != null) {
						mPos.x = AllyManager.getInstance(mContext).getPosition().x;
						mPos.y = AllyManager.getInstance(mContext).getPosition().y;
					}
					mCntStart = false;
				} else {
					mAddTime = System.currentTimeMillis();
				}
			}

			//============================ 敵発生処理 ===================================
			int buf_stage = (mStage - 1) % 6;// 0から5
			int nNightMare = 0;
			if( mNightMareFlag == true ){// ナイトメアモードに入ったか
				nNightMare = 2;
			}

			/* 敵の出現数 */
			int enemy_encount = mRandom.nextInt(80);
			if (mBossBattle == false && enemy_encount < mStage+nNightMare && mClear == false
					&& mEnemyManager != null && mAllyManager != null && mAllyManager.getObject() != null) {
				EnemyBase enemy = null;//enemyBaseはクラス
				int random = 0;
				
				// Cycle stages 1 and 2 spawn types 1 to 3; stages 3 and 4 spawn types 1, 2, 3 and
				// 5; stages 5 and 6 spawn types 1 to 4.
				if (buf_stage <= 0) {
					random = mRandom.nextInt( 3 );// Type1~3ランダム発生
				} 
				else if (buf_stage <= 1) {
					random = mRandom.nextInt( 3 );// Type1~3ランダム発生
				}
				else if (buf_stage <= 2) {
					random = mRandom.nextInt( 4 );
					if (random == 3) 
					{// Type4の代わりにType5を出現させる
						random = 4; 
					}
				}
				else if (buf_stage <= 3) {
					random = mRandom.nextInt( 4 );
					if (random == 3) 
					{// Type4の代わりにType5を出現させる
						random = 4; 
					}
				}
				else if (buf_stage <= 4) {
					random = mRandom.nextInt( 4 );// Type1~4ランダム発生
				}
				else if (buf_stage <= 5) {
					random = mRandom.nextInt( 4 );// Type1~4ランダム発生
				}

				switch (random) {
					case 0:
						enemy = new EnemyType1(mScreenRect, mContext);
						break;
					case 1:
						enemy = new EnemyType2(mScreenRect, mContext);
						break;
					case 2:
						enemy = new EnemyType3(mScreenRect, mContext, mAllyManager.getObject());
						break;
					case 3:
						enemy = new EnemyType4(mScreenRect, mContext, mAllyManager.getObject());
						break;
					case 4:
						enemy = new EnemyType5(mScreenRect, mContext);
						break;
					default:
						break;
				}

				// An enemy that reports kind Type8 or Type9 is released and dropped if it overlaps
				// an item box.
				if (enemy != null
						&&	(EnemyKind.Type8 == enemy.getEnemyKind() || EnemyKind.Type9 == enemy.getEnemyKind()) ) {
					// タイプ８とタイプ９は、アイテムボックス(ダミーも含めて)と、被るようなポジショニングさせない
					if (true == mItemBoxManager.isOverlappedItemBox(enemy)) {
						enemy.release();
						enemy = null;
					}
				}

				if (enemy != null) {
					// Each spawned enemy has its bullet frequency raised by one before it joins
					// the manager.
					enemy.setBulletFrequency(enemy.getBulletFrequency() + 1);
					mEnemyManager.addObject(enemy);
				}
			}

			// Spawns the boss once per battle, on the first frame after mBossBattle turns on,
			// unless the game is over or the stage is cleared.
			if (StageManager.getInstance().getGameOverFlag() == false && mClear == false && mBossBattle == true && mBossAppear == false) {
				mBossAppear = true;				
				// 背景スクロールを一旦止める
				mBackgroundScroll.setScrollSpeed(0, 0);

				EnemyBase enemy;

				// Each cycle stage has its own boss. The default branch only catches a negative
				// remainder; for example, stage 0 gives (0 - 1) % 6 = -1.
				int bossNum = (mStage -1 ) % 6;
				switch( bossNum ){
					case 0:
						enemy = new EnemyBoss1(mScreenRect, mContext);	//EnemyBase,mContext:アプリケーションの情報を格納
						// Registering this view means the boss calls defeatBoss when it is beaten,
						// which starts the clear sequence.
						enemy.setBossDefeatListener(this);
						if (mMusicListener != null) { mMusicListener.playMusic(R.raw.boss, true); }// BGM名
						break;
					case 1:
						enemy = new EnemyBoss2(mScreenRect, mContext); 
						enemy.setBossDefeatListener(this);
						if (mMusicListener != null) { mMusicListener.playMusic(R.raw.boss, true); }// BGM名
						break;
					case 2:
						enemy = new EnemyBoss3(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						if (mMusicListener != null) { mMusicListener.playMusic(R.raw.boss, true); }// BGM名
						break;
					case 3:
						enemy = new EnemyBoss4(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						if (mMusicListener != null) { mMusicListener.playMusic(R.raw.boss, true); }// BGM名
						break;
					case 4:
						enemy = new EnemyBoss5(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						if (mMusicListener != null) { mMusicListener.playMusic(R.raw.boss, true); }// BGM名
						break;
					case 5:
						enemy = new EnemyBoss6(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						if (mMusicListener != null) { mMusicListener.playMusic(R.raw.boss, true); }// BGM名
						break;
					default:
						enemy = new EnemyBoss1(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						if (mMusicListener != null) { mMusicListener.playMusic(R.raw.boss, true); }// BGM名
						break;
				}

				if (enemy != null) {
					mEnemyManager.addObject(enemy);
				}
			}

			// ヘルパークラス
			if (!mHelperManager.isScreenRect()) {
				// The helper manager receives the screen size once, on the first frame.
				mHelperManager.setScreenRect(mScreenRect);
			}

			// 画面背景
			if (null != mBitmapRect && null != mScreenRect && null != mBackground) {
				// The full-screen backdrop is drawn first, so every later draw call layers on top
				// of it.
				canvas.drawBitmap(mBackground, mBitmapRect, mScreenRect, null);
			}
			
			// スクロール背景
			if (mBackgroundScroll == null && mScreenRect != null) {
				// mStage selects the scrolling images; this runs only until the first frame has
				// created the object.
				mBackgroundScroll = new BackgroundScroll(mContext, mScreenRect, mStage);
			}
			
			// On the cycle's stage 6 the ground parts are drawn before the scrolling background, so the
			// background paints over them. On other stages they are drawn after it, on top.
			if((mStage - 1) % 6 == 5){	
				moveObject3();
				mObjectManager.onDraw(canvas);
			}

			if (mBackgroundScroll != null) {
				moveBackground();
				mBackgroundScroll.draw(canvas);
			}
			moveObject2();
			if((mStage - 1) % 6 != 5){
				moveObject3();
				mObjectManager.onDraw(canvas);
			}
			
			// 敵
			moveEnemy();
			mEnemyManager.onDraw(canvas);
			
			// アイテムボックス
			moveItemBox();
			mItemBoxManager.onDraw(canvas);
			
			// mStartFlg latches true, so the ship keeps being drawn after the opening animation
			// ends.
			if( mAllyStart.getEnd(0)  == true){
				mStartFlg = true;
			}
			
			if( mStartFlg == true ){// ゲーム開始の準備ができた
				
				if( mAllyInVisible == false )
				{// 自機を表示する場合
					// drawAlly also clamps the ship to the view, respawns it after an explosion
					// and spawns its bullets, so none of that happens while the ship is hidden
					// during the clear animation.
					drawAlly();	// 自分
					mAllyManager.onDraw(canvas);
				}
			}
			
			if( mStartDemo == false ){// ゲーム開始前の動画再生
				// Runs until the opening animation ends; it is drawn above the ship and below
				// bullets, items and the fade.
				startMove(canvas);
			}
			
			if( mClearDemo == true )// クリア判定（デモ）
			{
				// The clear demo starts once the countdown sets mClearDemo, and runs every frame
				// after that.
				endMove(canvas);
			}
			
			mAllyManager.checkSubShield(canvas);
			moveHelper();
			mHelperManager.onDraw(canvas);
			
			// The returned values are carried into the next frame so that changes can be detected.
			beforeShield = modifyShield(beforeShield);	// シールド更新処理
			beforeSpeed = modifySpeed(beforeSpeed);		// スピード変化処理
			if( mAllyManager.getCardExpFlg( ) == true ){// クリックでターゲットしているカード解放状態の設定
				// Runs only while AllyManager reports the card-release state, which setEndFlg
				// switches through the manager.
				modifyShieldAnim( beforeSpeed );
			}
			moveAllyBullet(); //攻撃弾の移動
			mAllyBulletManager.onDraw(canvas);

			moveItem();
			mItemManager.onDraw(canvas);

			// The fade is drawn until its opening run ends, and again whenever it is switched on,
			// as endMove does for the clear sequence.
			if(mFade.getEnd(0) == false || mFade.getSwitch() == true ){// ゲーム開始時の黒画像
				mFade.move();
				mFade.draw(canvas);
			}
			// スコア・ステージナンバー
			modifyScore();
			modifyStageNum();
			
			drawExplode();
			// Explosions and messages are drawn last, so they appear above everything else.
			mExplodeManager.onDraw(canvas);
			drawMessage();
			mMessageManager.onDraw(canvas);
			// Posts the frame; the draw order above sets the on-screen layering.
			mHolder.unlockCanvasAndPost(canvas);

			if (true == StageManager.getInstance().getGameOverFlag())
				{
					// While game over is set, music is stopped every frame, but the game-over
					// listener is cleared after its first call so it fires only once.
					mFrame = 0;
					if (mMusicListener != null) { mMusicListener.stopMusic(); }
					if (mGameOverListener != null) {
						mGameOverListener.gameOver();
						mGameOverListener = null;
					}
				}

			mFrame++;// ゲーム進行

			// The stage length is compared with whole seconds. For example, with a length of 60,
			// nSecond first exceeds it at frame 1830 (1830 / 30 = 61), and the stage music stops
			// until the boss block starts the boss track.
			int nInterval = StageManager.getInstance().getStageLength(mStage);
			int nSecond = mFrame / FPS;

			if(nInterval < (nSecond ) && mBossBattle == false && mClear == false )
			{				// ステージの長さを超えたらボス戦闘開始
				mBossBattle = true;
				if (mMusicListener != null) { mMusicListener.stopMusic(); } 
			}

			// After 90 frames (3 seconds) readyEnd is sent once, and the listener is dropped.
			if( mFrame > 90 ){
				if( mGameStartListener != null ){
					mGameStartListener.readyEnd();
					mGameStartListener = null;
				}
			}	
			// HOMEボタンが押された場合
			if( true == mHomeFlg)
			{
				// 当たり判定させないようにする
				AllyManager.getInstance(mContext).getObject().setMatchlessCnt( 0 );
				// With the counter at 0 and the flag set, the ship is made invulnerable so nothing
				// hits it while the menu is open.
				AllyManager.getInstance(mContext).getObject().setMatchlessFlg( true );
				// Setting mPause skips the frame body from the next pass on, so the menu request
				// below is made only once per HOME press.
				mPause = true;// 処理中止
				// HOMEボタン切替フラグ設定
				mListener.setMenu(true);
				mListener.dlg( );
			}
			// Sleeps out the rest of the 1/30 s frame budget.
			fpsManager.sleep(System.currentTimeMillis());
		}	//ここまでがpauseとgameoverスイッチ
			if( mHomeFlg == false ) {
				// The pause listener is called on every pass, paused or not, except after a HOME
				// press.
				modifyPause();
			}
		}//周期処理ここまで
	}

	//===========================================================================================
	//
	/**
	 * ステージが終了した時にヘルパークラスに対して終了を命令する。
	 * その終了によってView自体も終了する。
	 */
	public void stopView() {

		// Stops the music and releases the shared music player only when a music listener is
		// registered; the loop thread is not touched here.
		if (mMusicListener != null) {
			mMusicListener.stopMusic();
			MusicManager.getInstance(mContext).release();
		}
			
		// Tells the host that the view's shutdown step is done.
		if (mViewReleaseListener != null) { mViewReleaseListener.releaseFinish(); }
	}

	/**
	 * ステージが終了した時にヘルパークラスに対して終了を命令します。
	 * その終了によってView自体も終了します。
	 */
	public void endView()
	{
		// Releases each manager singleton this view filled, together with the scrolling background
		// and the opening animation.
		mAllyBulletManager.release();
		mEnemyManager.release();
		mItemManager.release();
		mItemBoxManager.release();
		mAllyManager.release();
		mHelperManager.release();
		mMessageManager.release();
		mExplodeManager.release();
		mPreferenceManager.release();
		mBackPartsManager.release();
		mObjectManager.release();
		mBackgroundScroll.release();

		mAllyStart.release();
		
		if (null != mBackground) {
			// recycle frees the bitmap's pixel memory; the field is then set to null so the loop's
			// null check skips drawing the backdrop.
			mBackground.recycle();
			mBackground = null;
		}

		mGameStartListener = null;
		mShieldAnimListener = null;//盾点滅

		// The sound singleton is released last.
		EffectSoundManager.getInstance(mContext).release();
	}


	//===========================================================================================
	//
	//################### タッチ関連  ####################
	/**
	 * 画面のタップ処理
	 * @param event タッチしたイベント情報
	 * @return true:処理は終了したのでこれ以上タッチイベントを渡さない 
	 *         false:処理が終了していないのでタッチイベントを渡す
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Runs on the UI thread while the loop thread reads the same ship state through
		// AllyManager.
		boolean ret_val;
		
		if (false == mClearDemo)
		{
			// Each touch event is held for 16 ms (1000 / 60 in integer math) before it is handled.
			try { Thread.sleep(1000/60); } catch (Exception e) { e.printStackTrace(); }
			ret_val = true;
			if (null == mAllyManager) {
				ret_val = super.onTouchEvent(event);
			} else if (StageManager.getInstance().getGameOverFlag() == true) {
				mAllyManager.setImage(mResources, 0);		
				ret_val =  super.onTouchEvent(event);
			} else {
			
				// The shield value read here selects the shielded image variants below.
				int nShield = mAllyManager.getShield();
				Position pos = mAllyManager.getPosition();
				Position touchPos = mAllyManager.getTouchPosition();
				
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:								// 画面が押された
						// 発射処理
						touchPos.x = (int)event.getX( );
						touchPos.y = (int)event.getY( );
						mAllyManager.setTouchPosition( touchPos );				// タップした場所を覚えておく
						mTouchFlg = true;
						mAllyManager.setShot(true);								// 発射フラグを上げる
						if( mClear == true || mClearDemo == true )
						{
							mAllyManager.setShot(false);
						}
						break;
					
					case MotionEvent.ACTION_UP:									// 指が離れた
						touchPos.x = 0;
						touchPos.y = 0;
						mAllyManager.setTouchPosition( touchPos );				// タップした場所を覚えておく
						// On release the image returns to front-facing: 1, or 1 | 0x0008 = 9 when
						// the shield is above 0.
						int nResult = 1;// 正面
						if (nShield > 0) nResult |= 0x0008;//最低でも弾が当たるか攻撃をした状態
						mAllyManager.setImage(mResources, nResult);
						mAllyManager.setShot(false);							// 発射フラグを下ろす
						mTouchFlg = false;
						break;
					
					case MotionEvent.ACTION_MOVE:								// 画面が押されたまま移動した

						// Dragging is relative: the ship moves by the finger's movement since the
						// last event, not to the finger's position.
						Position amount = new Position( (int)event.getX() - touchPos.x , (int)event.getY() - touchPos.y );

						float fRevisionX = pos.x + amount.x;					// 画像の補正
						float fRevisionY = pos.y + amount.y;
						
						int result = 0;
						
						// The vertical movement picks the image. For example, a move of -5 px
						// gives 0x0004, or 0x000C with the shield up; a move within ±3 px gives
						// 0x0001.
						if     (amount.y < -3.0f) { result |= 0x0004; }			// 上段下がり画像
						else if(amount.y >  3.0f) { result |= 0x0002; }			// 下がり上段画像
						else                      { result |= 0x0001; }			// 正面
						if(nShield > 0)result |= 0x0008;						// 弾を吸収してたら異常
						
						// 自機の画像を変更
						mAllyManager.setImage(mResources, result);


						// 画像のはみ出しチェック
						if (fRevisionX < 0) { fRevisionX = 0; }
						// Clamps the ship so its whole sprite stays inside the view on both axes.
						if (fRevisionX + mAllyManager.getSize().mWidth > getWidth()) { fRevisionX = getWidth() - mAllyManager.getSize().mWidth; }
						if (fRevisionY < 0) { fRevisionY = 0; }
						if (fRevisionY + mAllyManager.getSize().mHeight > getHeight()) { fRevisionY = getHeight() - mAllyManager.getSize().mHeight; }

						pos.x = fRevisionX;
						pos.y = fRevisionY;
						mAllyManager.move(pos);

						// Storing the new touch point makes the next move event measure only its
						// own movement.
						touchPos.x = (int)event.getX( );
						touchPos.y = (int)event.getY( );
						mAllyManager.setTouchPosition( touchPos );	
						
						break;
				
					default:
						ret_val = super.onTouchEvent(event);
						break;
				}

			}
			
		}
		else
		{
			// During the clear demo every touch stops firing, shows the front image and is
			// reported as not consumed.
			mAllyManager.setShot(false);
			mAllyManager.setImage(mResources, 1);
			ret_val = false;
		}
		
		return ret_val;
	}


	//===========================================================================================
	//
	//################### 背景処理に関するメソッド  ####################
	/**
	 * 背景スクロールの速度設定処理
	 */
	private void moveBackground() {
		// During the boss battle this sets the far and front layers to 5 and 10 every frame. It
		// runs after the boss spawn block, so these are the speeds that apply during the battle.
		if (mBackgroundScroll != null) {
			// ボス戦の場合のみ、速度を変化させる
			if (mBossBattle == true) {
				//遠景 mBackgroundScroll(*, 0)
				mBackgroundScroll.setScrollSpeed( 5, 0);
				//前面 mBackgroundScroll(*, 1)
				mBackgroundScroll.setScrollSpeed(10, 1);
			}
			else
			{// ボス戦以外

				// Outside the boss battle, scrolling at 1 and 2 begins only after 150 frames (5
				// seconds), which leaves the opening animation a still background.
				if(mFrame > 150){// タイマー始まってから準備動画分を飛ばす
					//遠景 mBackgroundScroll(*, 0)
					mBackgroundScroll.setScrollSpeed(1, 0);
					//前面 mBackgroundScroll(*, 1)
					mBackgroundScroll.setScrollSpeed(2, 1);
				}
			}

			// スクロール処理を実行【ループ処理】
			mBackgroundScroll.move();
		}
	}


	//===========================================================================================
	//

	/**
	 * 空に関するパートの移動処理
	 */
	private void moveObject2() {
		// Each frame has a 4/400 (1%) chance of spawning a sky part. Kinds 0 to 1 and 2 to 3 each
		// give a cloud style (2/7 each), 4 gives a third cloud (1/7), 5 gives a castle and 6 a
		// rock. Nightmare mode, then cycle stages 4 to 6, then the rest, select the variant.
		int	nKind;
		if (mObjectManager != null) {
			int buf_stage = (mStage - 1) % 6;// 0から5
			
			if (mRandom.nextInt(400) < 4) {// 天空
				nKind = mRandom.nextInt( 7 );
				BackPartsBase2 backPart = null;
				switch(nKind)
				{
					case 0: //雲
					case 1: //雲
						if(mNightMareFlag==true){
							backPart = new Cloud7(mScreenRect, mContext); //雲

						}else if (buf_stage >= 3 ) {
							backPart = new Cloud4(mScreenRect, mContext); //雲
						} else {
							backPart = new Cloud1(mScreenRect, mContext); //雲
						}
						break;
					case 2: //雲
					case 3: //雲
						if(mNightMareFlag == true){
							backPart = new Cloud8(mScreenRect, mContext); //雲
						}else if (buf_stage >= 3 ) {
							backPart = new Cloud5(mScreenRect, mContext); //雲
						} else {
							backPart = new Cloud2(mScreenRect, mContext); //雲
						}
						break;
					case 4:
						if(mNightMareFlag == true){
							backPart = new Cloud9(mScreenRect, mContext); //雲
						}else if (buf_stage >= 3 ) {
							backPart = new Cloud6(mScreenRect, mContext); //雲
						} else {
							backPart = new Cloud3(mScreenRect, mContext); //雲
						}
						break;
					case 5:
						//stage6以外
						if (buf_stage != 5){
							if(mNightMareFlag == true){
								if( DarkCastle2.mActiveFlg == false){
									backPart = new DarkCastle2(mScreenRect, mContext); ///ダークキャッスル2（混ざった）
									DarkCastle2.mActiveFlg = true;
								}
							}else if(buf_stage >= 3){
								if( DarkCastle.mActiveFlg == false){
									backPart = new DarkCastle(mScreenRect, mContext); //ダークキャッスル
									DarkCastle.mActiveFlg = true;
								}
							}
							else{
								if( Castle.mActiveFlg == false){
									backPart = new Castle(mScreenRect, mContext); //キャッスル
									Castle.mActiveFlg = true;
								}
								
							}
						}
						break;
						//岩	
					case 6: 
						if(mNightMareFlag==true){
							backPart = new Rock3(mScreenRect, mContext); //岩

						}else if (buf_stage >= 3 ) {
							backPart = new Rock2(mScreenRect, mContext); //岩
						} else {
							backPart = new Rock1(mScreenRect, mContext); //岩
						}
						break;

					default:
						break;
				}
				// A null part means the rolled kind was blocked, so nothing is added this frame.
				if (backPart != null) { mObjectManager.addObject(backPart); }
			}
			// Every sky and ground part in the shared manager is moved, and those that have left
			// mScreenRect are removed.
			mObjectManager.move();
			mObjectManager.deleteObject(mScreenRect);
		}
	}
//===========================================================================================
//

/**
 * 地平線よりも低い部分のパーツを移動させる。地上を描画する
 */
private void moveObject3() {
	// Each frame has a 4/400 chance of a ground part, drawn from four kinds. The new part is
	// placed at the right screen edge, at a fixed offset from the bottom that depends on the kind.
	int kind;
	
	if (mObjectManager != null) {
		int buf_stage = (mStage - 1) % 6;// 0から5
		
		
		if (mRandom.nextInt(400) < 4) { // 地面

			kind = mRandom.nextInt(4);
			BackPartsBase backPart = null;
			switch(kind)
			{

			case 0:
				if(mNightMareFlag==true){//ナイトメア
					if( buf_stage <= 1 ){ // stage1,2
						if(Hills6.mActive == false){
							backPart =  new Hills6(new Position(mScreenRect.right, mScreenRect.bottom - 60), mContext);	// 丘６
							Hills6.mActive = true;
						}
					}
				}else{// ナイトメア以外
					if( buf_stage <= 1 ){ // stage1,2
						// In cycle stages 1 and 2 the two normal hills exclude each other, so only
						// one is on screen at a time.
						if(Hills1.mActive == false && Hills2.mActive == false){
							backPart =  new Hills1(new Position(mScreenRect.right, mScreenRect.bottom - 60), mContext);	// 丘１
							Hills1.mActive = true;
						}
					}else if( buf_stage == 3 ){ // stage4
						// In cycle stage 4 the hills, the whale and the ice exclude one another
						// through their static flags.
						if(Hills5.mActive == false && Hills3.mActive == false && Whale2.mActive==false&&Ice2.mActive==false){
							backPart =  new Hills5(new Position(mScreenRect.right, mScreenRect.bottom - 60), mContext);	// 丘5
							Hills5.mActive = true;
						}
					}
				}
				break;
			case 1:
				if(mNightMareFlag==true){//ナイトメア
					if( buf_stage <= 1 ){ // stage1,2
						if(Hills4.mActive == false ){
							backPart =  new Hills4(new Position(mScreenRect.right, mScreenRect.bottom - 10), mContext);// 丘４
							Hills4.mActive = true;
						}
					}
				}else{// ナイトメア以外
					if( buf_stage <= 1 ){ // stage1,2
						if(Hills2.mActive == false && Hills1.mActive == false){
							backPart =  new Hills2(new Position(mScreenRect.right, mScreenRect.bottom - 10), mContext);	// 丘２
							Hills2.mActive = true;
						}
					}else if( buf_stage == 3 ){ // stage4
						if(Hills3.mActive == false && Hills5.mActive == false&&Whale2.mActive==false&&Ice2.mActive==false){
							backPart =  new Hills3(new Position(mScreenRect.right, mScreenRect.bottom - 10), mContext);	// 丘３
							Hills3.mActive = true;
						}
					}
				}
				break;

			case 2://鯨
				if(mNightMareFlag==true){//ナイトメア
					// In nightmare mode the whale appears in cycle stages 3 and 4, but the ice
					// only in stage 3.
					if(buf_stage == 2 || buf_stage == 3 ){// stage3,4
						if(Whale3.mActive == false ){
							// A whale spawns only when its ice counterpart's mNext is true, and
							// the ice checks the whale's mNext in the same way.
							if(Ice3.mNext == true){
								backPart =  new Whale3(new Position(mScreenRect.right, mScreenRect.bottom + 20), mContext);// 
								Whale3.mActive = true;
							}
						}
					}
				}else{// ナイトメア以外
					if(buf_stage == 2 ){// stage3
						if(Whale.mActive == false ){
							if(Ice.mNext == true){
								backPart =  new Whale(new Position(mScreenRect.right, mScreenRect.bottom + 20), mContext);// 
								Whale.mActive = true;
							}
						}
					}else if(buf_stage == 3 ){// stage4
						if(Whale2.mActive == false){
							if(Ice2.mNext == true){
								backPart =  new Whale2(new Position(mScreenRect.right, mScreenRect.bottom + 20), mContext);// 
								Whale2.mActive = true;
							}
						}
					}
				}
				break;
			case 3:
				if(mNightMareFlag==true){//ナイトメア
					if(buf_stage == 2 ){// stage3
						if(Ice3.mActive == false){
							if(Whale3.mNext == true){
								backPart =  new Ice3(new Position(mScreenRect.right, mScreenRect.bottom - 60), mContext);	// 氷
								Ice3.mActive = true;
							}
						}
					}
				}else{// ナイトメア以外
					if(buf_stage == 2 ){// stage3
						if(Ice.mActive == false){
							if(Whale.mNext == true){
								backPart =  new Ice(new Position(mScreenRect.right, mScreenRect.bottom - 60), mContext);	// 氷
								Ice.mActive = true;
							}
						}
					}else if(buf_stage == 3 ){// stage4
						if(Ice2.mActive == false){// 
							if(Whale2.mNext == true){
								backPart =  new Ice2(new Position(mScreenRect.right, mScreenRect.bottom - 60), mContext);// 
								Ice2.mActive = true;
							}
						}
					}
				}
				break;
			default:
				break;
			}
			// 地面
			if (backPart != null) {
				mObjectManager.addObject(backPart);
			} 
			mObjectManager.move();
			mObjectManager.deleteObject(mScreenRect);
		}
	}
}

	//===========================================================================================
	//
	//################### アイテムボックス関連  ####################
	/**
	 * アイテムボックスを出現させる処理
	 */
	private void moveItemBox() {
		
		if ( mItemBoxManager != null ) {
			
			// Each frame has a 3/400 chance of an item box, with an even split between the two
			// kinds; none spawn after the boss is beaten.
			if ( mRandom.nextInt(400) < 3 && mClear == false) {
				// どのアイテムボックスを出現させるか
				switch (mRandom.nextInt(2)) {
					case 0:
						ItemBox1 itemBox1 = new ItemBox1(mScreenRect, mContext);
						itemBox1.setItemKind(EnemyKind.ItemBox1);
						mItemBoxManager.addObject(itemBox1);
						break;
					case 1:
						ItemBox2 itemBox2 = new ItemBox2(mScreenRect, mContext);
						itemBox2.setItemKind(EnemyKind.ItemBox2);
						mItemBoxManager.addObject(itemBox2);
						break;
					default:
						break;
				}
			}
			// 移動
			mItemBoxManager.move();
			// 退避
			mItemBoxManager.deleteObject(mScreenRect);
			// 自機との当たり判定
			if (mClearDemo != true ){
				// Ship and item-box contact is skipped during the clear demo.
				mItemBoxManager.isHit(mAllyManager);					// アイテムボックスと自機とぶつかっているかのチェック
			}
		}
	}

	//===========================================================================================
	//
	//################### 敵の移動処理 ####################
	/**
	 * 敵キャラクタの移動処理＆退避・自機との当たり判定のチェック
	 */
	private void moveEnemy(){
		// The order matters: enemies move first, then off-screen ones are removed, the rest fire,
		// and collisions are checked against the positions from this frame.
		if (mEnemyManager != null) {
			// 移動処理
			mEnemyManager.move();
			// 画面外へ抜けた敵は破棄
			mEnemyManager.deleteObject(mScreenRect);
			// 自機との当たり判定
			if(mAllyManager != null){
				mEnemyManager.shot(mAllyManager.getObject(), mContext);		// 撃つ
				if (mClearDemo != true ){
					mEnemyManager.isHit(mAllyManager);							// 当たったかのチェック
					mEnemyManager.isHitBullet(mAllyManager);					// 自弾と敵弾の当たり判定
				}
				// アイテムボックスと接触していたら退避させる
				mEnemyManager.isHit(mItemBoxManager);
			}
		}
	}

	private void drawAlly() {
		if (mAllyManager != null) {
			Ally_Base ally = mAllyManager.getObject();
				
			if (ally != null) {
				 
				if( mClearDemo != true )
				{
				}

				// Clamps the ship inside the view each frame, which also covers moves made by
				// endMove.
				if (ally.getPosition().x < 0) {ally.getPosition().x = 0; }
				if (ally.getPosition().x + mAllyManager.getSize().mWidth > getWidth()) { ally.getPosition().x = getWidth() - mAllyManager.getSize().mWidth; }
				if (ally.getPosition().y < 0) {ally.getPosition().y = 0; }
				if (ally.getPosition().y + mAllyManager.getSize().mHeight > getHeight()) { ally.getPosition().y = getHeight() - mAllyManager.getSize().mHeight; }

				// After the explosion animation ends, a ship with power 0 or above is restored to
				// state 1 and placed at x = 300, centred. Either way it is made invulnerable and
				// the flag is cleared.
				if(AllyExplode.mEndFlg == true)
				{
					ally.setHitFlg(false);
					if (ally.getPower() >= 0){
						ally.setAllyState(getResources(), 1);
						// The height comes from the static GameActivity.mStageView, not from this
						// instance.
						ally.setPosition(new Position(300 ,  GameActivity.mStageView.getHeight() / 2 - ally.getSize().mHeight / 2));
					}
					ally.setMatchlessCnt( 0 );
					ally.setMatchlessFlg( true );
					AllyExplode.mEndFlg = false;
				}

				// Bullets are added only while the finger is down, the ship is not hit and the
				// opening animation has finished.
				if (mAllyManager.isShot() == true && mAllyBulletManager != null && ally.getHitFlg() == false && mStartDemo == true ) {
					mAllyBulletManager.addBullet(mAllyManager.getObject());
				}
			}
		}
	}

	//===========================================================================================
	//
	/**
	 * ヘルパー（補助キャラ）の移動処理
	 */
	private void moveHelper() {
		// Helpers are moved here and drawn by the loop straight after.
		if (mHelperManager != null) { mHelperManager.move(); }
	}


	//===========================================================================================
	//
	//################### 自機の弾に関する処理  ####################
	/**
	 * プレイヤのビームの移動処理
	 */
	private void moveAllyBullet() {
		if (mAllyBulletManager != null) {			
			// Bullets move and leave the screen before the hit tests, so they are not tested after
			// they have left.
			mAllyBulletManager.move();			// 移動処理

			mAllyBulletManager.deleteObject(mScreenRect);			// 画面外に出たら退避

			// Both hit tests return score that is added to this frame's gain; item-box hits also
			// go through ItemManager.
			mGainScore = mGainScore + mAllyBulletManager.hitBullet(mEnemyManager);
			mGainScore = mGainScore + mAllyBulletManager.hitBullet(mItemBoxManager, mItemManager);
		}
	}


	//===========================================================================================
	//
	//################### アイテムに関する処理  ####################
	/**
	 * アイテムの移動・退避・自機との当たり判定のメソッド呼び出し
	 */
	private void moveItem() {
		if (mItemManager != null) {
			mItemManager.move();
			mItemManager.deleteObject(mScreenRect);
			if (mClearDemo != true ){
				// Item pickups add score only outside the clear demo, because the pickup test is
				// skipped during it.
				mGainScore = mGainScore + mItemManager.hit(mAllyManager);			// アイテムとの接触判定
			}
		}
	}


	//===========================================================================================
		//
		//################### 爆発に関する処理  ####################
	/**
	 * プレイヤ・敵・ブロックを破壊したときに爆発の移動・消滅のメソッド呼び出し
	 */
	private void drawExplode() {
		if (mExplodeManager != null) {
			// Advances the explosions and removes finished ones; the loop draws them after this.
			mExplodeManager.move();
			mExplodeManager.deleteObject();
		}
	}
	//===========================================================================================
	//
	/**
	 * アイテムを取得した際のテキストの移動・消滅のメソッド呼び出し
	 */
	private void drawMessage() {
		if (mExplodeManager != null) {
			// Advances the item text messages and removes finished ones before they are drawn.
			mMessageManager.move();
			mMessageManager.deleteObject();
		}
	}

	//===========================================================================================
	//
	//################### 自機の耐久力再設定  ####################
	/**
	 * 自機の耐久力を設定する。違う場合のみ設定する
	 * @param beforeShield　耐久力（削りが発生しているため、違う場合にイベントを飛ばす）
	 * @return 設定した値
	 */
	private int modifyShield(int beforeShield) {
		// データが登録されているのにイベントが登録されていなければ処理しない
		if (mShieldListener == null || mAllyManager == null) { return beforeShield; }

		// The ship's current power is compared with the value from the previous frame. For
		// example, with a previous 3 and a current 2, the listener gets 2, and 2 is returned for
		// the next comparison.
		Ally_Base	ally = mAllyManager.getObject();
		if (ally == null) { return beforeShield; }

		// シールド値チェック
		int shield = mAllyManager.getObject().getPower();
		
		// 不一致の場合のみ設定
		if (beforeShield != shield) {
			beforeShield = shield;
			mShieldListener.setShield(shield, mAllyManager.getShotSpeed(), ally.getGetShield());
		}
		return beforeShield;
	}

	//===========================================================================================
	//
	//################### カード解放 ####################
	/**
	 * カード解放の処理
	 * @param beforeShield 
	 * @return 設定した値
	 */
	private int modifyShieldAnim(int beforeShield ) {
		// データが登録されているのにイベントが登録されていなければ処理しない
		if (mShieldAnimListener == null || mAllyManager == null) { return beforeShield; }
		// Sends the ship's current power with a fixed first argument of 0; the value returned is
		// the argument unchanged.
		mShieldAnimListener.setShieldAnim( 0, mAllyManager.getObject().getPower() );
	
		return beforeShield;
	}

	//===========================================================================================
	//
	//################## ポーズチェック
	/**
	 * ポーズ
	 *
	 */
	private void modifyPause() {
		// データが登録されているのにイベントが登録されていなければ処理しない
		if (mPauseListener == null ) { return; }

		// Called by the loop on every pass unless HOME was pressed.
		mPauseListener.pause();
	}


	//===========================================================================================
	//
	//################## 自機のスピード再設定  ####################
	/**
	 * 自機のスピードを再設定する
	 * @param beforeSpeed スピード
	 * @return 設定した値
	 */
	private int modifySpeed(int beforeSpeed) {
		// データが登録されているのにイベントが登録されていなければ処理しない
		if (mShieldListener == null || mAllyManager == null) { return beforeSpeed; }

		
		// スピードチェック
		int speed = mAllyManager.getShotSpeed();
		
		// 一致・不一致にかかわらず毎回設定する
		if(mAllyManager.getObject() != null) {
			// Unlike modifyShield, this reports power, firing interval and absorbed shield every
			// frame, whether or not they changed.
			mShieldListener.setShield(mAllyManager.getObject().getPower(), speed, mAllyManager.getObject().getGetShield());
		}
		beforeSpeed = speed;
		return beforeSpeed;
	}


	//===========================================================================================
	//
	//################### スコア再設定  ####################
	/**
	 * スコアを設定した量増加させる
	 */
	private void modifyScore() {
		// データが登録されているのにイベントが登録されていなければ処理しない
		if (mScoreListener == null) { return; }
		// 保持していたスコアを設定
		mScoreListener.setScore(mGainScore);
		mGainScore = 0;
	}


	//===========================================================================================
	//
	//################### ステージナンバー再設定  ####################
	/**
	 * ステージ番号を現在のステージ番号にする
	 */
	private void modifyStageNum() {

		// データが登録されているのにイベントが登録されていなければ処理しない
		if (mStageNumberListener == null) { return; }

		// ステージナンバーを設定
		mStageNumberListener.setStageNumber(mStage);
	}
	
	//===========================================================================================
	//
	//################### クリックで、決定ボタンを使える状態にする  ####################
	/**
	 * クリックで、決定ボタンのフラグを解除します
	 */
	public void setEndFlg( ) {
		// Switches the card-release state in AllyManager, which decides whether modifyShieldAnim
		// runs each frame.
		mAllyManager. setCardExpFlg( );
	}

	//===========================================================================================
	//
	//################### 以下、各種イベントのリスナー登録（Activityから呼ばれる）  ####################
	/** ポーズ状態解除イベント登録 */
	public void setOnPauseListener(PauseListener listener) {
		mPauseListener = listener;
	}

	/** カードの表示系（点滅） */
	public void setOnShieldAnimListener(ShieldAnimListener listener){
		mShieldAnimListener = listener;
	}


	/** シールド値・スピード値の更新処理 */
	public void setOnShieldListener(ShieldListener listener) {
		mShieldListener = listener;
	}


	/** スコアの更新処理 */
	public void setOnScoreListener(ScoreListener listener) {
		mScoreListener = listener;
	}

	/** ステージ番号の更新処理 */
	public void setOnStageNumberListener(StageNumberListener listener) {
		mStageNumberListener = listener;
	}

	/** 音楽変更リスナー(これが登録されていたら、音楽を鳴らす) */
	public void setOnMusicListener(MusicListener listener) {
		mMusicListener = listener;
	}
	/** ゲーム継続不可（ゲームオーバー）イベント登録 */
	public void setOnGameOverListener(GameOverListener listener) {
		mGameOverListener = listener;
	}
	/** クリアイベント登録 */
	public void setOnClearListener(ClearListener listener) {
		mClearListener = listener;
	}

	/** リソース破棄完了イベント登録 */
	public void setOnReleaseListener(ViewReleaseListener listener) {
		mViewReleaseListener = listener;
	}

	/** ゲーム開始時のイベント登録 */
	public void setOnGameStartListener(GameStartListener listener) {
		mGameStartListener = listener;
	}

	//===========================================================================================
	//
	//###################### BossDefeatListener  ###################
	/**
	 * ボス撃破時の処理。ステージクリア状態に移行する
	 */
	@Override
	public void defeatBoss() {
		// mClear is set before playMusic, so the clear track is chosen. mClear also stops enemy
		// spawning, item boxes and the stage-length boss check from here on.
		mClear = true;
		playMusic();// BGMを再生する
		// Starts the countdown in the loop: the voice flag rises after 1000 ms and the clear demo
		// starts after 5000 ms.
		mCntStart = true;

		mBossBattle = false;
		mHelperManager.delete();
		mBossAppear = false;
		// ステージクリアなのでステージクリアフラグを立てる
		StageManager.getInstance().setClearFlag(true);
		// GC
		System.gc();


		mSysTime = System.currentTimeMillis() + 5000;			// 5000ms sec後にクリア動画
		mVoiceTime = System.currentTimeMillis() + 1000;		// 1000ms sec後にボイス
		mHelperManager.delete();
		// Resets the frame count and reseeds the generator with the stage number, as at stage
		// start.
		mFrame = 0;
		mRandom.setSeed(mStage);
		
		// ゲームを初めてクリアしたか
		if( mStage+1 > 6 ){// 現ステージ+1が6を超えたら
			// Clearing stage 6 or later (stage + 1 > 6, e.g. 6 + 1 = 7) records in preferences
			// that nightmare mode is available; clearing stage 5 does not.
			mPreferenceManager.setNightMareFlag(true);// ナイトメアモードに行けるか判別のため
		}
		
	}
	
	//===========================================================================================
	//
	//################### 以下、スレッド周りの処理  ####################
	/**
	 * サーフェイスの削除。スレッドの破棄を行う
	 */
	public void release( ) {
		// The loop sees the null field at its next check and ends after finishing its current
		// pass.
		mThread = null;
		if (mMusicListener != null) { mMusicListener.suspend(); }
	}


	//===========================================================================================
	//
	/**
	 * サーフェイスの開始。スレッドの開始を行う
	 */
	public void start( ) {
		// Each call starts a fresh loop thread, and music resumes first if a listener is
		// registered.
		if (mMusicListener != null) { mMusicListener.resume(); }
		// Each call starts a new loop thread. Only the newest thread is referenced by mThread, and
		// an older loop ends after its current pass.
		mThread = new Thread(new Runnable() {
			public void run( ) {
				onDraw();// 再描画のメソッド
			}
		});
		mThread.start( );
	}

	//===========================================================================================
	//
	/**
	 * ステージによって音楽を変更する
	 */
	private void playMusic() {
		// Priority is clear music, then boss music, then stage music. Cycle stage 6 uses its own
		// track and every other stage uses the first one.
		if (mMusicListener != null) {
			// ステージクリア時
			if (true == mClear) {
				mMusicListener.playMusic(R.raw.clear, true);
			} else if(mBossBattle) {
				// ボス戦
				mMusicListener.playMusic(R.raw.boss, true);
			}
			else
			{
				// 通常戦
				int buf_stage = (mStage - 1) % 6;
				switch(buf_stage)
				{
					case 0:
					case 1:
					mMusicListener.playMusic(R.raw.stage1, true);
						break;
					case 2:
					case 3:
					mMusicListener.playMusic(R.raw.stage1, true);
						break;
					case 4:
						mMusicListener.playMusic(R.raw.stage1, true);
						break;
					case 5:
						mMusicListener.playMusic(R.raw.stage3b, true);
						break;

					default:
						mMusicListener.playMusic(R.raw.stage1, true);
						break;
				}
			}
		}
	}

	// ステージ数
	public int getStage( )
	{
		// Returns the full stage number, not its position in the six-stage cycle.
		return mStage;
	}
	
	public void setListener( Listener listener ) {
		mListener = listener;
	}
	
	public boolean getClear( ) {
		// True from boss defeat onward.
		return mClear;
	}
	
	public boolean getPause( ) {
		return mPause;
	}

	/**
	 * Implemented by the host; the loop thread calls setMenu(true) and then dlg() when a HOME
	 * press is flagged.
	 */
	public interface Listener
	{
		void setMenu( boolean bFlg );
		void dlg( );
	}


//	---------------------------------------------
	public int GetShield( ) {
		// Returns the shield value stored by SetShield, not the ship's live shield.
		return mShield;
	}

	// 選択画面か
	public void SetCharSeleFlg( boolean bFlg ) {
		// Read only in surfaceCreated, so it affects the next surface creation.
		mCharSele = bFlg;
	}

//	---------------------------------------------
	// 装備番号
	public void SetShot( int nVal ) {
		// The values from SetShot, SetShotPower, SetPower, SetShield and SetStatus are read only
		// in surfaceCreated when the ship is built.
		mShot = nVal;
	}

	// 弾の攻撃力
	public void SetShotPower( int nVal ) {
		mShotPower = nVal;
	}

	// 連射速度
	public void SetShotSpeed( int nVal ) {
		// Applied in surfaceCreated and again when the loop starts.
		mShotSpeed = nVal;
	}
//	---------------------------------------------
	// 耐久力
	public void SetPower( int nVal ) {
		mPower = nVal;
	}

	// 盾
	public void SetShield( int nVal ) {
		mShield = nVal;
	}

	// ステータス 
	public void SetStatus( int nVal ) {
		mStatus = nVal;
	}
	// スコア 
	public void SetScore( int nVal ) {
		// Overwrites the pending gain, which the next frame sends to the score listener as an
		// increment.
		mGainScore = nVal;
	}
	public void setPause( boolean flg  ) {
		// The loop checks this each pass; while it is true no frame is drawn.
		mPause = flg;
	}
	/**
	 * ホームボタンを押した場合にホーム画面へ遷移するフラグ設定
	 * @param flg ホームボタンを押したかの有無
	 */
	public void setHomeFlg( boolean flg )
	{
		// フラグ設定
		mHomeFlg = flg;
	}
	/**
	 * ハイパーモードに移行用のフラグ設定
	 * @param flg ハイパーモードが成立したかの有無
	 */
	public void setHyperFlg( boolean flg )
	{
		// フラグ設定
		mHyperFlg = flg;
	}

}
