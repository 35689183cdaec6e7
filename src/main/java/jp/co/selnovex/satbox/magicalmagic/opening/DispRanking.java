/*
 * Shows a ranking list for either one stage or the whole game. The mode comes from the "SelectNo"
 * Intent extra: 1 to 3 pick a stage, and 4 opens the local ranking. Button listeners swap the
 * header texts and call getHighScore or getLocalHighScore to reload the list. The mPush field and
 * the mPushA, mPushB and mPushAll flags are shared by the A, B and world listeners, so repeated
 * presses alternate between normal and nightmare lists. Leaving through the title button or the
 * finish menu item sets btnOnFlg, and onPause then tears the views down.
 */
package jp.co.selnovex.satbox.magicalmagic.opening;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.selnovex.satbox.magicalmagic.HighScoreBaseActivity;
import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;

public class DispRanking extends HighScoreBaseActivity {
	private Button mTitleBtn;
	private Button mMyRankBtn;
	private Button mWorldRankBtn;
	private Button mStageA;
	private Button mStageB;
	private ImageView mBg1;
	private ImageView mBg2;
	private TextView mTitle;
	private TextView mRank;
	private TextView mName;
	private TextView mScore;
	private ListView listView;
	/**
	 * Which list is showing: 0 is stage A, 1 is stage B, 2 is world and 3 is local. The A, B and
	 * world listeners compare it with their own value to decide whether a press switches lists or
	 * toggles the nightmare variant.
	 */
	private int pos;
	private int mPush;
	/**
	 * Toggle flags. While one is true, the next press of the same button loads the normal list
	 * instead of the nightmare one.
	 */
	private boolean mPushA;
	private boolean mPushB;
	private boolean mPushAll;
	private Context mContext;
	
	/**
	 * Set just before leaving for another screen, so onPause releases the views. onRestart clears
	 * it again.
	 */
	private boolean btnOnFlg;
	
	private boolean[]mInputKey;
	private boolean mNightmare;
	
