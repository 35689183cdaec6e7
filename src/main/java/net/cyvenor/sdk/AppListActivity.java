/*
 * List screen that shows apps through AppArrayAdapter, configured by listType, directMarket and
 * minimumPoints intent extras. Every resume refills the list on a background thread while a
 * waiting indicator is shown. Tapping a row opens AppDetailActivity inside the WallActivity group
 * for priced apps unless directMarket is set. Otherwise it refetches the app from the server and
 * opens its jump URL, reporting the tap first. Back presses go to the parent activity when the
 * screen is hosted in a group.
 */
package net.cyvenor.sdk;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.cyvenor.util.Waiting;

/**
 * アプリリストの仕向け画面です。<BR/>
 * AppListActivityはListActivityを継承したクラスです。<BR/>
 * public class AppListActivity extends ListActivity <BR/><BR/>
 * 自アプリの構成上にリスト画面がない場合には、本クラスを自由にカスタマイズし、<BR/>
 * リスト画面をサブ画面的に利用することをお勧めします。 <BR/><BR/>
 * ＜使用例＞<BR/>
 * ＜AndroidManifest.xml＞<BR/>
 * <activity android:name="net.cyvenor.sdk.AppListActivity"<BR/>
 * android:theme="@android:style/Theme.Black.NoTitleBar">
 * </activity><BR/><BR/>
 * ＜*.java＞<BR/>
 * Intent i = new Intent(this, AppListActivity.class);<BR/>
 * <BR/>
 * i.putExtra("listType", listType);<BR/>
 * i.putExtra("directMarket", directMarket);<BR/>
 * i.putExtra("minimumPoints", minimumPoints);<BR/>
 *		<BR/>
 * startActivity(i);<BR/>
 *
 */
public class AppListActivity extends ListActivity {

	/**
	 * Created in onCreate. refreshList and onListItemClick both depend on it, so it must exist
	 * before onResume.
	 */
	private AppArrayAdapter appArrayAdapter;

	/**
	 * When true, every tap goes to jumpMarket whatever the price.
	 */
	private boolean directMarket = false;
	/**
	 * Only handed to the adapter.
	 */
	private int minimumPoints = 0;

	// アダプタに渡すアイテムリスト
	private List<DaoApp> itemList = new ArrayList<DaoApp>();


	/**
	 * 画面を初期化します
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

		getListView().setFadingEdgeLength(0);
		getListView().setDividerHeight(0);
        getListView().setScrollingCacheEnabled(false);

		// Kept when the intent carries no extras, and listType 0 is then passed to the adapter.
		int listType = 0;
		int layoutId = 0;

		Bundle extras = getIntent().getExtras();

		// A missing key reads as 0 or false.
		if(extras != null){
			listType = extras.getInt("listType");
			directMarket = extras.getBoolean("directMarket");
			minimumPoints = extras.getInt("minimumPoints");
		}

		// If the layout lookup throws, layoutId stays 0 and setListType is skipped, so the factory
		// keeps whatever list type it held before.
		try {

			layoutId = Const.getProperLayoutId("cyvenor_row");
			CyvenorFactory.setListType(listType);

		} catch (Exception exception) {
			// 取得できない場合は既定値のまま続行する
		}

		// itemList is the list instance the adapter fills. The factory's active AppInformation is
		// taken once, at creation.
		appArrayAdapter = new AppArrayAdapter(getApplicationContext(), layoutId,  this, CyvenorFactory.activeAppInformation, listType, minimumPoints, directMarket, itemList);

		this.setListAdapter(appArrayAdapter);

    }

    @Override
    protected void onResume() {
    	// Refreshes before the superclass resumes, on first display as well as every return to
    	// this screen.
    	this.refreshList();
    	super.onResume();
    }


	/**
	 * リストアダプタを取得します。
	 */
	@Override
    public ListAdapter getListAdapter() {		
		return super.getListAdapter();
	}

	/**
	 * リストビューを取得します
	 * @return ListView 当リストビュー
	 */
    @Override
    public ListView getListView() {
    	return super.getListView();
    }

    /** リストアダプタの選択行のアイテムIDを取得します
     * @return id
     */
    @Override
    public long getSelectedItemId() {
    	return super.getSelectedItemId();
    }


    /** リストアダプタの選択行の位置を取得します
     * @return position
     */
    @Override
    public int getSelectedItemPosition() {
    	return super.getSelectedItemPosition();
    }

    /** リスト画面の内容が変更されたときの処理
     */
    @Override
    public void onContentChanged() {
    	super.onContentChanged();
    }


