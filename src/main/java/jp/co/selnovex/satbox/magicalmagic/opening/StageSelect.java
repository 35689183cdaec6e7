/*
 * Shows an animated map where the player touches stage points: the first touch on a reachable
 * point highlights it and moves the character, and a second touch on the same point confirms it.
 * Confirming sets mPush, fixes Normal or Nightmare mode (by dialog when nightmare is unlocked and
 * the stage is 1 or higher) and posts OBJ_INIT_START to mHandler. The handler then runs
 * ObjectManagerAsyncTask to load images off the UI thread. That task posts OBJ_INIT_END, which
 * opens GameStartActivity for stage 0 or AllyCustom with the stage and mode, then finishes. Touch
 * points are scaled from screen pixels to map_pointer pixels before they are compared with
 * MapPosition coordinates.
 */
package jp.co.selnovex.satbox.magicalmagic.opening;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import jp.co.selnovex.satbox.magicalmagic.GameStartActivity;
import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.magicalmagic.util.MapPosition;
import jp.co.selnovex.satbox.magicalmagic.util.Size;
import jp.co.selnovex.satbox.magicalmagic.view.ArrowView;
import jp.co.selnovex.satbox.magicalmagic.view.CharacterView;

/**
 * ステージ選択画面
 * 
 * 初期背景を設定&表示
 *
 */
public class StageSelect extends BaseActivity{

	/** ボタン(RETURN TITLE) **/
    private ImageButton returnBtn;

	/* フラグ */
	private boolean btnOnFlg;
	
	/**
	 * Blocks a second confirmation and any new selection after a stage has been chosen, so the load
	 * task is started only once and for that stage.
	 */
	private boolean	mPush;	// ステージ決定後にtrue

	private boolean mNightmareFlg;	// ナイトメアに設定する

	/**
	 * Base hit radius in pixels around each stage point; getTouchStage scales it by the larger
	 * display ratio.
	 */
	private static final int ROUND = 50;

    /**
     * Message codes for mHandler: START launches the image loader and END moves on to the next
     * screen.
     */
    private static final int OBJ_INIT_START = 0;
    private static final int OBJ_INIT_END = 1;

    /**
     * Pixel size of the map_pointer drawable, taken from its bounds only.
     */
    private Size mMapSize;
    private Size mScreenSize;

    /**
     * Index of the highlighted stage: 0 at start, and -1 after a touch that hit no stage point.
     */
    private int mSelected;	// 選択ステージ

    /**
     * Screen pixels per map pixel on each axis; for example, a 960 pixel wide screen over a 480
     * pixel wide map gives 2.0.
     */
    private float mWidthRatio;
    private float mHeightRatio;

    /**
     * Highest stage index the player may touch, limited to the number of map positions.
     */
    private int mMaxStage;	// 開放済みステージ

    private ImageView mImageView;	// アニメーション
    private AnimationDrawable mAnimation;	// アニメーション

    private ArrowView 		mArrow;
    private CharacterView	mCharacterView;

    private boolean[] mInputKey;

	@Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

         // The layout must be set before the views are looked up below.
         setContentView(R.layout.stage_select);

         // インテント
         getIntent();

         // 開放済みステージの取得
         int maxStage = PreferencesManager.getInstance(getApplicationContext()).getMaxStage();
         int mapLength =  MapPosition.getMappositionLength();

         // This caps the saved value at the number of positions; for example, a saved 12 with 10
         // positions becomes 10.
         maxStage = (maxStage < mapLength)? maxStage : mapLength;
         mMaxStage = maxStage;
         // Selection starts at stage 0, so the very first touch on stage 0 confirms it at once.
         mSelected = 0;

         // 画像の解像度の取得
         BitmapFactory.Options option = new BitmapFactory.Options();
         // With inJustDecodeBounds, decodeResource only fills outWidth and outHeight and returns
         // no bitmap.
         option.inJustDecodeBounds = true;
         BitmapFactory.decodeResource(getResources(),R.drawable.map_pointer,option);
         mMapSize = new Size(option.outWidth,option.outHeight);

         // 現在の画面の解像度の取得
         WindowManager wm= (WindowManager)getSystemService(Context.WINDOW_SERVICE);
         Display disp = wm.getDefaultDisplay();
         mScreenSize = new Size(disp.getWidth(), disp.getHeight());

