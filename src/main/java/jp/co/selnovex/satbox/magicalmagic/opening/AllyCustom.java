/*
 * Runs the pre-game customization screen, where points kept in PreferencesManager buy the power,
 * multi and back options and extra shield and speed levels before GameActivity starts. Two sets of
 * fields work together. The *Flg fields, mShieldNum and mSpeedNum hold the current selection, and
 * mUsePointNum holds its unpaid cost. The des* fields and dstHyper hold what has been bought; the
 * buy button copies the selection into them, and the start button passes only the bought set to
 * the game. Reward SDK callbacks add points to storage and pass the credited amount through a
 * static field on RewardActivity to mDispCoinHandler, which shows it and redraws the balance.
 */
package jp.co.selnovex.satbox.magicalmagic.opening;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.directtap.DirectTap;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.util.Locale;

import jp.co.selnovex.satbox.magicalmagic.GameActivity;
import jp.co.selnovex.satbox.magicalmagic.CyvenorUtils;
import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.RewardActivity;
import jp.co.selnovex.satbox.magicalmagic.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;
import jp.seltetra.sdk.Seltetra;

import net.cyvenor.sdk.Receiver;
import net.cyvenor.sdk.TapHistory;
import net.cyvenor.sdk.UninitializedException;

/**
 * Points are added to storage only by getUpdatePoints, processUnissuedPointItem and retrieve; the
 * award and spend callbacks and onItemClick have empty bodies.
 */