    /**
     * 配列リストの中で選択された行のアイテムをクリックした際に、アプリ詳細画面へ遷移します。
     * @param l リストビュー自身
     * @param v ビュー
     * @param position 選択行番号
     * @param id 選択行のID
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

	    // A price of "0" or "" counts as free, so price "120" with directMarket false opens the
	    // detail screen, while "0" jumps straight to the URL. getPrice must not return null here.
	    super.onListItemClick(l, v, position, id);

	    // 選択された配列インデックスのアプリ情報を取得する。
	    DaoApp daoApp = appArrayAdapter.getItem(position);

	    // 直接マーケット設定でなく有料アプリの場合は詳細画面へ遷移する
	    if(directMarket == false
	    		&& !( daoApp.getPrice().equalsIgnoreCase("0")
	    		|| daoApp.getPrice().equalsIgnoreCase("") ) ) {

		    // daoAppオブジェクトを渡し
		    Intent intent = new Intent(this, AppDetailActivity.class);
		    intent.putExtra("httpDataList", daoApp);
		    try {
			    // If the factory is not initialized, the extra is omitted and the detail screen
			    // gets its own default.
			    intent.putExtra("listType", CyvenorFactory.getListType());
		    } catch (UninitializedException exception) {
			    Log.d("CyvenorSDK", exception.toString());
		    }
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		    // WallActivityのActivityGroup経由で AppDetailActivity を遷移します
			Window window = WallActivity.self.getLocalActivityManager().startActivity("AppDetailActivity", intent);
			// Uses the static WallActivity.self, so this branch requires the list to be shown
			// inside a WallActivity whose self is set.
			Log.d("send_appid",daoApp.getAppId());
    		WallActivity.self.replaceView(window);

	    } else {

		    // The server copy replaces the list row so jumpMarket uses the current jump URL. Any
		    // failure, network or otherwise, only shows the toast and does not jump.
		    try {

			    // サーバーからデータを持ってくる
		    	daoApp = CyvenorFactory.getDaoApp(daoApp.getAppId());

		    	// 直接リンクする設定の場合には、URLを開く
		    	// または金額が0円の場合
		    	this.jumpMarket(daoApp);

		    } catch (Exception exception) {

		        Toast.makeText(this.getApplicationContext(),
		        		"Retry later! Cyvenor server or your network is unavairable now.",
		        		Toast.LENGTH_SHORT).show();

		    }
	    }
    }

    /**
     * アクティビティバンドルのインスタンスを再現します。
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * リストアダプタを設定します
     * @param adapter アレイアダプタ
     */
    @Override
    public void setListAdapter(ListAdapter adapter) {
    	super.setListAdapter(adapter);
    }

    /**
     * 指定位置を選択します
     * @param position
     */
    @Override
    public void setSelection(int position) {
    	super.setSelection(position);
    }



	/**
	 * 戻るボタン押下時の制御処理を実装します。
	 * @param keyCode 受信キーコード
	 * @param event
	 * @return 処理結果
	 */
   @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   Log.d("CyvenorSDK", "AppListActivity.onKeyDown: back");
		// Inside an activity group, back is forwarded to the parent so the group handles
		// navigation. Other keys get default handling.
		return keyCode == KeyEvent.KEYCODE_BACK ? (getParent() != null ? getParent().onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event)) : super.onKeyDown(keyCode, event);
	}


	/**
	 * Reports the download tap, then opens the app's jump URL. Failures in either step are only
	 * logged, so a failed report does not block the jump.
	 */
	public void jumpMarket(DaoApp daoApp) {

	    try {

		    Log.d("CyvenorSDK","sendTapTracking");
		    CyvenorFactory.sendDownloadTap(daoApp);

	    } catch (Exception exception) {
			   Log.d("CyvenorSDK", exception.toString());
	    }

	    String strUri = daoApp.getJumpUrl();
	    Log.d("CyvenorTestApp", strUri);

	    if (strUri != null) {
			Log.d("CyvenorSDK", strUri);
	    }

	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
	    // setFlags replaces any earlier flags and starts the view in a new task.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    try {
		   startActivity(intent);
	    } catch (Exception exception) {
			Log.d("CyvenorSDK", exception.toString());
	    }

	}


    public void refreshList() {

	    // Shown on the calling thread. The worker dismisses it once getList returns.
	    Waiting.show(this);

        Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                	// Runs off the UI thread, and any view update after the load is left to the
                	// adapter.
                	appArrayAdapter.getList();
                	Waiting.dismiss();
                }
            });

        thread.start();

   }
}