         // 画像の表示比率の取得
         mWidthRatio = (float)mScreenSize.mWidth/mMapSize.mWidth;
         mHeightRatio = (float)mScreenSize.mHeight/mMapSize.mHeight;

         mArrow		 = (ArrowView)findViewById(R.id.idArrow);
         mCharacterView	 = (CharacterView)findViewById(R.id.character);
         // 初期動作
         mCharacterView.setRatio(mWidthRatio, mHeightRatio);

 		// With no stage beyond 0 unlocked, the arrow is shown and the character is hidden; the
 		// arrow block below can still hide the arrow again.
 		if ( PreferencesManager.getInstance(getApplicationContext()).getMaxStage() < 1 ) {
				mArrow.setVisibility(View.VISIBLE);
				mCharacterView.init(false);
				mCharacterView.setVisibility(View.INVISIBLE);
 		}else{
 			mCharacterView.init(true);
		}

        // The character always starts on stage 0, whatever mMaxStage is.
        mCharacterView.moveCharacter(0);
 		// The arrow is placed on the highest unlocked stage only while the nightmare message flag
 		// is false; otherwise it is hidden.
 		if( !PreferencesManager.getInstance(getApplicationContext()).getNightmareMsgFlg() ){
	        mArrow.setRatio(mWidthRatio, mHeightRatio);
	        mArrow.init();
	        mArrow.moveCharacter(mMaxStage);
 		}else{
 			mArrow.setVisibility(View.INVISIBLE);
 		}