public class AllyCustom extends BaseActivity implements AdapterView.OnItemClickListener, Receiver,
                                                        TapjoyNotifier,TapjoySpendPointsNotifier,TapjoyAwardPointsNotifier,Seltetra.Application {

	/**
	 * Indices into mButtons. onStart fills mButtons by position from btnId, so these values must
	 * match that array's order; BTN_NUM is the count and sizes the array.
	 */
	public static final int BTN_POWER_ON		= 0;
	public static final int BTN_POWER_OFF		= 1;
	public static final int BTN_MULTI_ON		= 2;
	public static final int BTN_MULTI_OFF		= 3;
	public static final int BTN_BACK_ON		= 4;
	public static final int BTN_BACK_OFF		= 5;
	public static final int BTN_SHIELD_UP		= 6;
	public static final int BTN_SHIELD_DOWN	= 7;
	public static final int BTN_SPEED_UP		= 8;
	public static final int BTN_SPEED_DOWN 	= 9;
	public static final int BTN_BUY			= 10;
	public static final int BTN_START = 11;
	public static final int BTN_ALL_ON = 12;
	public static final int BTN_ALL_OFF = 13;
	public static final int BTN_NUM    = 14;
	
	/**
	 * Price of the power option. The ALL ON total of 370 counts this price as 100.
	 */
	public static int POINT_NUM = 100;
	
	/**
	 * Pending cost is clamped to this after every addition, so it never needs more than the five
	 * digit views.
	 */
	public static int POINT_MAX = 99999;  //最大数字
	
	/**
	 * Current, unpaid on/off selection; a buy copies any true value into the matching des* flag.
	 */
	private boolean powerFlg;
	private boolean multiFlg;
	private boolean backFlg;
	/**
	 * Bought options. Nothing in this class sets them back to false, and each OFF handler ignores
	 * a bought option.
	 */
	private boolean desPower;
	private boolean desMulti;
	private boolean desBack;
	/**
	 * dstHyper is set when ALL ON is bought and then disables ALL OFF; hyperFlg is the current ALL
	 * ON selection and blocks every OFF and DOWN handler.
	 */
	private boolean dstHyper;
	private boolean hyperFlg;
	/**
	 * Bought shield and speed levels, the floor for the DOWN buttons; shield starts at 1 (set in
	 * onCreate) and speed at 0.
	 */
	private int desShield;
	private int desSpeed;
	/**
	 * Digit views ordered from the ones place to the ten-thousands place; both draw methods write
	 * value % 10 into index 0 first.
	 */
	private int[]  NOW_POINT_LAYOUT = {R.id.point_num_1,R.id.point_num_10,R.id.point_num_100,
								  R.id.point_num_1000,R.id.point_num_10000};
	private int[]  USE_POINT_LAYOUT = {R.id.use_num_1,R.id.use_num_10,R.id.use_num_100,
										R.id.use_num_1000,R.id.use_num_10000};
	private int[]  SHIELD_GAUGE = {R.id.shieldGauge1,R.id.shieldGauge2,R.id.shieldGauge3};
	private int[]  SPEED_GAUGE = {R.id.speedGauge1,R.id.speedGauge2,R.id.speedGauge3,R.id.speedGauge4};
	/**
	 * Raised on ON/UP, lowered with a floor of 0 on OFF/DOWN, and set to 0 after a buy.
	 */
	private int mUsePointNum;  //使用ポイント
	private ImageView[] mNowPointView;
	private ImageView[] mUsePointView;
	private ImageView[] mShieldGauge;
	private ImageView[] mSpeedGauge;
	private int shieldGaugeMax; //シールドの最大値
	private int speedGaugeMax;  //スピードの最大値
	/**
	 * Current levels shown on the gauges. Cell j is lit when the level is greater than j, so
	 * shield 2 lights cells 0 and 1.
	 */
	private int mShieldNum;
	private int mSpeedNum;
	private int charNo;
	private Animation mAnim;
	/**
	 * Keeps setUsePoint from restarting the buy-button animation on each call while options are
	 * pending.
	 */
	private boolean mAnimFlg;
	private ImageButton mRewardButton;
	private ImageView[] mArrow;
	private boolean mFinishFlg;
	/**
	 * Arrow animation step, cycling through 0 to 4 in mHandler.
	 */
	private int mAnimNo;
	private ImageButton[] mButtons;
	/**
	 * Set by the start path, the start dialog's OK, the finish menu item and Back; onPause frees
	 * the view tree only when it is set, and onRestart clears it.
	 */
	private boolean btnOnFlg;
	/**
	 * Count of pending unbought steps. Each ON, UP or ALL ON adds one, each OFF or DOWN removes
	 * one, and a buy or ALL OFF resets it to 0. It drives the buy-button animation and the warning
	 * dialog on start.
	 */
	private int mOptionCnt;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom); 
        mArrow = new ImageView[3];
        mArrow[0] = (ImageView)findViewById(R.id.arrow3_id);
        mArrow[1] = (ImageView)findViewById(R.id.arrow2_id);
        mArrow[2] = (ImageView)findViewById(R.id.arrow1_id);
        // mArrow is filled above because the handler indexes it from its first tick.
        mHandler.sendEmptyMessage(0);
        // Tap payment initialize
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		// Seltetra payment initialize
		String myAppId = "YOUR_SELTETRA_APP_ID";
		String opKey = "YOUR_SELTETRA_OP_KEY";
		String cpKey = "YOUR_SELTETRA_CP_KEY";
		String chargeKey = "YOUR_SELTETRA_CHARGE_KEY";
		String myLabel = "magical_for1";
		String countryLabel = "magical_for2";
		boolean sandBoxFlg = false;
		// Seltetra is set up once per activity creation; Seltetra.spool in onResume and
		// getUpdatePointsFailed runs later, against this setup.
		Seltetra.setup(this, myAppId, opKey, cpKey, chargeKey, myLabel, countryLabel, sandBoxFlg);
       
        // Hardware volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        //初期値設定
        mShieldNum = 1;
        desShield = 1;
        
        //リワード用アニメーション
        mAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.reward );
        
    }
	
	 //アニメーションハンドラ
    private Handler mHandler = new Handler() {
		    // Each tick advances mAnimNo, wrapping to 0 when it was already 4. Steps 0 to 2 make
		    // the arrow at that index visible and leave the others as they are. Step 3 matches no
		    // arrow and changes nothing, and step 4 hides all three. The arrows therefore appear
		    // one by one and then vanish together, in a cycle of five ticks of 300 ms.
		    public void handleMessage( Message msg ){
			    if(mAnimNo++ >= 4) {
			    	mAnimNo = 0; 
			    }
			    if( mAnimNo  != 4) {
			    	for(int j=0;j<mArrow.length;j++) {
			    		if(j == mAnimNo) {
			    			mArrow[j].setVisibility(View.VISIBLE);
			    		}
			    	}
			    } else {
			    	for(int j=0;j<mArrow.length;j++) {
			    		mArrow[j].setVisibility(View.INVISIBLE);
			    	}
			    }
			    
			    // The handler reschedules itself every 300 ms until onDestroy sets mFinishFlg;
			    // onCreate sends the first message.
			    if(!mFinishFlg) {
  				  mHandler.sendEmptyMessageDelayed(0, 300 );
  			  }
		    	
		    }
    };
    
	/**
	 * Runs on every start, including after onRestart, so the views are looked up, the intent
	 * extras reread and every click listener attached again each time.
	 */
	@Override
	protected void onStart() {
        super.onStart();
        
        //レイアウトの値取得
        mNowPointView = new ImageView[5];
        mUsePointView = new ImageView[5];
        mButtons = new ImageButton[BTN_NUM];
        
        //表示順番
        int[] btnId = {R.id.powerOn,R.id.powerOff,R.id.multiOn,R.id.multiOff,R.id.backOn,
    				  R.id.backOff,R.id.shieldUp,R.id.shieldDown,R.id.speedUp,
    				  R.id.speedDown,R.id.buyBtn,R.id.startBtn,R.id.allOn,R.id.allOff};
        int[] shieldGaugeId = {R.id.shieldGauge1,R.id.shieldGauge2,R.id.shieldGauge3};
        int[] speedGaugeId = {R.id.speedGauge1,R.id.speedGauge2,R.id.speedGauge3,R.id.speedGauge4};
        
        for(int i=0;i<mNowPointView.length;i++){
        	mNowPointView[i] = (ImageView)findViewById(NOW_POINT_LAYOUT[i]);
        }
        for(int i=0;i<mUsePointView.length;i++){
        	mUsePointView[i] = (ImageView)findViewById(USE_POINT_LAYOUT[i]);
        }

        //ボタンのインスタンス取得
        for(int i=0;i<btnId.length;i++){
        	mButtons[i] = (ImageButton)findViewById(btnId[i]);
        }
       
        //前画面からの情報取得
        Intent intent = getIntent();
        // CharNo defaults to 0 and is forwarded unchanged to GameActivity.
        charNo = intent.getIntExtra("CharNo", 0);
        
        // These maxima size the gauge arrays and so must not exceed the three and four ids listed
        // above.
        shieldGaugeMax = 3;  //シールドゲージ最大値
        speedGaugeMax = 4;   // スピードゲージ最大値
        
        //ゲージのインスタンス取得
        mShieldGauge = new ImageView[shieldGaugeMax];
        mSpeedGauge = new ImageView[speedGaugeMax];
        
        for(int i=0;i<mShieldGauge.length;i++){
        	mShieldGauge[i] = (ImageView)findViewById(shieldGaugeId[i]);
        	mShieldGauge[i].setVisibility(View.VISIBLE);
        }
        for(int i=0;i<mSpeedGauge.length;i++){
        	mSpeedGauge[i] = (ImageView)findViewById(speedGaugeId[i]);
        	mSpeedGauge[i].setVisibility(View.VISIBLE);
        }
       
		mShieldGauge[0].setImageResource(R.drawable.custom_point); //最初はひとつシールドつける
       
        // Stage and Nightmare are captured by the start handler, which forwards them to
        // GameActivity.
        int stage = intent.getIntExtra("Stage", 1);
        boolean night = intent.getBooleanExtra("Nightmare", false);
       
        mRewardButton = (ImageButton)findViewById(R.id.reward_button);
        mRewardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EffectSoundManager.getInstance(getApplication().getApplicationContext())
				
				.play(EffectSoundFrequency.Title_SE);
				//リワード画面へ遷移
				Locale current = Locale.getDefault();
				// Only a default locale equal to Locale.JAPAN (language and country) opens
				// RewardActivity; any other locale, including Japanese with another country, calls
				// TapjoyConnect.showOffers instead.
				if (!Locale.JAPAN.equals(current)) {
					TapjoyConnect.getTapjoyConnectInstance().showOffers();
				} else {
					Intent intent = new Intent(AllyCustom.this,RewardActivity.class);
		    		startActivity(intent);
					
				}
			}
		});
        //ALL ONのボタンアクション
        mButtons[BTN_ALL_ON].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The images switch on every press, but cost, count and levels change only on the
				// first press, while hyperFlg is still false.
				mButtons[BTN_ALL_ON].setImageResource(R.drawable.on_btn_xml2);
				mButtons[BTN_ALL_OFF].setImageResource(R.drawable.off_btn_xml);
				if(!hyperFlg) {
					EffectSoundManager.getInstance(getApplication().getApplicationContext())
					.play(EffectSoundFrequency.Title_SE);
					
					//全オプションの合計ポイント(購入済みの分を除く)
					mUsePointNum = 370 - (desPower ? POINT_NUM : 0) - (desMulti ? 80 : 0) - (desBack ? 50 : 0)
							- (desShield - 1) * 30 - desSpeed * 20;
					// The 370 equals POINT_NUM 100 + 80 + 50, plus two shield steps at 30 and four
					// speed steps at 20; bought parts are taken off. For example, bought power,
					// shield 2 and speed 1 give 370 - 100 - 30 - 20 = 220. The result replaces any
					// pending cost rather than adding to it, since it already covers every
					// remaining option.
					if(POINT_MAX < mUsePointNum)  mUsePointNum = POINT_MAX;
					// ALL ON counts as a single pending step, however many parts it adds.
					mOptionCnt = mOptionCnt + 1;
					powerFlg = true;
					multiFlg = true;
					backFlg = true;
					// Levels jump straight to the gauge maxima of 3 and 4.
					mShieldNum = 3;
					mSpeedNum = 4;
					mButtons[BTN_POWER_ON].setImageResource(R.drawable.on_btn_xml2);
					mButtons[BTN_POWER_OFF].setImageResource(R.drawable.off_btn_xml);
					mButtons[BTN_MULTI_ON].setImageResource(R.drawable.on_btn_xml2);
					mButtons[BTN_MULTI_OFF].setImageResource(R.drawable.off_btn_xml);
					mButtons[BTN_BACK_ON].setImageResource(R.drawable.on_btn_xml2);
					mButtons[BTN_BACK_OFF].setImageResource(R.drawable.off_btn_xml);
			     
					for(int j=0;j<mShieldGauge.length;j++){
						mShieldGauge[j].setImageResource(R.drawable.custom_point);
					}
					for(int j=0;j<mSpeedGauge.length;j++){
						mSpeedGauge[j].setImageResource(R.drawable.custom_point);
					}
				}
				hyperFlg = true;
				setUsePoint();
				
			}
		});
        //ALL OFFのボタンアクション
		mButtons[BTN_ALL_OFF].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Once ALL ON has been bought, ALL OFF does nothing at all.
				if(!dstHyper) {
					mButtons[BTN_ALL_OFF].setImageResource(R.drawable.off_btn_xml2);
					mButtons[BTN_ALL_ON].setImageResource(R.drawable.on_btn_xml);

					if(hyperFlg) {
						EffectSoundManager.getInstance(getApplication().getApplicationContext())
						.play(EffectSoundFrequency.Title_SE);
						
						// All Off subtracts the fixed 370 and clamps at 0, which clears the all-on
						// cost; the options and levels go back to what has been bought.
						mUsePointNum = mUsePointNum - 370;
						if(mUsePointNum < 0) mUsePointNum = 0;
						mOptionCnt = 0;
						powerFlg = desPower;
						multiFlg = desMulti;
						backFlg = desBack;
						mShieldNum = desShield;
						mSpeedNum = desSpeed;
						mButtons[BTN_POWER_ON].setImageResource(desPower ? R.drawable.on_btn_xml2 : R.drawable.on_btn_xml);
						mButtons[BTN_POWER_OFF].setImageResource(desPower ? R.drawable.off_btn_xml : R.drawable.off_btn_xml2);
						mButtons[BTN_MULTI_ON].setImageResource(desMulti ? R.drawable.on_btn_xml2 : R.drawable.on_btn_xml);
						mButtons[BTN_MULTI_OFF].setImageResource(desMulti ? R.drawable.off_btn_xml : R.drawable.off_btn_xml2);
						mButtons[BTN_BACK_ON].setImageResource(desBack ? R.drawable.on_btn_xml2 : R.drawable.on_btn_xml);
						mButtons[BTN_BACK_OFF].setImageResource(desBack ? R.drawable.off_btn_xml : R.drawable.off_btn_xml2);
				     
						for(int j=0;j<mShieldGauge.length;j++){
							mShieldGauge[j].setImageResource(j < desShield ? R.drawable.custom_point : R.drawable.custom_point_black);
						}
						for(int j=0;j<mSpeedGauge.length;j++){
							mSpeedGauge[j].setImageResource(j < desSpeed ? R.drawable.custom_point : R.drawable.custom_point_black);
						}
						mShieldGauge[0].setImageResource(R.drawable.custom_point); //最初はひとつシールドつける
					}
					// hyperFlg is cleared even when ALL ON was not selected, and setUsePoint then
					// redraws the cost.
					hyperFlg = false;
					setUsePoint();
				}
			}
		});
        //パワーアップ ON ボタンアクション
        mButtons[BTN_POWER_ON].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The ON images are set on every press, but only the first press, while powerFlg
				// is false, charges POINT_NUM and counts a step, so repeated presses cost nothing.
				mButtons[BTN_POWER_ON].setImageResource(R.drawable.on_btn_xml2);
				mButtons[BTN_POWER_OFF].setImageResource(R.drawable.off_btn_xml);

				if(!powerFlg) {
					EffectSoundManager.getInstance(getApplication().getApplicationContext())
					.play(EffectSoundFrequency.Title_SE);
					mUsePointNum = mUsePointNum + POINT_NUM;
					if(POINT_MAX < mUsePointNum)  mUsePointNum = POINT_MAX;
					mOptionCnt = mOptionCnt + 1;
				}
				powerFlg = true;
				setUsePoint();
				
			}
		});
        //パワーアップ OFF ボタンアクション
        mButtons[BTN_POWER_OFF].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// OFF is ignored for a bought option or while ALL ON is selected. Otherwise the
				// refund applies only if the option was on, and the cost is floored at 0.
				if(!desPower && !hyperFlg) {
					mButtons[BTN_POWER_OFF].setImageResource(R.drawable.off_btn_xml2);
					mButtons[BTN_POWER_ON].setImageResource(R.drawable.on_btn_xml);
					if(powerFlg) {
						EffectSoundManager.getInstance(getApplication().getApplicationContext())
						.play(EffectSoundFrequency.Title_SE);
						mUsePointNum = mUsePointNum - POINT_NUM;
						if(mUsePointNum < 0) mUsePointNum = 0;
						mOptionCnt = mOptionCnt - 1;
					}
					powerFlg = false;
					setUsePoint();
				}
				
			}
		});
        //マルチオプション ON ボタンアクション
        mButtons[BTN_MULTI_ON].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Same pattern as power ON, priced at 80.
				mButtons[BTN_MULTI_ON].setImageResource(R.drawable.on_btn_xml2);
				mButtons[BTN_MULTI_OFF].setImageResource(R.drawable.off_btn_xml);
				if(!multiFlg) {
					EffectSoundManager.getInstance(getApplication().getApplicationContext())
					.play(EffectSoundFrequency.Title_SE);
					mUsePointNum = mUsePointNum + 80;
					if(POINT_MAX < mUsePointNum)  mUsePointNum = POINT_MAX;
					
					mOptionCnt = mOptionCnt + 1;
				}
				multiFlg = true;
				setUsePoint();
				
				
			}
		});
        //マルチオプション OFF ボタンアクション
        mButtons[BTN_MULTI_OFF].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rules as power OFF, refunding 80.
				if(!desMulti && !hyperFlg) {
					mButtons[BTN_MULTI_OFF].setImageResource(R.drawable.off_btn_xml2);
					mButtons[BTN_MULTI_ON].setImageResource(R.drawable.on_btn_xml);
					if(multiFlg) {
						EffectSoundManager.getInstance(getApplication().getApplicationContext())
						.play(EffectSoundFrequency.Title_SE);
						mUsePointNum = mUsePointNum - 80;
						if(mUsePointNum < 0) mUsePointNum = 0;
						mOptionCnt = mOptionCnt - 1;
					}
					multiFlg = false;
					setUsePoint();
				}
			}
		});
        //バックブラスト ONボタンアクション
        mButtons[BTN_BACK_ON].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same pattern as power ON, priced at 50.
				mButtons[BTN_BACK_ON].setImageResource(R.drawable.on_btn_xml2);
				mButtons[BTN_BACK_OFF].setImageResource(R.drawable.off_btn_xml);
				if(!backFlg) {
					EffectSoundManager.getInstance(getApplication().getApplicationContext())
					.play(EffectSoundFrequency.Title_SE);
					mUsePointNum = mUsePointNum + 50;
					if(POINT_MAX < mUsePointNum)  mUsePointNum = POINT_MAX;
					mOptionCnt = mOptionCnt + 1;
				}
				backFlg = true;
				setUsePoint();
				
				
			}
		});
        //バックブラスト OFF ボタンアクション
        mButtons[BTN_BACK_OFF].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rules as power OFF, refunding 50.
				if(!desBack && !hyperFlg) {
					mButtons[BTN_BACK_OFF].setImageResource(R.drawable.off_btn_xml2);
					mButtons[BTN_BACK_ON].setImageResource(R.drawable.on_btn_xml);
					if(backFlg) {
						EffectSoundManager.getInstance(getApplication().getApplicationContext())
						.play(EffectSoundFrequency.Title_SE);
						mUsePointNum = mUsePointNum - 50;
						if(mUsePointNum < 0)mUsePointNum = 0;
						mOptionCnt = mOptionCnt - 1;
					}
					backFlg = false;
					setUsePoint();
				}
			}
		});
        //シールドアップ
        mButtons[BTN_SHIELD_UP].setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {

        		// The level is raised first and clamped back, so a press at the maximum plays no
        		// sound, charges nothing and leaves the count unchanged. Each real step costs 30,
        		// and the gauge is redrawn either way.
        		mShieldNum = mShieldNum + 1;
        		if(mShieldNum > shieldGaugeMax) {
        			mShieldNum = shieldGaugeMax;
        		}else {
        			EffectSoundManager.getInstance(getApplication().getApplicationContext())
        			
        			.play(EffectSoundFrequency.Title_SE);
        			mUsePointNum = mUsePointNum + 30;
        			if(POINT_MAX < mUsePointNum)  mUsePointNum = POINT_MAX;
        			mOptionCnt = mOptionCnt + 1;
        			setUsePoint();
        		}

        		for(int j=0;j<mShieldGauge.length;j++){
        			if(mShieldNum > j) {       //数字分ゲージを○表示にする
        				mShieldGauge[j].setImageResource(R.drawable.custom_point);
        			}else {
        				mShieldGauge[j].setImageResource(R.drawable.custom_point_black);
        			}
        		}
        		
        	}
        });
        //シールドダウン
		mButtons[BTN_SHIELD_DOWN].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Only levels above the bought one can be removed, and none while ALL ON is
				// selected; each step refunds 30.
				if(mShieldNum > desShield && !hyperFlg) {
					mShieldNum = mShieldNum - 1;
					if(mShieldNum < 1) {
						mShieldNum = 1;
					} else {
						EffectSoundManager.getInstance(getApplication().getApplicationContext())
						.play(EffectSoundFrequency.Title_SE);
						mUsePointNum = mUsePointNum - 30;
						if(mUsePointNum < 0) mUsePointNum = 0;
						mOptionCnt = mOptionCnt - 1;
						setUsePoint();
					}
					for(int j=0;j<mShieldGauge.length;j++){
						if(mShieldNum > j) {       //数字分ゲージを○表示にする
							mShieldGauge[j].setImageResource(R.drawable.custom_point);
						}else {
							mShieldGauge[j].setImageResource(R.drawable.custom_point_black);
						}
					}
				}
			}
		});
		//スピードアップ
		mButtons[BTN_SPEED_UP].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same clamp-then-charge pattern as SHIELD UP, with a maximum of 4 and 20 per
				// step. Speed can start at 0, so the first step lights cell 0.
				mSpeedNum = mSpeedNum + 1;
    			if(mSpeedNum > speedGaugeMax) {
    				mSpeedNum = speedGaugeMax;
    			}else {
    				EffectSoundManager.getInstance(getApplication().getApplicationContext())
    				
    				.play(EffectSoundFrequency.Title_SE);
    				mUsePointNum = mUsePointNum + 20;
    				if(POINT_MAX < mUsePointNum)  mUsePointNum = POINT_MAX;
    				mOptionCnt = mOptionCnt + 1;
    				setUsePoint();
    			}

    			for(int j=0;j<mSpeedGauge.length;j++){
    				if(mSpeedNum > j) {       //スピード数表示のイメージ
    					mSpeedGauge[j].setImageResource(R.drawable.custom_point);
    				}else {
    					mSpeedGauge[j].setImageResource(R.drawable.custom_point_black);
    				}
    			}
				
			}
		});
		//スピードダウン
		mButtons[BTN_SPEED_DOWN].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Speed can drop back to the bought level, which may be 0; each step refunds 20.
				if(mSpeedNum > desSpeed && !hyperFlg) {
					mSpeedNum = mSpeedNum - 1;
					if(mSpeedNum < 0) {
						mSpeedNum = 0;
					} else {
							EffectSoundManager.getInstance(getApplication().getApplicationContext())
							.play(EffectSoundFrequency.Title_SE);
							mUsePointNum = mUsePointNum - 20;
							if(mUsePointNum < 0) mUsePointNum = 0;
							mOptionCnt = mOptionCnt - 1;
							setUsePoint();
					}
					for(int j=0;j<mSpeedGauge.length;j++){
						if(mSpeedNum > j) {       //スピード数表示のイメージ
							mSpeedGauge[j].setImageResource(R.drawable.custom_point);
						}else {
							mSpeedGauge[j].setImageResource(R.drawable.custom_point_black);
						}
						
					}
				
				}
				
			}
		});
        //購入ボタンアクション
		mButtons[BTN_BUY].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				EffectSoundManager.getInstance(getApplication().getApplicationContext())
				
				.play(EffectSoundFrequency.Title_SE);
				//現在のポイント取得
				int point = PreferencesManager.getInstance(getApplicationContext()).getPoint();
				Log.d("point",String.valueOf(point));
				Log.d("usePointNow",String.valueOf(mUsePointNum));
				
				//ポイントを消費
				if(point >= mUsePointNum) {
					// A buy with nothing pending still passes, since any balance covers 0; it
					// skips the toast and copies the current levels again.
					if(mUsePointNum != 0){
						Toast.makeText(getApplicationContext(), R.string.buy, Toast.LENGTH_SHORT).show(); //買いました。
					}
					// The stored balance drops by the pending cost; for example 500 points and a
					// 220 cost leave 280.
					point = point - mUsePointNum;
					PreferencesManager.getInstance(getApplicationContext()).setPoint(point);
					
					//購入時の設定をキープ
					if(hyperFlg) dstHyper = true;
					// Bought flags are only raised here, so a buy never removes an option already
					// owned.
					if(powerFlg) desPower = true;
					if(multiFlg) desMulti = true;
					if(backFlg) desBack = true;
					
					// Levels are copied directly; the DOWN handlers never let them fall below the
					// previously bought values.
					desShield = mShieldNum;
					desSpeed = mSpeedNum;
					
					// Clearing cost and count makes setUsePoint stop the buy-button animation and
					// lets START skip the warning dialog.
					mUsePointNum = 0;
					mOptionCnt = 0;
					
					setNowPoint();
					setUsePoint();
				}
				else {
					// When the balance is short, the selection and pending cost stay as they were.
					Toast.makeText(getApplicationContext(),R.string.nobuy ,Toast.LENGTH_SHORT).show(); //ポイントがたりません
				}
			}
		});
        //スタートボタン
        mButtons[BTN_START].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				EffectSoundManager.getInstance(getApplication().getApplicationContext())
				
				.play(EffectSoundFrequency.Title_SE);
				// Pending unbought steps bring up a warning dialog instead of starting. Its OK
				// only sets btnOnFlg and resets the start image; it does not launch the game.
				if(mOptionCnt > 0) {
				       
        	        AlertDialog.Builder builder = new AlertDialog.Builder(AllyCustom.this);
        	        builder.setMessage(R.string.reward_msg_7);  //購入ボタンを*押*さないと選択分は消えてしまいます
        	        
        	        //OKを押した場合の処理
        	        builder.setCancelable(false)
        	        		
                    .setPositiveButton("OK",
                    		new DialogInterface.OnClickListener() {

    					@Override
    					public void onClick(DialogInterface dialog, int which) {

	            					btnOnFlg = true;
	        	                	mButtons[BTN_START].setImageResource(R.drawable.start_btn_xml);
	    				        	EffectSoundManager.getInstance(getApplication().getApplicationContext())
	    				        	.play(EffectSoundFrequency.Title_SE);
    					}
    				});

		        	AlertDialog alert = builder.create();
		        	alert.show();
				} else {
					btnOnFlg = true;
					// GameActivity receives the bought values (the des* fields and dstHyper), not
					// the current selection, along with the character, stage and Nightmare flag
					// read in onStart; finish removes this screen from the back stack.
					Intent intent = new Intent(AllyCustom.this,GameActivity.class);
	        		intent.putExtra("CharNo", charNo);
					intent.putExtra("Hyper", dstHyper);
	        		intent.putExtra("PowerOn", desPower);
	        		intent.putExtra("MultiOn", desMulti);
	        		intent.putExtra("BackOn", desBack);
	        		intent.putExtra("Shield", desShield);
	        		intent.putExtra("Speed", desSpeed);
	        		intent.putExtra("Nightmare", night);
	        		intent.putExtra("Stage", stage);
	        		startActivity(intent);
	        		finish();
				}
				
			}
        });
        
		//ポイント表示
        setNowPoint(); //現在のポイント
        setUsePoint(); //使用ポイント
        
	}

	/**
	 * Clears btnOnFlg on return, so the next onPause frees views only if the screen is left again
	 * through a button, menu item or Back.
	 */
	public void onRestart(){
		super.onRestart();
        btnOnFlg = false;
	}
	
	//現在のポイント表示
	private void setNowPoint() {

		// All five views are hidden first so a shorter number leaves no old digits. The digit
		// count comes from the decimal string, and each pass draws point % 10 into the next view
		// from the ones place. For example, 305 draws 5, 0 and 3 into views 0, 1 and 2 and leaves
		// 3 and 4 hidden, and 0 shows a single 0.
		for(int i=0;i<mNowPointView.length;i++){
			mNowPointView[i].setVisibility(View.INVISIBLE);
		}
        int point = PreferencesManager.getInstance(getApplicationContext()).getPoint();
        int pointDigit = Integer.toString(point).length();
  		for(int i=0;i<pointDigit;i++){
  			switch( 0 + point % 10 ) {
  			
			case 0:
				mNowPointView[i].setImageResource(R.drawable.select_num0);
				break;
			case 1:
				mNowPointView[i].setImageResource(R.drawable.select_num1);
				break;
			case 2:
				mNowPointView[i].setImageResource(R.drawable.select_num2);
				break;
			case 3:
				mNowPointView[i].setImageResource(R.drawable.select_num3);
				break;
			case 4:
				mNowPointView[i].setImageResource(R.drawable.select_num4);
				break;
			case 5:
				mNowPointView[i].setImageResource(R.drawable.select_num5);
				break;
			case 6:
				mNowPointView[i].setImageResource(R.drawable.select_num6);
				break;
			case 7:
				mNowPointView[i].setImageResource(R.drawable.select_num7);
				break;
			case 8:
				mNowPointView[i].setImageResource(R.drawable.select_num8);
				break;
			case 9:
				mNowPointView[i].setImageResource(R.drawable.select_num9);
				break;
				
  			}

			mNowPointView[i].setVisibility(View.VISIBLE);
  			point = point / 10;  			
  		}

		
		
	}

	//使用ポイント表示
	private void setUsePoint() {
		
		// The buy button animates while any step is pending; mAnimFlg starts the animation only
		// once per pending period, and a count of 0 stops it.
		if( mOptionCnt != 0) {
			
	    	if(!mAnimFlg) {
	    		 mButtons[BTN_BUY].setAnimation(mAnim);
	    		 mButtons[BTN_BUY].startAnimation(mAnim);
	    		 mAnimFlg = true;
	    	}
			
		}else {
			
			mButtons[BTN_BUY].clearAnimation();
			mAnimFlg = false;
			
		}
		
		for(int i=0;i<mUsePointView.length;i++){
			mUsePointView[i].setVisibility(View.INVISIBLE);;
		}
	    // The digit count comes from the highest non-zero power of ten, at least one. For example,
	    // 220 gives 3 digits, drawn as 0, 2, 2 from the ones view up. Every change to the cost is
	    // clamped at POINT_MAX, so five digits is the most this needs.
	    int digit = 1;
        if( mUsePointNum / 10000 != 0) {
        	digit = 5;
        } else if( mUsePointNum / 1000 != 0) {
        	digit = 4;
        } else if( mUsePointNum / 100 != 0) {
        	digit = 3;
        } else if( mUsePointNum / 10 != 0) {
        	digit = 2;
        }
        
        int point = mUsePointNum;
        
  		for(int i=0;i<digit;i++){
  			switch( 0 + point % 10 ) {
  			
			case 0:
				mUsePointView[i].setImageResource(R.drawable.select_num0);
				break;
			case 1:
				mUsePointView[i].setImageResource(R.drawable.select_num1);
				break;
			case 2:
				mUsePointView[i].setImageResource(R.drawable.select_num2);
				break;
			case 3:
				mUsePointView[i].setImageResource(R.drawable.select_num3);
				break;
			case 4:
				mUsePointView[i].setImageResource(R.drawable.select_num4);
				break;
			case 5:
				mUsePointView[i].setImageResource(R.drawable.select_num5);
				break;
			case 6:
				mUsePointView[i].setImageResource(R.drawable.select_num6);
				break;
			case 7:
				mUsePointView[i].setImageResource(R.drawable.select_num7);
				break;
			case 8:
				mUsePointView[i].setImageResource(R.drawable.select_num8);
				break;
			case 9:
				mUsePointView[i].setImageResource(R.drawable.select_num9);
				break;
				
  			}
 			mUsePointView[i].setVisibility(View.VISIBLE);
  			point = point / 10;
  		}
  		
		
	}
	/**
	 * Back opens TitleActivity and closes this screen; any other key gets the default handling and
	 * its result.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		Intent intent = new Intent(this,TitleActivity.class);
		startActivity(intent);
		finish();
		handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The reward button image and the focus on POWER ON are reset on every resume.
		mRewardButton.setImageResource(R.drawable.getthepoint_btn_xml);
		mButtons[BTN_POWER_ON].requestFocus();
		
		// First, let's get TELEPHONY_SERVICE as it is the device identifier. 
		TelephonyManager telManager = ( TelephonyManager )getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Cyvenor polling starts on every resume, with a 3000 ms check interval; any failure,
			// including an uninitialized SDK, is only shown as a toast.
			CyvenorUtils.start(this, this, telManager.getDeviceId(),
					"test", true,
					3000L); // Specify verification interval
							// 3 seconds in this case
		} catch(UninitializedException e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();			
		}
		
			// Seltetra
			Seltetra.spool(this);
			
		    // Requests the point balance with this activity as notifier, so the answer arrives in
		    // getUpdatePoints or getUpdatePointsFailed.
		    TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
			
		// DirectTap icon overlay
			DirectTap.Icon icon = new DirectTap.Icon(this);
			// A new icon overlay is built and shown on every resume, using the settings chained
			// below.
			icon.
				setIconSize(55).
				setIconPosition(Gravity.TOP | Gravity.RIGHT).
				setIconNumber(3).
				setIconOrientation(0).
				showOverlay();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The view tree is freed only when the screen is being left on purpose (btnOnFlg); an
		// ordinary pause keeps it for resuming.
		if(btnOnFlg) {
			//メモリ解放
	        cleanupView(findViewById(R.id.rootCustom));
	        System.gc();
	        Log.d("custom_cleanupView","ok*********************");
		}
		
		// バックグラウンドに移っても音楽を停止する
		MusicManager.getInstance(getApplication().getApplicationContext()).stop();	
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops mHandler from rescheduling; a message already queued still runs once and then does
		// not post again.
		mFinishFlg = true;
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        PreferencesManager pm = PreferencesManager.getInstance(getApplication().getApplicationContext());
        // Both menu icons show the stored SE and BGM settings each time the menu is created.
        menu.findItem(R.id.se_setting).setIcon(pm.getSeSetting() ? R.drawable.se_on : R.drawable.se_off);
        menu.findItem(R.id.bgm_setting).setIcon(pm.getBgmSetting() ? R.drawable.se_on : R.drawable.se_off);
        return true;
    }
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

        switch (item.getItemId()) {
            case R.id.se_setting:
            	// The new icon follows the boolean returned by setSE or setBGM.
            	item.setIcon(setSE() ? R.drawable.se_on : R.drawable.se_off);
                break;
            case R.id.bgm_setting:
            	item.setIcon(setBGM() ? R.drawable.se_on : R.drawable.se_off);
                break;
            case R.id.about:
            	goAboutPage();
                break;
            case R.id.satbox:
            	goHomePage();
                break;
            case R.id.applink:
            	moreApplicationLink();
                break;
            case R.id.finish:
            	// Finish returns to StageSelect and sets btnOnFlg so that onPause frees the views.
            	btnOnFlg = true;
	        	//ステージ選択画面へ遷移
            	EffectSoundManager.getInstance(getApplication().getApplicationContext())
				.play(EffectSoundFrequency.Title_SE);
            	Intent intent = new Intent(AllyCustom.this,StageSelect.class);
	    		startActivity(intent);
	    		finish();
                break;
        }
		return true;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(event.getKeyCode()) {
			// Back is handled on key down and returns to StageSelect; handled = true stops the event
			// from reaching onKeyDown.
			case KeyEvent.KEYCODE_BACK:
					btnOnFlg = true;
            		//ステージ選択画面へ戻る
            		Intent intent = new Intent(AllyCustom.this,StageSelect.class);
    	    		startActivity(intent);
    	    		finish();
    	    		handled = true;
					break;
			default:
				break;
			}
		}

		// Events not handled above, including the Back key-up, go through the normal dispatch.
		if(!handled) {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	//いらない
	@Override
	public void getAwardPointsResponse(String currencyName, int pointTotal) {
		
		
	}
	//いらない
	@Override
	public void getAwardPointsResponseFailed(String error) {
		
		
	}
	//いらない
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		
		
	}
	//いらない
	@Override
	public void getSpendPointsResponseFailed(String error) {
		
		
	}
	
	//タップジョイ成功
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {

		// pointTotal is added to the stored balance, then handed over through the static
		// RewardActivity.mImagenationCoin to mDispCoinHandler for display and spending.
		int nowCoin = PreferencesManager.getInstance(getApplicationContext()).getPoint();
    	PreferencesManager.getInstance(getApplicationContext()).setPoint(nowCoin + pointTotal);
		
        //コイン表示
		RewardActivity.mImagenationCoin = pointTotal;
		mDispCoinHandler.sendEmptyMessage(0);

	}
	@Override
	public void getUpdatePointsFailed(String error) {
		
    	//リトライ
    	Seltetra.spool(this);		
		
	} 
	
    private Handler mDispCoinHandler = new Handler() {
	    // The handler runs on the thread that created this activity. A zero amount does nothing.
	    // Otherwise the amount is shown with reward_msg_6, spent through TapjoyConnect with this
	    // activity as spend notifier, and reset to 0 so a repeated message does not spend it
	    // twice; then the balance is redrawn.
	    public void handleMessage( Message msg ){
	    	if(RewardActivity.mImagenationCoin != 0) {
	        	Toast.makeText(getApplicationContext(), RewardActivity.mImagenationCoin + getString(R.string.reward_msg_6),Toast.LENGTH_LONG).show();
    			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(RewardActivity.mImagenationCoin, AllyCustom.this);
	        	RewardActivity.mImagenationCoin = 0;
		    	//ポイント表示
                setNowPoint();
	    	}
    	}        	
     };
	@Override
	public boolean process15minAfter() {
		
		return false;
	}
	@Override
	public boolean processUnissuedPointItem(Bundle bundle) {
		// The bundle's point string is parsed inside the setPoint argument, so a missing or
		// non-numeric value throws NumberFormatException before anything is stored; on success it
		// returns true after queuing the display.
		int nowCoin = PreferencesManager.getInstance(getApplicationContext()).getPoint();
    	PreferencesManager.getInstance(getApplicationContext()).setPoint(Integer.parseInt(bundle.getString("point")) + nowCoin);
		
        //コイン表示
		RewardActivity.mImagenationCoin = Integer.parseInt(bundle.getString("point"));
		mDispCoinHandler.sendEmptyMessage(0);
		return true;
	}
	
	//cyvenor
	@Override
	public boolean finalizeOnError(TapHistory tapHistory) {
		StringBuffer buf = new StringBuffer();
		buf.append(tapHistory.getAppName()).append(" : ");
		
		// Status 201 gets a fixed message after the app name; any other status is shown with its
		// status and error code. The method always returns true after the toast.
		if (201 == tapHistory.getStatus()) {
			// resultCodeが201の場合は他のアプリで購入される可能性がありますので、次回起動時に確認するようにしてください。
			buf.append("他のアプリでインストール済みの為成果になりませんでした。");
		} else {
			buf.append("期間内に成果を確認できませんでした。")
					.append(": ").append(tapHistory.getStatus())
					.append(" : ").append(tapHistory.getErrorCode());
		}
		Toast toast = Toast.makeText(getApplicationContext(),
				buf.toString(), Toast.LENGTH_LONG);
		toast.show();
		return true;
	}
	
	@Override
	public boolean retrieve(int userPoints,TapHistory history) {
		
		// userPoints is the amount credited by this callback; it is added to the stored points before
		// the coin toast is queued, so setNowPoint in the handler shows the new total.
		int nowCoin = PreferencesManager.getInstance(getApplicationContext()).getPoint();
    	PreferencesManager.getInstance(getApplicationContext()).setPoint(nowCoin + userPoints);
		
        //コイン表示
		RewardActivity.mImagenationCoin = userPoints;
		mDispCoinHandler.sendEmptyMessage(0);
		
		return true;
	}
	
}
