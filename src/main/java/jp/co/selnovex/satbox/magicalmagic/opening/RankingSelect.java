/*
 * Shows the ranking menu: a button back to the title and four stage buttons. Each stage button
 * swaps in its pressed image, plays the select sound, starts DispRanking with the int extra
 * "SelectNo" (1 to 3 for single stages, 4 for the all button) and finishes this activity. The
 * button handlers and the finish menu item set btnOnFlg, which tells onPause to tear down the view
 * tree; onRestart clears it again. The options menu opens from the menu key or the gamepad START
 * key, shows the saved SE and BGM settings as icons and toggles them.
 */
package jp.co.selnovex.satbox.magicalmagic.opening;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.directtap.DirectTap;

import jp.co.selnovex.satbox.magicalmagic.HighScoreBaseActivity;
import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;

public class RankingSelect extends HighScoreBaseActivity {

    /* ボタン */
    private Button mTitleBtn;
    private ImageButton mStage1Btn;
    private ImageButton mStage2Btn;
    private ImageButton mStage3Btn;
    private ImageButton mStageAllBtn;

    private boolean[] mInputKey;
    private int pos;

    /**
     * Set to true just before this screen is left through a button or the finish menu item;
     * onPause reads it to decide whether to call cleanupView, and onRestart resets it to false.
     */
    private boolean	btnOnFlg;
    