        // RETURN TITLEボタンが押された時の処理
        returnBtn = (ImageButton)findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Raised before finish so that onPause cleans up the views.
				btnOnFlg = true;
				returnBtn.setBackgroundResource(R.drawable.return_btn_push);
				// 押された時のSE
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);

				Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
                startActivity(intent);
                finish();
			}
		});
     }
	
	/**
     * windowが変更された時の処理
     * 
     * アニメーションの開始処理のみ
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
    	// This runs on every focus change, gained or lost, for example after the mode dialog
    	// closes, so the map background is reset and restarted each time; AnimationDrawable is
    	// started here rather than in onCreate because it needs the window to be attached.
    	super.onWindowFocusChanged(hasFocus);
    	// マップをアニメーションさせる
        mImageView = (ImageView)findViewById(R.id.stage_select);
        mImageView.setBackgroundResource(R.anim.map);
        mAnimation = (AnimationDrawable)mImageView.getBackground();
        mAnimation.start();

        // POINTER処理
        ImageView pointerView;
        pointerView = (ImageView)findViewById(R.id.pointer);
        // The pointer view becomes visible only once the window has focus.
        pointerView.setVisibility(View.VISIBLE);
    }

    @Override
     public boolean dispatchKeyEvent(KeyEvent event) {
         int keyCode = event.getKeyCode();

         // Only key presses (ACTION_DOWN) are checked; START opens the menu and still passes on to
         // the parent dispatch.
         if(event.getAction()==KeyEvent.ACTION_DOWN){
             switch(keyCode){
             case KeyEvent.KEYCODE_BUTTON_START:
                 openOptionsMenu();
                 break;
             case KeyEvent.KEYCODE_BACK:
            	 // Back presses are consumed, so the screen can only be left through the return
            	 // button, the menu or a stage choice.
            	 return true;
             default:
             }
         }
         return super.dispatchKeyEvent(event);
     }
     
     /**
      * タッチされた時の処理を設定する
      * 
      * @param event イベント
      */
     @Override
     public boolean onTouchEvent(MotionEvent event) {
    	 boolean  retVal = true;

    	 switch (event.getAction()) {
    	 case MotionEvent.ACTION_DOWN:
    		 float x = event.getX();
    		 // These are raw screen pixel coordinates.
    		 float y = event.getY();

    		 // 座標の取得
    		 Log.d("StageSelect","(x,y)->(x,y) = (" + x + "," + y + ")->(" + x/mWidthRatio + "," + y/mHeightRatio + ")");
    		 // どこのステージが押されたか
    		 int stage = getTouchStage((int) (x/mWidthRatio), (int) (y/mHeightRatio));	// 取得
    		 Log.d("StageSelect","Stage:" + stage);


    		 // A miss (-1) also passes the stage test, since -1 is at most mMaxStage; once mPush
    		 // is set, every later touch is ignored.
    		 if ( stage <= mMaxStage && !mPush ) {
	    		 // キャラクター制御(クラス内で判定を行う)
	    		 mCharacterView.moveCharacter(stage);
	    		 // A second touch on the highlighted stage confirms it.
	    		 if ( mSelected == stage ) {
					if ( !mPush ) {
						// Only stages 1 and up can offer Nightmare; stage 0 always goes down the
						// Normal branch below.
						if ( mSelected >= 1 ) {
							boolean nightmareUnlocked = PreferencesManager.getInstance(getApplicationContext()).getNightMareFlag();
							// ナイトメアのフラグ
		    				if ( nightmareUnlocked ) {
				    			 // The dialog cannot be cancelled, so one of its two buttons must
				    			 // be pressed. Each button sets mNightmareFlg and the StageManager
				    			 // flag before posting OBJ_INIT_START, so the handler reads the
				    			 // chosen mode.
				    			 AlertDialog.Builder builder = new AlertDialog.Builder(StageSelect.this);           
				    		        builder.setCancelable(false).setTitle(R.string.mode)
								    .setPositiveButton("Normal", new DialogInterface.OnClickListener(){
								        @Override
								        public void onClick(DialogInterface dialog, int which) {
								            // Normalが押されたときに呼び出されます。
											EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
							    			mNightmareFlg = false;
							    			StageManager.getInstance().setNightMareFlag(false);
								        	mHandler.sendEmptyMessage(OBJ_INIT_START);
								        }
								    })
								    .setNegativeButton("Nightmare", new DialogInterface.OnClickListener(){
								        @Override
								        public void onClick(DialogInterface dialog, int which) {
								            // Nightmareが押されたときに呼び出されます。
											EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
							    			mNightmareFlg = true;
							    			StageManager.getInstance().setNightMareFlag(true);
								        	mHandler.sendEmptyMessage(OBJ_INIT_START);
								        }
								    });

				    		        AlertDialog alert = builder.create();
				    		        alert.show();
		    				}else{
		    					mNightmareFlg = false;
		    			    	StageManager.getInstance().setNightMareFlag(false);
		    					mHandler.sendEmptyMessage(OBJ_INIT_START);
		    				}
							// These run while the dialog is still open: the confirm sound plays
							// and mPush blocks further touches at once.
							EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Des);
							mPush = true;
						}else if ( mSelected != -1 ) {
		    				mPush = true;
							EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Des);
	    					mNightmareFlg = false;
	    			    	StageManager.getInstance().setNightMareFlag(false);
	    					mHandler.sendEmptyMessage(OBJ_INIT_START);
		    			}
					}
	    		 }else{
		    		 // A different point becomes the highlight; on a miss, -1 is stored and no
		    		 // sound plays.
		    		 mSelected = stage;
			    	 if ( mSelected != -1 ) {
			    		// 選択時のSE
			    		 EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			    	}
	    		 }
    		 }
   		 	break;

    	 default:
    		 // Moves and releases are left to the parent class; a press always returns true.
    		 retVal = super.onTouchEvent(event);
    		 break;
    	 }

    	 	return retVal;
     }

     /**
      * マップの画面上の位置を取得する.
      * @param x x座標
      * @param y y座標
      * @return int ステージ
      */
	private int getTouchStage(int x, int y) {
		// The scan returns the first position within range, comparing squared distances so no
		// square root is needed. For example, ratios 2.0 and 1.5 give a radius of 100, so a point
		// is hit when dx² + dy² ≤ 10000.
		int length = MapPosition.getMappositionLength();
		int stage = -1;

		for ( int i=0; i<length; i++ ) {
			float f = (MapPosition.getStagePosition(i).x - x) * (MapPosition.getStagePosition(i).x - x)
						+ (MapPosition.getStagePosition(i).y - y) * (MapPosition.getStagePosition(i).y - y);

			int max;

			float r = (mWidthRatio > mHeightRatio)? mWidthRatio : mHeightRatio;
			max = (int)(ROUND*r);

			if ( f <= (max*max) && i != -1 ) {
				stage = i;
				break;
			}
		}

		// Returns -1 when no position lies within the radius.
		return stage;
	}


	/**
	 * This handler is created with the activity on the UI thread, so both messages are handled
	 * there and can start activities.
	 */
	private Handler mHandler = new Handler(){  
		public void handleMessage(Message msg){
			switch(msg.what){
			case OBJ_INIT_START:	
				// スレッドの開始
				ObjectManagerAsyncTask objectManagerAsyncTask = new ObjectManagerAsyncTask();
				// A new task runs per START message, and mPush allows only one START per visit.
				objectManagerAsyncTask.execute();
				break;
			case OBJ_INIT_END:
				//インテント初期化
				Intent intent = new Intent();
				
		    	 // ステージ”0”の場合はゲーム開始画面に進む
				if ( mSelected == 0 ) {
	                // Stage 0 opens the game start screen with no extras.
	                intent = new Intent(getApplicationContext(), GameStartActivity.class);
					startActivity(intent);
					
				}else{	// 仲間のカスタム画面に進む
					
					intent = new Intent(getApplicationContext(), AllyCustom.class);

					// 各種パーセル(選択後のステージ)
					intent.putExtra("Select", true);
	                // AllyCustom receives the chosen index as "Stage" and the mode as the boolean
	                // "Nightmare".
	                intent.putExtra("Stage", mSelected);
	                if ( mNightmareFlg ) {
	                	intent.putExtra("Nightmare", true);
	                }else{
	                	intent.putExtra("Nightmare", false);
	                }

					startActivity(intent);
				}
				// Raised before finish so that onPause cleans up the views.
				btnOnFlg = true;
                finish();
                break;
			}
		}
	};  

	/**
     * アロケート処理.
     * <p>
     * ステージ情報クラス内の情報を取得する.
     * </p>
     */
    private class ObjectManagerAsyncTask extends AsyncTask<Void, Void, Void>{  
        @Override  
        protected Void doInBackground(Void... unused) {
           
        	// 不必要なオブジェクトの破棄  
            System.gc();
            
            // Images are loaded for mSelected + 1, so stage 0 loads set 1; this runs on a
            // background thread.
            CacheImageManager.getInstance(StageSelect.this.getApplication().getApplicationContext()).readImageFromResource(mSelected+1);
            
            return null;  
        }  
        
        @Override  
        protected void onPostExecute(Void unused) {  
        	// 最初の選択画面
        	 mHandler.sendEmptyMessage(OBJ_INIT_END);
        }
    }
    
		/*
	     * ポーズ.
	     * アプリがバックグラウンドに移動した際に呼び出される.
	     */
	    @Override
	    protected void onPause(){
	        super.onPause();

	        // As on other screens, the views are cleaned up only when this screen was left through
	        // a button, the menu or a stage choice.
	        if( btnOnFlg ) {
		        cleanupView(findViewById(R.id.rootStgSele));
		        System.gc();
		        Log.d("onRestart****","ok");
	        }

	    }

	    @Override
	    protected void onRestart(){
	    	super.onRestart();
			// The activity is visible again, so a later pause should not clean up unless the flag
			// is set anew.
			btnOnFlg = false;
	    }
	    
	    /*
	     * ストップ.
	     * アプリケーション終了時に呼び出される.
	     */
	    @Override
	    protected void onDestroy(){
	        super.onDestroy();
	        // Stops the character view and the map animation that was started in
	        // onWindowFocusChanged.
	        mCharacterView.stop();
	        mAnimation.stop();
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
				// The BGM item uses the same se_on and se_off icons.
				item.setIcon(R.drawable.se_on);
			}else{
				item.setIcon(R.drawable.se_off);
			}
	        return true;  
	    }  
	       
	    @Override 
	    public boolean onMenuItemSelected(int featureId, MenuItem item) {  
	    	 Intent intent;  
	    	 switch (item.getItemId()) {
	         //メニューの終了処理 
	         case R.id.finish:
		        // The finish item behaves like the return button.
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
	        	 // setBGM returns the new setting, and that value picks the icon.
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
