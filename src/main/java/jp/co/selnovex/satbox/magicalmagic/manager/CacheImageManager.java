/*
 * Decodes drawable resources into Bitmaps once and serves them from two in-memory maps keyed by
 * resource id: a common map filled when the single instance is built, and a stage map rebuilt for
 * each stage. getInstance creates the instance on its first call, and the constructor sets up the
 * shared Resources and decode options before it loads the common images.
 * readImageFromResource(int) first releases the previous stage map through finish(false), then
 * decodes the images chosen by the stage number and the StageManager nightmare flag.
 * getImageFromResource looks in the common map, then the stage map, and decodes directly on a
 * miss. finish(true) recycles everything and drops the instance, so the next getInstance starts
 * over.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import jp.co.selnovex.satbox.magicalmagic.R;

//画像の管理を行うクラス
//Bitmapをデータベースにキャッシュし、データ入出力を簡略化する
public class CacheImageManager {

	//シングルトンを使用
	private static CacheImageManager mSelf = null;
	/**
	 * Set once by the constructor. Since getInstance reuses the existing instance, a Context
	 * passed on later calls is ignored until finish(true) clears the instance.
	 */
	private Context mContext;
	

	//キャッシュデータベース
	private static HashMap<Integer, Bitmap> mBitmapResource, mStgBitmapResource;
	//リソースを張るための変数
	private static Resources mResources;
	//BitmapOptions
	private static BitmapFactory.Options mOption;

	
	/**
	 * Private, so it runs only from getInstance. The order matters: mResources and mOption must be
	 * assigned before readImageFromResource, because every decode there reads both. The maps,
	 * Resources and options are static fields, so building a new instance after finish(true)
	 * overwrites them for every user of this class.
	 */
	private CacheImageManager(Context context){
		mContext = context;
		
		//共通画像用のキャッシュを用意
		mBitmapResource = new HashMap<Integer, Bitmap>();
		
		//resourceを用意
		mResources = context.getResources();

		//option用意
		mOption = new BitmapFactory.Options();
		
		// ARGB_4444 stores each pixel in 2 bytes instead of the 4 used by ARGB_8888, halving
		// memory at the cost of colour depth. A 100x100 sprite takes 20,000 bytes instead of
		// 40,000. This one options object is reused by every decode in the class, including the
		// uncached decodes in getImageFromResource.
		mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		//共通画像を読み込み
		readImageFromResource();
	}
	
	//getter
	public static CacheImageManager getInstance(Context c){
		// The first call builds the instance and decodes all common images on the calling thread
		// before it returns. Later calls return the same object and ignore the Context argument.
		if(mSelf == null)
			mSelf = new CacheImageManager(c);
		return mSelf;
	}
	
	//staticオブジェクトなのでnullが返ってくる場合があるので注意
	public static CacheImageManager getObject(){
		// Unlike getInstance, this never creates the instance. It returns null before the first
		// getInstance call, and again after finish(true) has cleared mSelf.
		return mSelf;
	}
	
	
	//画像を読み込み
	private void readImageFromResource(){
		//ステージで共通して使うもの
		mBitmapResource.put(R.drawable.star1, BitmapFactory.decodeResource(mResources, R.drawable.star1,mOption));
		// Each entry is keyed by its own R.drawable id, which is the same int callers later pass
		// to getImageFromResource. If decodeResource cannot decode an image it returns null. A
		// null stored here is treated as a miss by isCacheEnabled and getImageFromResource, and
		// finish skips it.
		mBitmapResource.put(R.drawable.star2, BitmapFactory.decodeResource(mResources, R.drawable.star2,mOption));
		mBitmapResource.put(R.drawable.star3, BitmapFactory.decodeResource(mResources, R.drawable.star3,mOption));
		mBitmapResource.put(R.drawable.star4, BitmapFactory.decodeResource(mResources, R.drawable.star4,mOption));
		mBitmapResource.put(R.drawable.star5, BitmapFactory.decodeResource(mResources, R.drawable.star5,mOption));
		mBitmapResource.put(R.drawable.star6, BitmapFactory.decodeResource(mResources, R.drawable.star6,mOption));
		mBitmapResource.put(R.drawable.star7, BitmapFactory.decodeResource(mResources, R.drawable.star7,mOption));
		
		//アイテム関連
		mBitmapResource.put(R.drawable.backshot_item1, BitmapFactory.decodeResource(mResources, R.drawable.backshot_item1,mOption));
		mBitmapResource.put(R.drawable.backshot_item2, BitmapFactory.decodeResource(mResources, R.drawable.backshot_item2,mOption));
		mBitmapResource.put(R.drawable.black_item1, BitmapFactory.decodeResource(mResources, R.drawable.black_item1,mOption));
		mBitmapResource.put(R.drawable.black_item2, BitmapFactory.decodeResource(mResources, R.drawable.black_item2,mOption));
		mBitmapResource.put(R.drawable.bomb_item1, BitmapFactory.decodeResource(mResources, R.drawable.bomb_item1,mOption));
		mBitmapResource.put(R.drawable.bomb_item2, BitmapFactory.decodeResource(mResources, R.drawable.bomb_item2,mOption));
		mBitmapResource.put(R.drawable.box_item1, BitmapFactory.decodeResource(mResources, R.drawable.box_item1,mOption));
		mBitmapResource.put(R.drawable.box_item2, BitmapFactory.decodeResource(mResources, R.drawable.box_item2,mOption));
		mBitmapResource.put(R.drawable.doubleshot_item1, BitmapFactory.decodeResource(mResources, R.drawable.doubleshot_item1,mOption));
		mBitmapResource.put(R.drawable.doubleshot_item2, BitmapFactory.decodeResource(mResources, R.drawable.doubleshot_item2,mOption));
		mBitmapResource.put(R.drawable.helper_item1, BitmapFactory.decodeResource(mResources, R.drawable.helper_item1,mOption));
		mBitmapResource.put(R.drawable.helper_item2, BitmapFactory.decodeResource(mResources, R.drawable.helper_item2,mOption));
		mBitmapResource.put(R.drawable.powershot_item1, BitmapFactory.decodeResource(mResources, R.drawable.powershot_item1,mOption));
		mBitmapResource.put(R.drawable.powershot_item2, BitmapFactory.decodeResource(mResources, R.drawable.powershot_item2,mOption));
		mBitmapResource.put(R.drawable.shield_item1, BitmapFactory.decodeResource(mResources, R.drawable.shield_item1,mOption));
		mBitmapResource.put(R.drawable.shield_item2, BitmapFactory.decodeResource(mResources, R.drawable.shield_item2,mOption));
		mBitmapResource.put(R.drawable.speed_item1, BitmapFactory.decodeResource(mResources, R.drawable.speed_item1,mOption));
		mBitmapResource.put(R.drawable.speed_item2, BitmapFactory.decodeResource(mResources, R.drawable.speed_item2,mOption));
		mBitmapResource.put(R.drawable.itembox_big01, BitmapFactory.decodeResource(mResources, R.drawable.itembox_big01,mOption));
		mBitmapResource.put(R.drawable.itembox_big02, BitmapFactory.decodeResource(mResources, R.drawable.itembox_big02,mOption));
		mBitmapResource.put(R.drawable.itembox_small01, BitmapFactory.decodeResource(mResources, R.drawable.itembox_small01,mOption));
		mBitmapResource.put(R.drawable.itembox_small02, BitmapFactory.decodeResource(mResources, R.drawable.itembox_small02,mOption));

		//雑魚
		mBitmapResource.put(R.drawable.enemy1, BitmapFactory.decodeResource(mResources, R.drawable.enemy1,mOption));
		mBitmapResource.put(R.drawable.enemy2, BitmapFactory.decodeResource(mResources, R.drawable.enemy2,mOption));
		mBitmapResource.put(R.drawable.enemy3_1, BitmapFactory.decodeResource(mResources, R.drawable.enemy3_1,mOption));
		mBitmapResource.put(R.drawable.enemy3_2, BitmapFactory.decodeResource(mResources, R.drawable.enemy3_2,mOption));
		mBitmapResource.put(R.drawable.enemy4_1, BitmapFactory.decodeResource(mResources, R.drawable.enemy4_1,mOption));
		mBitmapResource.put(R.drawable.enemy4_2, BitmapFactory.decodeResource(mResources, R.drawable.enemy4_2,mOption));
		mBitmapResource.put(R.drawable.enemy5_1, BitmapFactory.decodeResource(mResources, R.drawable.enemy5_1,mOption));
		mBitmapResource.put(R.drawable.enemy5_2, BitmapFactory.decodeResource(mResources, R.drawable.enemy5_2,mOption));
		mBitmapResource.put(R.drawable.enemy1_bullet, BitmapFactory.decodeResource(mResources, R.drawable.enemy1_bullet,mOption));
		mBitmapResource.put(R.drawable.enemy2_bullet, BitmapFactory.decodeResource(mResources, R.drawable.enemy2_bullet,mOption));
		mBitmapResource.put(R.drawable.enemy3_bullet, BitmapFactory.decodeResource(mResources, R.drawable.enemy3_bullet,mOption));
		mBitmapResource.put(R.drawable.enemy4_bullet, BitmapFactory.decodeResource(mResources, R.drawable.enemy4_bullet,mOption));
		mBitmapResource.put(R.drawable.enemy5_bullet, BitmapFactory.decodeResource(mResources, R.drawable.enemy5_bullet,mOption));
		
		
		//プレイヤー関連
		mBitmapResource.put(R.drawable.ally1, BitmapFactory.decodeResource(mResources, R.drawable.ally1,mOption));
		mBitmapResource.put(R.drawable.ally2, BitmapFactory.decodeResource(mResources, R.drawable.ally2,mOption));
		mBitmapResource.put(R.drawable.ally_down1, BitmapFactory.decodeResource(mResources, R.drawable.ally_down1,mOption));
		mBitmapResource.put(R.drawable.ally_down2, BitmapFactory.decodeResource(mResources, R.drawable.ally_down2,mOption));
		mBitmapResource.put(R.drawable.ally_up1, BitmapFactory.decodeResource(mResources, R.drawable.ally_up1,mOption));
		mBitmapResource.put(R.drawable.ally_up2, BitmapFactory.decodeResource(mResources, R.drawable.ally_up2,mOption));
		mBitmapResource.put(R.drawable.ally_shield, BitmapFactory.decodeResource(mResources, R.drawable.ally_shield,mOption));
		mBitmapResource.put(R.drawable.ally_explode00, BitmapFactory.decodeResource(mResources, R.drawable.ally_explode00,mOption));
		mBitmapResource.put(R.drawable.ally_explode01, BitmapFactory.decodeResource(mResources, R.drawable.ally_explode01,mOption));
		mBitmapResource.put(R.drawable.ally_explode02, BitmapFactory.decodeResource(mResources, R.drawable.ally_explode02,mOption));
		mBitmapResource.put(R.drawable.ally_dummy, BitmapFactory.decodeResource(mResources, R.drawable.ally_dummy,mOption));
		mBitmapResource.put(R.drawable.ally_bullet_normal1, BitmapFactory.decodeResource(mResources, R.drawable.ally_bullet_normal1,mOption));
		mBitmapResource.put(R.drawable.ally_bullet_normal2, BitmapFactory.decodeResource(mResources, R.drawable.ally_bullet_normal2,mOption));
		mBitmapResource.put(R.drawable.ally_bullet_double1, BitmapFactory.decodeResource(mResources, R.drawable.ally_bullet_double1,mOption));
		mBitmapResource.put(R.drawable.ally_bullet_double2, BitmapFactory.decodeResource(mResources, R.drawable.ally_bullet_double2,mOption));
		mBitmapResource.put(R.drawable.ally_bullet_back1, BitmapFactory.decodeResource(mResources, R.drawable.ally_bullet_back1,mOption));
		mBitmapResource.put(R.drawable.ally_bullet_back2, BitmapFactory.decodeResource(mResources, R.drawable.ally_bullet_back2,mOption));
		mBitmapResource.put(R.drawable.ally_bullet_power1, BitmapFactory.decodeResource(mResources, R.drawable.ally_bullet_power1,mOption));
		mBitmapResource.put(R.drawable.ally_bullet_power2, BitmapFactory.decodeResource(mResources, R.drawable.ally_bullet_power2,mOption));

		
		//雑魚死亡時エフェクト
		mBitmapResource.put(R.drawable.enemy_explode00, BitmapFactory.decodeResource(mResources, R.drawable.enemy_explode00,mOption));
		mBitmapResource.put(R.drawable.enemy_explode01, BitmapFactory.decodeResource(mResources, R.drawable.enemy_explode01,mOption));
		mBitmapResource.put(R.drawable.enemy_explode02, BitmapFactory.decodeResource(mResources, R.drawable.enemy_explode02,mOption));
		mBitmapResource.put(R.drawable.enemy_explode03, BitmapFactory.decodeResource(mResources, R.drawable.enemy_explode03,mOption));
		mBitmapResource.put(R.drawable.middle_explode00, BitmapFactory.decodeResource(mResources, R.drawable.middle_explode00,mOption));
		mBitmapResource.put(R.drawable.middle_explode01, BitmapFactory.decodeResource(mResources, R.drawable.middle_explode01,mOption));
		mBitmapResource.put(R.drawable.middle_explode02, BitmapFactory.decodeResource(mResources, R.drawable.middle_explode02,mOption));
		mBitmapResource.put(R.drawable.middle_explode03, BitmapFactory.decodeResource(mResources, R.drawable.middle_explode03,mOption));
		// The explosions' last frame: with it cached, an explosion's release keeps the shared frames.
		mBitmapResource.put(R.drawable.explode_dummy, BitmapFactory.decodeResource(mResources, R.drawable.explode_dummy,mOption));
		
	}
	
	//ステージの画像を読み込み
	public void readImageFromResource(int stageNum){
		// Everything in the try shares one catch. An exception thrown part way leaves the stage
		// map holding only the images decoded before it. The error is printed and the method
		// returns normally, giving the caller no indication of the failure.
		try{
			//一回破棄
			finish(false);

			// finish(false) has just recycled every bitmap of the previous stage, set the map to
			// null and run System.gc, so a fresh map is needed here. Bitmaps used by both the old
			// and new stage, such as cloud1, are decoded again rather than kept.
			mStgBitmapResource = new HashMap<Integer, Bitmap>();
			
			// The switch is on stageNum-1, so stageNum 2 selects case 1 and stageNum 7 selects
			// case 6. Any value outside 2..7, including 1 or 0, matches no case. That leaves the
			// stage map empty but non-null, so every stage image then comes from a direct decode
			// in getImageFromResource.
			switch(stageNum-1){
			// Case 1 (stageNum 2) loads the first background set plus the first mid-boss sprites
			// and its bullet.
			case 1:
				// The nightmare flag is read from StageManager at load time, so it must be set
				// before this call. Changing it afterwards does not swap the cached backgrounds
				// until the next stage load. The two branches use different ids, such as cloud1
				// versus cloud7, so drawing code that asks for the other set gets uncached
				// decodes.
				if(!StageManager.getInstance().getNightMareFlag()){
					//背景1
					this.mStgBitmapResource.put(R.drawable.cloud1, BitmapFactory.decodeResource(mResources, R.drawable.cloud1,mOption));	//雲
					this.mStgBitmapResource.put(R.drawable.cloud2, BitmapFactory.decodeResource(mResources, R.drawable.cloud2,mOption));
					this.mStgBitmapResource.put(R.drawable.cloud3, BitmapFactory.decodeResource(mResources, R.drawable.cloud3,mOption));
					this.mStgBitmapResource.put(R.drawable.castle1, BitmapFactory.decodeResource(mResources, R.drawable.castle1,mOption));	//背景建物
					this.mStgBitmapResource.put(R.drawable.rock1, BitmapFactory.decodeResource(mResources, R.drawable.rock1,mOption));	//岩
					this.mStgBitmapResource.put(R.drawable.hills1, BitmapFactory.decodeResource(mResources, R.drawable.hills1,mOption));	//山
					this.mStgBitmapResource.put(R.drawable.hills2, BitmapFactory.decodeResource(mResources, R.drawable.hills2,mOption));
					this.mStgBitmapResource.put(R.drawable.hills3, BitmapFactory.decodeResource(mResources, R.drawable.hills3,mOption));
					this.mStgBitmapResource.put(R.drawable.hills4, BitmapFactory.decodeResource(mResources, R.drawable.hills4,mOption));
				}
				else{
					//ナイトメア用背景
					this.mStgBitmapResource.put(R.drawable.cloud7, BitmapFactory.decodeResource(mResources, R.drawable.cloud7,mOption));	//雲
					this.mStgBitmapResource.put(R.drawable.cloud8, BitmapFactory.decodeResource(mResources, R.drawable.cloud8,mOption));
					this.mStgBitmapResource.put(R.drawable.cloud9, BitmapFactory.decodeResource(mResources, R.drawable.cloud9,mOption));
					this.mStgBitmapResource.put(R.drawable.castle3, BitmapFactory.decodeResource(mResources, R.drawable.castle3,mOption));	//背景建物
					this.mStgBitmapResource.put(R.drawable.rock3, BitmapFactory.decodeResource(mResources, R.drawable.rock3,mOption));	//岩
					this.mStgBitmapResource.put(R.drawable.hills7, BitmapFactory.decodeResource(mResources, R.drawable.hills7,mOption));	//山
					this.mStgBitmapResource.put(R.drawable.hills8, BitmapFactory.decodeResource(mResources, R.drawable.hills8,mOption));
				}

				
			
				// These mid-boss images are loaded whatever the flag, after the background branch
				// has run.
				this.mStgBitmapResource.put(R.drawable.middle1_1, BitmapFactory.decodeResource(mResources, R.drawable.middle1_1,mOption));	//中ボス
				this.mStgBitmapResource.put(R.drawable.middle1_2, BitmapFactory.decodeResource(mResources, R.drawable.middle1_2,mOption));	//中ボス
				this.mStgBitmapResource.put(R.drawable.middle1_bullet, BitmapFactory.decodeResource(mResources, R.drawable.middle1_bullet,mOption));	//中ボスバレット
				// Each case ends with break. Without it, the next case's images would also be
				// loaded into the same map.
				break;
			// Case 2 (stageNum 3) uses the same backgrounds as case 1. Instead of a mid-boss, it
			// loads the first boss set and the boss explosion frames.
			case 2:
				if(!StageManager.getInstance().getNightMareFlag()){
					//背景1
					this.mStgBitmapResource.put(R.drawable.cloud1, BitmapFactory.decodeResource(mResources, R.drawable.cloud1,mOption));	//雲
					this.mStgBitmapResource.put(R.drawable.cloud2, BitmapFactory.decodeResource(mResources, R.drawable.cloud2,mOption));
					this.mStgBitmapResource.put(R.drawable.cloud3, BitmapFactory.decodeResource(mResources, R.drawable.cloud3,mOption));
					this.mStgBitmapResource.put(R.drawable.castle1, BitmapFactory.decodeResource(mResources, R.drawable.castle1,mOption));	//背景建物
					this.mStgBitmapResource.put(R.drawable.rock1, BitmapFactory.decodeResource(mResources, R.drawable.rock1,mOption));	//岩
					this.mStgBitmapResource.put(R.drawable.hills1, BitmapFactory.decodeResource(mResources, R.drawable.hills1,mOption));	//山
					this.mStgBitmapResource.put(R.drawable.hills2, BitmapFactory.decodeResource(mResources, R.drawable.hills2,mOption));
					this.mStgBitmapResource.put(R.drawable.hills3, BitmapFactory.decodeResource(mResources, R.drawable.hills3,mOption));
					this.mStgBitmapResource.put(R.drawable.hills4, BitmapFactory.decodeResource(mResources, R.drawable.hills4,mOption));
				}
				else{
					//ナイトメア用背景
					this.mStgBitmapResource.put(R.drawable.cloud7, BitmapFactory.decodeResource(mResources, R.drawable.cloud7,mOption));	//雲
					this.mStgBitmapResource.put(R.drawable.cloud8, BitmapFactory.decodeResource(mResources, R.drawable.cloud8,mOption));
					this.mStgBitmapResource.put(R.drawable.cloud9, BitmapFactory.decodeResource(mResources, R.drawable.cloud9,mOption));
					this.mStgBitmapResource.put(R.drawable.castle3, BitmapFactory.decodeResource(mResources, R.drawable.castle3,mOption));	//背景建物
					this.mStgBitmapResource.put(R.drawable.rock3, BitmapFactory.decodeResource(mResources, R.drawable.rock3,mOption));	//岩
					this.mStgBitmapResource.put(R.drawable.hills7, BitmapFactory.decodeResource(mResources, R.drawable.hills7,mOption));	//山
					this.mStgBitmapResource.put(R.drawable.hills8, BitmapFactory.decodeResource(mResources, R.drawable.hills8,mOption));
				}
				
				this.mStgBitmapResource.put(R.drawable.boss1_00, BitmapFactory.decodeResource(mResources, R.drawable.boss1_00,mOption));			//ボス
				this.mStgBitmapResource.put(R.drawable.boss1_01, BitmapFactory.decodeResource(mResources, R.drawable.boss1_01,mOption));
				this.mStgBitmapResource.put(R.drawable.boss1_bullet, BitmapFactory.decodeResource(mResources, R.drawable.boss1_bullet,mOption));		//ボスバレット
				this.mStgBitmapResource.put(R.drawable.boss1_bullet2_1, BitmapFactory.decodeResource(mResources, R.drawable.boss1_bullet2_1,mOption));	//ボスバレット
				this.mStgBitmapResource.put(R.drawable.boss1_bullet2_2, BitmapFactory.decodeResource(mResources, R.drawable.boss1_bullet2_2,mOption));
				this.mStgBitmapResource.put(R.drawable.boss1_bullet2_3, BitmapFactory.decodeResource(mResources, R.drawable.boss1_bullet2_3,mOption));

				//ボス死亡時エフェクト
				this.mStgBitmapResource.put(R.drawable.boss_explode00, BitmapFactory.decodeResource(mResources, R.drawable.boss_explode00,mOption));
				// The boss explosion frames are stage-cached in each boss case (2, 4 and 6) and
				// released with the rest at the next stage load. The enemy and middle explosion
				// frames, by contrast, sit in the common map and survive stage switches.
				this.mStgBitmapResource.put(R.drawable.boss_explode01, BitmapFactory.decodeResource(mResources, R.drawable.boss_explode01,mOption));
				this.mStgBitmapResource.put(R.drawable.boss_explode02, BitmapFactory.decodeResource(mResources, R.drawable.boss_explode02,mOption));
				this.mStgBitmapResource.put(R.drawable.boss_explode03, BitmapFactory.decodeResource(mResources, R.drawable.boss_explode03,mOption));
				break;
			// Case 3 (stageNum 4): the normal branch replaces the hills with ice and whale images
			// but keeps cloud1-3, castle1 and rock1. The nightmare branch uses cloud7-9, castle3,
			// rock3 and the ice5/6 and whale5/6 variants.
			case 3:
				if(!StageManager.getInstance().getNightMareFlag()){
					//背景2
					this.mStgBitmapResource.put(R.drawable.cloud1, BitmapFactory.decodeResource(mResources, R.drawable.cloud1,mOption));	//雲
					this.mStgBitmapResource.put(R.drawable.cloud2, BitmapFactory.decodeResource(mResources, R.drawable.cloud2,mOption));
					this.mStgBitmapResource.put(R.drawable.cloud3, BitmapFactory.decodeResource(mResources, R.drawable.cloud3,mOption));
					this.mStgBitmapResource.put(R.drawable.castle1, BitmapFactory.decodeResource(mResources, R.drawable.castle1,mOption));	//背景建物
					this.mStgBitmapResource.put(R.drawable.rock1, BitmapFactory.decodeResource(mResources, R.drawable.rock1,mOption));	//岩
					this.mStgBitmapResource.put(R.drawable.ice1, BitmapFactory.decodeResource(mResources, R.drawable.ice1,mOption));	//氷塊
					this.mStgBitmapResource.put(R.drawable.ice2, BitmapFactory.decodeResource(mResources, R.drawable.ice2,mOption));	//氷塊
					this.mStgBitmapResource.put(R.drawable.whale1, BitmapFactory.decodeResource(mResources, R.drawable.whale1,mOption));	//くじら
					this.mStgBitmapResource.put(R.drawable.whale2, BitmapFactory.decodeResource(mResources, R.drawable.whale2,mOption));	//くじら
				}
				else{
					//ナイトメア用背景
					this.mStgBitmapResource.put(R.drawable.cloud7, BitmapFactory.decodeResource(mResources, R.drawable.cloud7,mOption));	//雲
					this.mStgBitmapResource.put(R.drawable.cloud8, BitmapFactory.decodeResource(mResources, R.drawable.cloud8,mOption));
					this.mStgBitmapResource.put(R.drawable.cloud9, BitmapFactory.decodeResource(mResources, R.drawable.cloud9,mOption));
					this.mStgBitmapResource.put(R.drawable.castle3, BitmapFactory.decodeResource(mResources, R.drawable.castle3,mOption));	//背景建物
					this.mStgBitmapResource.put(R.drawable.rock3, BitmapFactory.decodeResource(mResources, R.drawable.rock3,mOption));	//岩
					this.mStgBitmapResource.put(R.drawable.ice5, BitmapFactory.decodeResource(mResources, R.drawable.ice5,mOption));	//氷塊
					this.mStgBitmapResource.put(R.drawable.ice6, BitmapFactory.decodeResource(mResources, R.drawable.ice6,mOption));	//氷塊
					this.mStgBitmapResource.put(R.drawable.whale5, BitmapFactory.decodeResource(mResources, R.drawable.whale5,mOption));	//くじら
					this.mStgBitmapResource.put(R.drawable.whale6, BitmapFactory.decodeResource(mResources, R.drawable.whale6,mOption));	//くじら
				}

				
				// The second mid-boss set, loaded under either flag value.
				this.mStgBitmapResource.put(R.drawable.middle2_1, BitmapFactory.decodeResource(mResources, R.drawable.middle2_1,mOption));	//中ボス
				this.mStgBitmapResource.put(R.drawable.middle2_2, BitmapFactory.decodeResource(mResources, R.drawable.middle2_2,mOption));	//中ボス
				this.mStgBitmapResource.put(R.drawable.middle2_bullet, BitmapFactory.decodeResource(mResources, R.drawable.middle2_bullet,mOption));	//中ボスバレット
				break;
			// Case 4 (stageNum 5) shares case 3's nightmare set. Its normal set uses cloud4-6,
			// castle2, rock2, ice3/4 and whale3/4. It then loads the second boss, its bullet
			// images and the boss explosion frames.
			case 4:
				if(!StageManager.getInstance().getNightMareFlag()){
					//背景2
					this.mStgBitmapResource.put(R.drawable.cloud4, BitmapFactory.decodeResource(mResources, R.drawable.cloud4,mOption));	//雲
					this.mStgBitmapResource.put(R.drawable.cloud5, BitmapFactory.decodeResource(mResources, R.drawable.cloud5,mOption));
					this.mStgBitmapResource.put(R.drawable.cloud6, BitmapFactory.decodeResource(mResources, R.drawable.cloud6,mOption));
					this.mStgBitmapResource.put(R.drawable.castle2, BitmapFactory.decodeResource(mResources, R.drawable.castle2,mOption));	//背景建物
					this.mStgBitmapResource.put(R.drawable.rock2, BitmapFactory.decodeResource(mResources, R.drawable.rock2,mOption));	//岩
					this.mStgBitmapResource.put(R.drawable.ice3, BitmapFactory.decodeResource(mResources, R.drawable.ice3,mOption));	//氷塊
					this.mStgBitmapResource.put(R.drawable.ice4, BitmapFactory.decodeResource(mResources, R.drawable.ice4,mOption));	//氷塊
					this.mStgBitmapResource.put(R.drawable.whale3, BitmapFactory.decodeResource(mResources, R.drawable.whale3,mOption));	//くじら
					this.mStgBitmapResource.put(R.drawable.whale4, BitmapFactory.decodeResource(mResources, R.drawable.whale4,mOption));	//くじら
				}
				else{
					//ナイトメア用背景
					this.mStgBitmapResource.put(R.drawable.cloud7, BitmapFactory.decodeResource(mResources, R.drawable.cloud7,mOption));	//雲
					this.mStgBitmapResource.put(R.drawable.cloud8, BitmapFactory.decodeResource(mResources, R.drawable.cloud8,mOption));
					this.mStgBitmapResource.put(R.drawable.cloud9, BitmapFactory.decodeResource(mResources, R.drawable.cloud9,mOption));
					this.mStgBitmapResource.put(R.drawable.castle3, BitmapFactory.decodeResource(mResources, R.drawable.castle3,mOption));	//背景建物
					this.mStgBitmapResource.put(R.drawable.rock3, BitmapFactory.decodeResource(mResources, R.drawable.rock3,mOption));	//岩
					this.mStgBitmapResource.put(R.drawable.ice5, BitmapFactory.decodeResource(mResources, R.drawable.ice5,mOption));	//氷塊
					this.mStgBitmapResource.put(R.drawable.ice6, BitmapFactory.decodeResource(mResources, R.drawable.ice6,mOption));	//氷塊
					this.mStgBitmapResource.put(R.drawable.whale5, BitmapFactory.decodeResource(mResources, R.drawable.whale5,mOption));	//くじら
					this.mStgBitmapResource.put(R.drawable.whale6, BitmapFactory.decodeResource(mResources, R.drawable.whale6,mOption));	//くじら
				}

				
				// The boss2_bullet3 ids add a third group of bullet images. Case 2 has no such
				// group.
				this.mStgBitmapResource.put(R.drawable.boss2_00, BitmapFactory.decodeResource(mResources, R.drawable.boss2_00,mOption));			//ボス
				this.mStgBitmapResource.put(R.drawable.boss2_01, BitmapFactory.decodeResource(mResources, R.drawable.boss2_01,mOption));
				this.mStgBitmapResource.put(R.drawable.boss2_bullet, BitmapFactory.decodeResource(mResources, R.drawable.boss2_bullet,mOption));		//ボスバレット
				this.mStgBitmapResource.put(R.drawable.boss2_bullet2_1, BitmapFactory.decodeResource(mResources, R.drawable.boss2_bullet2_1,mOption));	//ボスバレット
				this.mStgBitmapResource.put(R.drawable.boss2_bullet2_2, BitmapFactory.decodeResource(mResources, R.drawable.boss2_bullet2_2,mOption));
				this.mStgBitmapResource.put(R.drawable.boss2_bullet2_3, BitmapFactory.decodeResource(mResources, R.drawable.boss2_bullet2_3,mOption));
				this.mStgBitmapResource.put(R.drawable.boss2_bullet3_1, BitmapFactory.decodeResource(mResources, R.drawable.boss2_bullet3_1,mOption));
				this.mStgBitmapResource.put(R.drawable.boss2_bullet3_2, BitmapFactory.decodeResource(mResources, R.drawable.boss2_bullet3_2,mOption));
				this.mStgBitmapResource.put(R.drawable.boss2_bullet3_3, BitmapFactory.decodeResource(mResources, R.drawable.boss2_bullet3_3,mOption));

				//ボス死亡時エフェクト
				this.mStgBitmapResource.put(R.drawable.boss_explode00, BitmapFactory.decodeResource(mResources, R.drawable.boss_explode00,mOption));
				this.mStgBitmapResource.put(R.drawable.boss_explode01, BitmapFactory.decodeResource(mResources, R.drawable.boss_explode01,mOption));
				this.mStgBitmapResource.put(R.drawable.boss_explode02, BitmapFactory.decodeResource(mResources, R.drawable.boss_explode02,mOption));
				this.mStgBitmapResource.put(R.drawable.boss_explode03, BitmapFactory.decodeResource(mResources, R.drawable.boss_explode03,mOption));
				break;
			// Case 5 (stageNum 6) has the smallest background sets, with only clouds, a castle and
			// a rock, followed by the third mid-boss.
			case 5:
				if(!StageManager.getInstance().getNightMareFlag()){
					//背景2
					this.mStgBitmapResource.put(R.drawable.cloud4, BitmapFactory.decodeResource(mResources, R.drawable.cloud4,mOption));	//雲
					this.mStgBitmapResource.put(R.drawable.cloud5, BitmapFactory.decodeResource(mResources, R.drawable.cloud5,mOption));
					this.mStgBitmapResource.put(R.drawable.cloud6, BitmapFactory.decodeResource(mResources, R.drawable.cloud6,mOption));
					this.mStgBitmapResource.put(R.drawable.castle2, BitmapFactory.decodeResource(mResources, R.drawable.castle2,mOption));	//背景建物
					this.mStgBitmapResource.put(R.drawable.rock2, BitmapFactory.decodeResource(mResources, R.drawable.rock2,mOption));	//岩
				}
				else{
					//ナイトメア用背景
					this.mStgBitmapResource.put(R.drawable.cloud7, BitmapFactory.decodeResource(mResources, R.drawable.cloud7,mOption));	//雲
					this.mStgBitmapResource.put(R.drawable.cloud8, BitmapFactory.decodeResource(mResources, R.drawable.cloud8,mOption));
					this.mStgBitmapResource.put(R.drawable.cloud9, BitmapFactory.decodeResource(mResources, R.drawable.cloud9,mOption));
					this.mStgBitmapResource.put(R.drawable.castle3, BitmapFactory.decodeResource(mResources, R.drawable.castle3,mOption));	//背景建物
					this.mStgBitmapResource.put(R.drawable.rock3, BitmapFactory.decodeResource(mResources, R.drawable.rock3,mOption));	//岩
				}

				
				this.mStgBitmapResource.put(R.drawable.middle3_1, BitmapFactory.decodeResource(mResources, R.drawable.middle3_1,mOption));	//中ボス
				this.mStgBitmapResource.put(R.drawable.middle3_2, BitmapFactory.decodeResource(mResources, R.drawable.middle3_2,mOption));	//中ボス
				this.mStgBitmapResource.put(R.drawable.middle3_bullet, BitmapFactory.decodeResource(mResources, R.drawable.middle3_bullet,mOption));	//中ボスバレット
				break;
			// Case 6 (stageNum 7) drops the castle from both background sets. It loads the third
			// boss, its three bullet groups and the boss explosion frames.
			case 6:
				if(!StageManager.getInstance().getNightMareFlag()){
					//背景2
					this.mStgBitmapResource.put(R.drawable.cloud4, BitmapFactory.decodeResource(mResources, R.drawable.cloud4,mOption));	//雲
					this.mStgBitmapResource.put(R.drawable.cloud5, BitmapFactory.decodeResource(mResources, R.drawable.cloud5,mOption));
					this.mStgBitmapResource.put(R.drawable.cloud6, BitmapFactory.decodeResource(mResources, R.drawable.cloud6,mOption));
					this.mStgBitmapResource.put(R.drawable.rock2, BitmapFactory.decodeResource(mResources, R.drawable.rock2,mOption));	//岩
				}
				else{
					//ナイトメア用背景
					this.mStgBitmapResource.put(R.drawable.cloud7, BitmapFactory.decodeResource(mResources, R.drawable.cloud7,mOption));	//雲
					this.mStgBitmapResource.put(R.drawable.cloud8, BitmapFactory.decodeResource(mResources, R.drawable.cloud8,mOption));
					this.mStgBitmapResource.put(R.drawable.cloud9, BitmapFactory.decodeResource(mResources, R.drawable.cloud9,mOption));
					this.mStgBitmapResource.put(R.drawable.rock3, BitmapFactory.decodeResource(mResources, R.drawable.rock3,mOption));	//岩
				}

				
				this.mStgBitmapResource.put(R.drawable.boss3_00, BitmapFactory.decodeResource(mResources, R.drawable.boss3_00,mOption));			//ボス
				this.mStgBitmapResource.put(R.drawable.boss3_01, BitmapFactory.decodeResource(mResources, R.drawable.boss3_01,mOption));
				this.mStgBitmapResource.put(R.drawable.boss3_bullet, BitmapFactory.decodeResource(mResources, R.drawable.boss3_bullet,mOption));		//ボスバレット
				this.mStgBitmapResource.put(R.drawable.boss3_bullet2_1, BitmapFactory.decodeResource(mResources, R.drawable.boss3_bullet2_1,mOption));	//ボスバレット
				this.mStgBitmapResource.put(R.drawable.boss3_bullet2_2, BitmapFactory.decodeResource(mResources, R.drawable.boss3_bullet2_2,mOption));
				this.mStgBitmapResource.put(R.drawable.boss3_bullet2_3, BitmapFactory.decodeResource(mResources, R.drawable.boss3_bullet2_3,mOption));
				this.mStgBitmapResource.put(R.drawable.boss3_bullet3_1, BitmapFactory.decodeResource(mResources, R.drawable.boss3_bullet3_1,mOption));
				this.mStgBitmapResource.put(R.drawable.boss3_bullet3_2, BitmapFactory.decodeResource(mResources, R.drawable.boss3_bullet3_2,mOption));
				this.mStgBitmapResource.put(R.drawable.boss3_bullet3_3, BitmapFactory.decodeResource(mResources, R.drawable.boss3_bullet3_3,mOption));

				//ボス死亡時エフェクト
				this.mStgBitmapResource.put(R.drawable.boss_explode00, BitmapFactory.decodeResource(mResources, R.drawable.boss_explode00,mOption));
				this.mStgBitmapResource.put(R.drawable.boss_explode01, BitmapFactory.decodeResource(mResources, R.drawable.boss_explode01,mOption));
				this.mStgBitmapResource.put(R.drawable.boss_explode02, BitmapFactory.decodeResource(mResources, R.drawable.boss_explode02,mOption));
				this.mStgBitmapResource.put(R.drawable.boss_explode03, BitmapFactory.decodeResource(mResources, R.drawable.boss_explode03,mOption));
				break;
			}
		}
		catch(Exception e){
			// Only the stack trace is printed. The stage map keeps whatever images were decoded
			// before the failure, and nothing is rethrown.
			e.printStackTrace();
		}
	}
	
	
	//bitmapがキャッシュに存在するかどうかを調べる
	public boolean isCacheEnabled(int resource){
		// Looks up the common map first, then the stage map. A key counts as cached only if it
		// maps to a non-null Bitmap, so a resource whose decode returned null reports false.
		// Example: after loading stageNum 3, star1 is found in the common map and boss1_00 in the
		// stage map, while boss2_00 gives false.
		if(mBitmapResource != null || mStgBitmapResource != null){
			if(mBitmapResource.get(resource) != null)
				return true;
			else if(mStgBitmapResource != null){
				if(mStgBitmapResource.get(resource) != null)
					return true;
			}
			
		}
		// Reached when the resource is in neither map, or when both maps are null, as after
		// finish(true).
		return false;
	}
	
	
	//キャッシュから画像を持ってくる
	public Bitmap getImageFromResource(int resource){
		// Holds the result of each lookup in turn. A null from one map falls through to the next
		// map.
		Bitmap returnBitmap = null; 

		// The common map is checked first, so an id present in both maps returns the common copy.
		if(mBitmapResource != null){
			returnBitmap =  mBitmapResource.get(resource);
			if(returnBitmap != null)
				return returnBitmap;
		}
		// The stage map is null between finish and the next stage load, and in that state this
		// lookup is skipped.
		if(mStgBitmapResource != null){
			returnBitmap =  mStgBitmapResource.get(resource);
			if(returnBitmap != null)
				return returnBitmap;
		}
			
		// Fallback for a resource found in neither cache. It is decoded with the shared ARGB_4444
		// options on every call and is not stored. Each call therefore allocates a new Bitmap that
		// the caller owns and that finish will not recycle. Returns null if the resource cannot be
		// decoded. mResources is never cleared, so this path still works after finish(true).
		returnBitmap = BitmapFactory.decodeResource(mResources, resource,mOption);
		
		return returnBitmap;
		
	}
	
	//bitmaps破棄
	public void finish(boolean allDelete){
		
		//ステージごとの画像データを破棄
		if(mStgBitmapResource != null){
			// Recycles each stage Bitmap before dropping the map, so its pixel memory is released
			// without waiting for the garbage collector. Any Bitmap already handed out from this
			// map can no longer be drawn. Callers must stop using stage images before a stage
			// switch or shutdown.
			for(Map.Entry<Integer, Bitmap> e : mStgBitmapResource.entrySet()){
				Bitmap bitmap = e.getValue();
				// Nulls from failed decodes are skipped, and bitmaps already recycled elsewhere
				// are not recycled a second time.
				if(bitmap != null){
					if(!bitmap.isRecycled()){
						bitmap.recycle();
					}
				}
			}
	
			
			mStgBitmapResource.clear();
			
			// A null field is the state the lookup methods test for. readImageFromResource(int)
			// creates a new map after this call.
			mStgBitmapResource = null;
	

			// Logged only when a stage map existed, so a second finish call in a row logs nothing.
			Log.d("stgDelete", "ok");
		}
		// With allDelete false, only the stage images are released. The common images and the
		// singleton survive, which readImageFromResource(int) relies on when it calls
		// finish(false).
		if(allDelete){
			if(mBitmapResource != null){
				// The same release as for the stage map, applied here to the common images decoded
				// in the constructor.
				for(Map.Entry<Integer, Bitmap> e : mBitmapResource.entrySet()){
					Bitmap bitmap = e.getValue();
					if(bitmap != null){
						if(!bitmap.isRecycled()){
							bitmap.recycle();
						}
					}
				}
		
				
				mBitmapResource.clear();
				
				// With this map null, lookups on an instance still held by some caller fall
				// through to direct decodes.
				mBitmapResource = null;
			}
			
			// Clearing the singleton makes the next getInstance build a new instance and decode
			// all common images again. Until then, getObject returns null.
			mSelf = null;
		}
		
		// Runs on every finish call, including each stage load through finish(false). It only asks
		// the VM to collect garbage and gives no guarantee of when that happens.
		System.gc();

		
	}

}