    /**
     * 画面の随所の設定を行う.
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null and the
        // listener setup throws.
        setContentView(R.layout.ranking_select);

        // Nothing reads pos or mInputKey.
        pos = 1;

        mTitleBtn = (Button)findViewById(R.id.rankingTitleBtn);
        mStage1Btn = (ImageButton)findViewById(R.id.rankingStage1Btn);
        mStage2Btn = (ImageButton)findViewById(R.id.rankingStage2Btn);
        mStage3Btn = (ImageButton)findViewById(R.id.rankingStage3Btn);
        mStageAllBtn = (ImageButton)findViewById(R.id.rankingStageAllBtn);

        mTitleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is raised before startActivity and finish so that the onPause that
				// follows already sees it.
				btnOnFlg = true;
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
                // The pressed image is shown at once, because the activity finishes right after
                // this handler.
                mTitleBtn.setBackgroundResource(R.drawable.totitle_push);
				Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
				startActivity(intent);
				finish();
			}
		});

        mStage1Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnOnFlg = true;
                mStage1Btn.setImageResource(R.drawable.ranking_stage_1_push);
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				Intent intent = new Intent(getApplicationContext(), DispRanking.class);

                // The number tells DispRanking which list was picked; the all-stages button below
                // passes 4.
                intent.putExtra("SelectNo", 1);
                startActivity(intent);
				finish();
			}
		});

        mStage2Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnOnFlg = true;
                mStage2Btn.setImageResource(R.drawable.ranking_stage_2_push);
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				Intent intent = new Intent(getApplicationContext(), DispRanking.class);
                intent.putExtra("SelectNo", 2);
				startActivity(intent);
				finish();
			}
		});

        mStage3Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnOnFlg = true;
                mStage3Btn.setImageResource(R.drawable.ranking_stage_3_push);
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				Intent intent = new Intent(getApplicationContext(), DispRanking.class);
                intent.putExtra("SelectNo", 3);
				startActivity(intent);
				finish();
			}
		});

        mStageAllBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnOnFlg = true;
                mStageAllBtn.setImageResource(R.drawable.ranking_stage_all_push);
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				Intent intent = new Intent(getApplicationContext(), DispRanking.class);

                intent.putExtra("SelectNo", 4);
				startActivity(intent);
				finish();
			}
		});

    }
    
    /**
     * キーダウン時のイベントを返す
     * @param keyCode キーコード
     * @param event イベント
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back and START are reported as handled (true); any other key takes whatever the parent
        // class returns.
        boolean retValue=true;
        Intent intent;
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK:
            // Back goes to the title explicitly instead of the default back navigation; btnOnFlg
            // stays false here, so onPause skips cleanupView.
            intent = new Intent(getApplicationContext(), TitleActivity.class);
            startActivity(intent);
            finish();
            break;

        case KeyEvent.KEYCODE_BUTTON_START:
            openOptionsMenu();
            break;

        default:
            retValue = super.onKeyDown(keyCode, event);
        }
        return retValue;
    }
    /*
     * すべてのインテントが終了し、
     * アクティビティーが開始時点にもどった時の処理.
     */
    @Override
    protected void onResume(){
        super.onResume();
        
        // Focus is requested in both key mode and touch mode, so the stage 1 button is focused on
        // every return to this screen.
        mStage1Btn.requestFocus();
        mStage1Btn.requestFocusFromTouch();
        
        // A new DirectTap icon overlay is built on each resume: size 55, top right corner, icon
        // number 3, orientation 0.
        new DirectTap.Icon(this)
        .setIconSize(55)
        .setIconPosition(Gravity.TOP | Gravity.RIGHT)
        .setIconNumber(3)
        .setIconOrientation(0)
        .showOverlay();
    }
    /*
     * ポーズ.
     * アプリがバックグラウンドに移動した際に呼び出される.
     */
    @Override
    protected void onPause(){
        super.onPause();
        
        // The view tree is cleaned up only when a button sent the user elsewhere; a plain move to
        // the background keeps the views so that onResume can use them.
        if( btnOnFlg ) {
	        cleanupView(findViewById(R.id.rootRankSele));
	        System.gc();
	        Log.d("onRestart****","ok");
        }
        
    }
    @Override
    public void onRestart(){
    	super.onRestart();
		// The activity is coming back from stopped, so the next pause should not clean up unless
		// another button sets the flag again.
		btnOnFlg = false;
    }
    /*
     * ストップ.
     * アプリケーション終了時に呼び出される.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {  
        super.onCreateOptionsMenu(menu);  
        MenuInflater inflater = getMenuInflater();  
        inflater.inflate(R.menu.menu, menu);
        
        MenuItem item = menu.findItem(R.id.se_setting);
        //Buttonの切り替え
		 
		if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting()){
			item.setIcon(R.drawable.se_on);
		}else{
			item.setIcon(R.drawable.se_off);
		}
		item = menu.findItem(R.id.bgm_setting);
		if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting()){
			// The BGM item uses the same se_on and se_off icons as the SE item.
			item.setIcon(R.drawable.se_on);
		}else{
			item.setIcon(R.drawable.se_off);
		}
        // Returning true lets the menu be shown.
        return true;  
    }  
       
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {  
    	 Intent intent;  
    	 switch (item.getItemId()) {
         //メニューの終了処理 
         case R.id.finish:
	        // The finish item acts like the title button: flag, sound, title screen, finish.
	        btnOnFlg = true;
            EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
            intent = new Intent(getApplicationContext(), TitleActivity.class);
            startActivity(intent);
            finish();
            break;
          //satboxページに飛ぶ 
         case R.id.satbox:
        	 goHomePage();
        	 break;
         //BGM設定  
         case R.id.bgm_setting:
        	 // setBGM returns the new setting, and that value picks the icon: true shows se_on.
        	 if(setBGM()){
	            item.setIcon(R.drawable.se_on);
        	 }else{
 	            item.setIcon(R.drawable.se_off);
        	 }
        	 break;
         //SE設定 
         case R.id.se_setting: 
        	 if(setSE()){
 	            item.setIcon(R.drawable.se_on);
        	 }else{
 	            item.setIcon(R.drawable.se_off);
        	 }
        	 break;        	
         //DirectTapページに飛ぶ 
          case R.id.applink: 
        	 moreApplicationLink();
             break;  
         //aboutページに飛ぶ 
         case R.id.about:
             goAboutPage();
        	 break;        	 
         default:   
             break;
        }  
        // Every item, including unknown ids, is reported as handled.
        return true;
    }        

}