	/**
	 * Called when the activity is first created.
	 * @param savedInstanceState If the activity is being re-initialized after 
	 * previously being shut down then this Bundle contains the data it most 
	 * recently supplied in onSaveInstanceState(Bundle). <b>Note: Otherwise it is null.</b>
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.disp_ranking);
        
        mContext = getApplicationContext();
        pos=1;
        mTitleBtn = (Button)findViewById(R.id.dispRankingTitleBtn);
        mMyRankBtn = (Button)findViewById(R.id.dispRankingMyRankBtn);
        mWorldRankBtn = (Button)findViewById(R.id.dispRankingWorldRankBtn);
        mTitle = (TextView)findViewById(R.id.rank_title);
        mStageA = (Button)findViewById(R.id.dispBtn1);
        mStageB = (Button)findViewById(R.id.dispBtn2);
        mRank = (TextView)findViewById(R.id.rankRank);
        mName = (TextView)findViewById(R.id.rankName);
        mScore = (TextView)findViewById(R.id.rankScore);
        mBg1 = (ImageView)findViewById(R.id.rankingBg);
        mBg2 = (ImageView)findViewById(R.id.rankingBg2);
        mBg2.setBackgroundResource(R.drawable.bg_ranking2);

        
        //nightmareモードメッセージ
        boolean nightmareUnlocked = PreferencesManager.getInstance(getApplicationContext()).getNightmareMsgFlg();
        
        
        // Pre-highlights the My and A buttons. The switch at the end of onCreate decides which of
        // them is actually visible.
        mMyRankBtn.setBackgroundResource(R.drawable.myranking_push);
        mStageA.setBackgroundResource(R.drawable.btn_a_push);
        listView = (ListView)findViewById(R.id.world_rank);
        
        // TV FOCUS
        if (getIntent().getIntExtra("SelectNo", 0) == 4) {
        	mTitleBtn.setNextFocusUpId(R.id.dispRankingWorldRankBtn);
        	mTitleBtn.setNextFocusDownId(R.id.dispRankingMyRankBtn);
        	mTitleBtn.setNextFocusRightId(R.id.world_rank);
        	
        	listView.setNextFocusLeftId(R.id.dispRankingTitleBtn);
        	listView.setNextFocusRightId(R.id.dispRankingTitleBtn);
		}
        
        //タイトルボタン
        mTitleBtn.setOnClickListener(new View.OnClickListener(){
	        	@Override
				public void onClick(View v) {
        		// ボタンが押されたフラグ
        		btnOnFlg = true;
        		
        		// Resets every other button's art so that only the title button shows as pressed
        		// while the next screen opens.
        		mTitleBtn.setBackgroundResource(R.drawable.totitle_push);
        		mStageA.setBackgroundResource(R.drawable.btn_a);
        		mStageB.setBackgroundResource(R.drawable.btn_b);
        		mMyRankBtn.setBackgroundResource(R.drawable.myranking);
        		mWorldRankBtn.setBackgroundResource(R.drawable.worldranking);
        		//SE
        		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
	            		EffectSoundFrequency.Title_SE);
        		// Goes back to RankingSelect, unlike the Back key, which goes to the title screen.
        		Intent intent = new Intent(getApplicationContext(), RankingSelect.class);
        		startActivity(intent);
        		DispRanking.this.finish();
		}});
        
        //My ランキングボタン
        mMyRankBtn.setOnClickListener(new View.OnClickListener(){
	        	@Override
				public void onClick(View v) {
        		//SE
        		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
	            		EffectSoundFrequency.Title_SE);
        		
        		mMyRankBtn.setBackgroundResource(R.drawable.myranking_push);
        		mWorldRankBtn.setBackgroundResource(R.drawable.worldranking);
        		// Local rows put the score in the name column and the date in the score column, so
        		// the headers are relabelled.
        		mName.setText("Score");
        		mScore.setText("Date");
        		mTitle.setText("MY RANKING STAGE ALL");
        		getLocalHighScore("LOCAL");
        		// Setting 3 here makes the next world press load the normal all-stage list.
        		mPush=3;}});
        
        //world ランキングボタン
        mWorldRankBtn.setOnClickListener(new View.OnClickListener(){
	        	@Override
				public void onClick(View v) {
        		//SE
        		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
	            		EffectSoundFrequency.Title_SE);
        		
        		mMyRankBtn.setBackgroundResource(R.drawable.myranking);
        		mWorldRankBtn.setBackgroundResource(R.drawable.worldranking_push);
        		// Without the unlock, a repeat press while the world list is already showing
        		// changes only the button art.
        		if(nightmareUnlocked || mPush!=2){
	        		// Trace with the nightmare unlocked: coming from local (mPush 3), the normal
	        		// list loads. A second press (mPush 2, mPushAll false) loads the nightmare
	        		// list and sets mPushAll. A third press sees mPushAll true and loads the
	        		// normal list again.
	        		if(mPushAll || mPush==3){
	        			getHighScore(189);
	        			mTitle.setText("STAGE ALL");
	        		}else if (nightmareUnlocked) {
	        			getHighScore(196);
	        			mTitle.setText("STAGE ALL (NIGHTMARE)");
					}
	        		
	        		mName.setText("Name");
	        		mScore.setText("Score");
	        		
	        		// Flips the toggle only on a repeat press. Arriving from another list clears
	        		// it, so the first world press after a switch always loads the normal list.
	        		if(mPush==2)mPushAll = !mPushAll ? true : false;
	        		else mPushAll=false;
	        		mPush=2;
        		}
			}});
        
        //A-ステージボタン
        mStageA.setOnClickListener(new View.OnClickListener(){
	        	@Override
				public void onClick(View v) {
        		//SE
        		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
	            		EffectSoundFrequency.Title_SE);
        		
        		mStageA.setBackgroundResource(R.drawable.btn_a_push);
        		mStageB.setBackgroundResource(R.drawable.btn_b);
        		
        		// Same pattern, keyed on mPush 0. Example for SelectNo 2, starting on 2-A with
        		// mPush 0 and mPushA false: the first A press shows 2-A nightmare and sets mPushA,
        		// and the next press shows the normal 2-A. A press coming from B (mPush 1) always
        		// shows the normal list.
        		if(nightmareUnlocked || mPush!=0){	
	        		// The stage comes from the launching Intent. For any value other than 1 to 3,
	        		// only the toggle state below changes.
	        		switch(getIntent().getIntExtra("SelectNo",0)){
	        		case 1:
	        			if(mPushA || mPush==1) {
	        				mTitle.setText("STAGE 1-A");
	        				getHighScore(183);
	        				}
	        			else {
	        				mTitle.setText("STAGE 1-A (NIGHTMARE)");
	        				getHighScore(190);
	        				}
	        			break;
	        		case 2:
	        			if(mPushA || mPush==1) {
	        				mTitle.setText("STAGE 2-A");
	        				getHighScore(185);
	        				}
	        			else if (nightmareUnlocked){
	        				mTitle.setText("STAGE 2-A (NIGHTMARE)");
	        				getHighScore(192);
	        				}
	        			break;
	        		case 3:
	        			if(mPushA || mPush==1) {
	        				mTitle.setText("STAGE 3-A");
	        				getHighScore(187);
	        				}
	        			else if (nightmareUnlocked){
	        				mTitle.setText("STAGE 3-A (NIGHTMARE)");
	        				getHighScore(194);
	        				}
	        			break;
	        		default:
	        			break;
	        		}
	        		
	        		
        		
	        		// mPushA flips only when A was already showing. Otherwise it is cleared, so
	        		// the next repeat press loads the nightmare list.
	        		if(mPush==0){
	        			mPushA = mPushA ? false : true;
	        			}else mPushA=false;
	        		mPush=0;}}});
        
        //B-ステージボタン
        mStageB.setOnClickListener(new View.OnClickListener(){
	        	@Override
				public void onClick(View v) {
        		//SE
        		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
	            		EffectSoundFrequency.Title_SE);
        		
        		mStageB.setBackgroundResource(R.drawable.btn_b_push);
        		mStageA.setBackgroundResource(R.drawable.btn_a);
        		
        		// Mirrors the A listener with 0 and 1 swapped. Moving from A (mPush 0) shows the
        		// normal B list, and repeated B presses alternate with the nightmare list when it
        		// is unlocked.
        		if(nightmareUnlocked || mPush!=1){
	        		switch(getIntent().getIntExtra("SelectNo",0)){
	        		case 1:
	        			if(mPushB || mPush==0){
	        				mTitle.setText("STAGE 1-B");
	        				getHighScore(184);
	        			}else if(nightmareUnlocked){
	        				mTitle.setText("STAGE 1-B (NIGHTMARE)");
	        				getHighScore(191);
	        			}
	        			break;
	        		case 2:
	        			if(mPushB || mPush==0) {
	        				mTitle.setText("STAGE 2-B");
	        				getHighScore(186);
	        				}
	        			else if (nightmareUnlocked){
	        				mTitle.setText("STAGE 2-B (NIGHTMARE)");
	        				getHighScore(193);
	        				}
	        			break;
	        		case 3:
	        			if(mPushB || mPush==0) {
	        				mTitle.setText("STAGE 3-B");
	        				getHighScore(188);
	        				}
	        			else if (nightmareUnlocked){
	        				mTitle.setText("STAGE 3-B (NIGHTMARE)");
	        				getHighScore(195);
	        				}
	        			break;
	        		default:
	        			break;
	        		}
	        		if(mPush==1)mPushB = !mPushB ? true : false;
	        		else mPushB=false;
	        		mPush=1;}}});
        
        // Sets the starting list. Values 1 to 3 open stage A with the normal ranking and mPush 0,
        // and 4 opens the local ranking with mPush 3. Any other value leaves the layout defaults
        // and mPush at 0.
        switch(getIntent().getIntExtra("SelectNo",0)){
    	case 1:
    		// GONE also removes the buttons' layout space. Case 4 instead uses INVISIBLE for A and
    		// B, which keeps their space.
    		mMyRankBtn.setVisibility(View.GONE);//ボタン非表示
    		mWorldRankBtn.setVisibility(View.GONE);//ボタン非表示
    		mStageA.setVisibility(View.VISIBLE);//表示
    		mStageB.setVisibility(View.VISIBLE);//表示
    		mBg1.setBackgroundResource(R.drawable.game_front);
    		mTitle.setText("STAGE 1-A");
    		mName.setText("Name");
    		mScore.setText("Score");
    		mPush=0;
    		getHighScore(183);
    		break;
    	case 2:
    		mMyRankBtn.setVisibility(View.GONE);//ボタン非表示
    		mWorldRankBtn.setVisibility(View.GONE);//ボタン非表示
    		mStageA.setVisibility(View.VISIBLE);//表示
    		mStageB.setVisibility(View.VISIBLE);//表示
    		mBg1.setBackgroundResource(R.drawable.game_front);
    		mTitle.setText("STAGE 2-A");
    		mName.setText("Name");
    		mScore.setText("Score");
    		mPush=0;
    		getHighScore(185);
    		break;
    	case 3:
    		mMyRankBtn.setVisibility(View.GONE);//ボタン非表示
    		mWorldRankBtn.setVisibility(View.GONE);//ボタン非表示
    		mStageA.setVisibility(View.VISIBLE);//表示
    		mStageB.setVisibility(View.VISIBLE);//表示
    		// Only stage 3 uses the second front background.
    		mBg1.setBackgroundResource(R.drawable.game_front2);
    		mTitle.setText("STAGE 3-A");
    		mName.setText("Name");
    		mScore.setText("Score");
    		mPush=0;
    		getHighScore(187);
    		break;
    	case 4:
    		mMyRankBtn.setVisibility(View.VISIBLE);//表示
    		mWorldRankBtn.setVisibility(View.VISIBLE);//表示
    		mStageA.setVisibility(View.INVISIBLE);//ボタン非表示
    		mStageB.setVisibility(View.INVISIBLE);//ボタン非表示
    		mBg1.setBackgroundResource(R.drawable.game_front);
    		mTitle.setText("MY RANKING STAGE ALL");
    		mName.setText("Score");
    		mScore.setText("Date");
    		mPush=3;
    		getLocalHighScore("LOCAL");
    		break;
    	}
    }
    
    /**
     * 戻るボタンでタイトルへ
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // START opens the options menu. BACK goes straight to TitleActivity and finishes this
        // screen. Handled keys return true, and all other keys go to the superclass.
        switch (keyCode) {
	        case KeyEvent.KEYCODE_BUTTON_START:
	        	// メニューオープン
	        	this.openOptionsMenu();
	        	break;
	        case KeyEvent.KEYCODE_BACK:
	        	// TITLE
	        	Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
	    		startActivity(intent);
	    		DispRanking.this.finish();
	        	break;
	        default:
	        	result = super.onKeyDown(keyCode, event);
	        	break;
        }
        return result;
    }
    
    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs only when leaving through the title button or the finish item. It releases the view
		// tree with cleanupView, then hides the list and the header texts.
		if(btnOnFlg){
			cleanupView(findViewById(R.id.rootDispRank));
			System.gc();
			listView.setVisibility(View.INVISIBLE);
			mTitle.setVisibility(View.INVISIBLE);
			mRank.setVisibility(View.INVISIBLE);
			mName.setVisibility(View.INVISIBLE);
			mScore.setVisibility(View.INVISIBLE);		
			Log.d("onRestart****", "ok");
		}
	}
	
	@Override
	public void onRestart() {
	    super.onRestart();
	    // Clears the flag, so a later ordinary pause leaves the views in place.
	    btnOnFlg = false;
	}
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	//------------------------------------------------
	// メニュー
	//------------------------------------------------
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        
        // The SE item is used without a null check. The BGM item is checked, so a menu without it
        // still inflates. Both items use the same se_on and se_off icons.
        MenuItem item = menu.findItem(R.id.se_setting);
 	   	if (PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting()) {
 			item.setIcon(R.drawable.se_on);
 		} else {
 			item.setIcon(R.drawable.se_off);
 		}
 	   	
 		MenuItem bgmItem = menu.findItem(R.id.bgm_setting);
 		if (bgmItem != null) {
 			if (PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting()) {
 				bgmItem.setIcon(R.drawable.se_on);
 			} else {
 				bgmItem.setIcon(R.drawable.se_off);
 			}
 		}

        return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	switch (item.getItemId()) {
    	case R.id.se_setting:
    		// The icon follows the boolean that setSE returns, which is used as the new on or off
    		// state. setBGM below is handled the same way.
    		if (setSE()) {
    			item.setIcon(R.drawable.se_on);
    		} else {
    			item.setIcon(R.drawable.se_off);
    		}
    		break;
    	case R.id.bgm_setting:
    		if (setBGM()) {
    			item.setIcon(R.drawable.se_on);
    		} else {
    			item.setIcon(R.drawable.se_off);
    		}
    		break;
    	case R.id.applink:
			moreApplicationLink();
			break;
    	case R.id.about:
    		goAboutPage();
    		break;
    	case R.id.satbox:
    		goHomePage();
    		break;
    	case R.id.finish:
    		// ボタンが押されたフラグ
    		btnOnFlg = true;
    		
    		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
            		EffectSoundFrequency.Title_SE);
    		// TITLE
            Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
    		startActivity(intent);
    		DispRanking.this.finish();
			break;
		}
        return true;
    }
    
}
