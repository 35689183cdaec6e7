/*
 * Loads a list of reward apps from a server and shows them as list rows. getList first checks the
 * network. It then posts locale and user parameters, splits the reply into tab-separated lines and
 * passes each line to populateList, which fills a DaoApp and may skip apps found on the device.
 * Finally it hands the adapter or an error dialog to the UI thread. All instances share the static
 * itemList, which also backs the ArrayAdapter, so changes to it change what the list shows.
 */
package net.cyvenor.sdk;

import android.app.ListActivity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.cyvenor.util.ErrorDialog;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.message.BasicNameValuePair;

/**
 * アプリ配列アダプタ
 * 
 */
public class AppArrayAdapter extends ArrayAdapter<DaoApp>
{

	// Activity
	private ListActivity parentActivity;

	// AppInformation
	private AppInformation appInformation;

	// リスト
	private static List<DaoApp> itemList = null;
	
	// point type
	private int listType = 0;
	
	// インストールアプリ検知
	private boolean directMarket = false;

	// minimun point
	private int minimumPoints = 0;

	/**
	 * The list is passed both to super and to itemList, so clearing or adding to itemList changes
	 * the adapter's data directly. listType 11 selects the daily list, minP is sent as "minp", and
	 * directMarket turns on on-device filtering.
	 */
	public AppArrayAdapter(final Context context, final int textViewResourceId,
			final ListActivity activity,
			final AppInformation thisAppInformation, int listType,
			int minP, boolean directMarket, final List<DaoApp> list)
	{
		super(context, textViewResourceId, list);
		// itemList is static, so the latest adapter built replaces the list that every instance's
		// getList and populateList write into.
		itemList = list;
		this.parentActivity = activity;
		this.appInformation = thisAppInformation;
		minimumPoints = minP;
		this.directMarket = directMarket;
		
		// point type
		this.listType = listType;
		
		WindowManager wManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display =  wManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
	}

	/**
	 * Rows are recycled: a new row is inflated from the "cyvenor_row" layout only when
	 * convertedView is null, and the item then writes its own data into the row.
	 */
	public View getView(final int position, View convertedView,
			final ViewGroup parent)
	{
		View v = convertedView;
		final DaoApp app = getItem(position);

		if (v == null)
		{
			final LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			try
			{
				v = vi.inflate(Const.getProperLayoutId("cyvenor_row"), null);
			}
			catch (final Exception e)
			{
				e.printStackTrace();
				// If inflation fails, the stack trace is printed and null is returned to the list
				// for this position.
				return null;
			}
		}

		if (app != null)
		{
			app.setRowViewData(v);
		}

		return v;
	}

	/**
	 * アプリ一覧を取得する。
	 */
	public void getList()
	{
		// A missing NetworkInfo and a disconnected one both end in endProcess, which only shows
		// the dialog and starts no request.
		final ConnectivityManager cm = (ConnectivityManager) parentActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = cm.getActiveNetworkInfo();
		final ErrorDialog dlg = new ErrorDialog(parentActivity,
				"no available connection!");

		if (netInfo == null)
		{
			//インターネットに接続出来ない場合のエラー処理
			endProcess(dlg);
		}
		else if (!netInfo.isConnected())
		{
			//インターネットに接続出来ない場合のエラー処理
			endProcess(dlg);
		}
		else
		{
			// The inner runnables need this adapter for setListAdapter, so it is captured here as
			// a final local.
			final ArrayAdapter<DaoApp> adapter = this;
			Thread t = new Thread(new Runnable()
			{
				public void run()
				{
					// 配列リストクリア
					itemList.clear();
					// The request object is built from appInformation, which also supplies the
					// end-user id sent below.
					final AppRequest appRequest = new AppRequest(appInformation);

					// Three parameters are posted: "minp" with the minimum points, "cuid" with the
					// end-user id, and "lcl" with the default locale text, for example "en_US".
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("minp", String
							.valueOf(minimumPoints)));
					params.add(new BasicNameValuePair("cuid", appInformation
							.getEndUserId()));
					params.add(new BasicNameValuePair(
							"lcl", Locale.getDefault().toString()));

					// A listType of 11 selects the daily list URL; every other value keeps the
					// reward list URL.
					String target = Const.getUrlListReward();
					
					// 毎日ポイントリストの取得
					if(11 == listType){
						target = Const.getUrlListDaily();
					}

					String response = null;

					// インストール済みアプリ一覧を取得する
					final PackageManager packageManager = parentActivity
							.getPackageManager();
					// Both package lists are read once per request and reused for every parsed
					// row. The second call adds GET_UNINSTALLED_PACKAGES, so it also returns
					// packages that were removed but kept their data.
					final List<ApplicationInfo> installedAppList = packageManager
							.getInstalledApplications(0);
					
					final List<ApplicationInfo> uninstallAppList = packageManager
							.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
					
					// Each catch prints and returns, but the finally block still runs, so the UI
					// callback follows a failure as well. If a row throws partway through, the
					// rows already added stay in itemList and are shown.
					try
					{
						response = appRequest.post(target, params);

						// An empty reply skips parsing and leaves itemList empty, which leads to
						// the no-items dialog.
						if (!"".equals(response))
						{
							String[] values, lines;
							lines = response.split("\n");

							for (int i = 0; i < lines.length; i++)
							{

								if (lines[i] != null)
								{

									values = lines[i].split("\t");
									DaoApp daoApp = new DaoApp();

									// Lines with fewer than 8 tab-separated fields are dropped.
									// For example, a line of 7 fields creates a DaoApp that is
									// never filled or added.
									if (values != null && values.length >= 8)
									{
										populateList(daoApp, values, installedAppList,
												uninstallAppList);
									}

									if (values != null)
									{
										values = null;
									}
								}

							}

							values = null;
							lines = null;
						}
					}
					catch (final ConnectionPoolTimeoutException e)
					{
						e.printStackTrace();
						return;
					}
					catch (final ConnectTimeoutException e)
					{
						e.printStackTrace();
						return;
					}
					catch (final InterruptedIOException e)
					{
						e.printStackTrace();
						return;
					}
					catch (final IOException e)
					{
						e.printStackTrace();
						return;
					}
					catch (final Exception e)
					{
						e.printStackTrace();
						return;
					}
					finally
					{
						// UIスレッド
						parentActivity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								Log.d("cyvenorSDK", "load list finished.");
								
								// An empty list shows the retry dialog and leaves the previous
								// list adapter in place; otherwise this adapter is attached and
								// refreshed.
								if(itemList.size() == 0){
									final ErrorDialog dlg = new ErrorDialog(parentActivity,
											"No items for you now. Retry later!");
									dlg.show();
								}else{
									parentActivity.setListAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							}
						});

					}
				}

			});

			// run() executes the body on the calling thread, so getList returns only after the
			// request, the parsing and the runOnUiThread hand-off.
			t.run();
		}
	}

	/**
	 * Fields by index: 0 id, 1 name, 2 points, 3 price, 4 summary, 5 max count, 6 download count,
	 * 7 URL, and optionally 8 iPhone URL, 9 currency, 10 app type, 11 outcome condition. A
	 * non-numeric field 2, 5 or 6 makes parseInt throw out of getList's loop, so the remaining
	 * lines are not parsed.
	 */
	private void populateList(DaoApp daoApp, String[] values,
			List<ApplicationInfo> installedAppList,
			List<ApplicationInfo> uninstallAppList)
	{

		daoApp.setAppId(values[0]);
		daoApp.setAppId(values[0]);
		daoApp.setAppName(values[1]);
		daoApp.setPoint(Integer.parseInt(values[2]));
		daoApp.setRewardPoint(Integer.parseInt(values[2]));
		daoApp.setPrice(values[3]);
		daoApp.setSummary(values[4]);
		daoApp.setMaxcount(Integer.parseInt(values[5]));
		daoApp.setDlcount(Integer.parseInt(values[6]));
		daoApp.setDlurl(values[7]);
		daoApp.setAndroidUrl(values[7]);
		// The icon URL is the image base plus the id and "/icon.png"; id "42" gives base +
		// "42/icon.png".
		daoApp.setImg(Const.getUrlImg() + values[0] + "/icon.png");
		
		if (values.length >= 9)
		{
			daoApp.setIphoneUrl(values[8]);
		}
		
		if (values.length >= 10)
		{
			daoApp.setRewardCurrency(values[9]);
		}

		if (values.length >= 11)
		{
			try
			{
				// A non-numeric type falls back to 1 and logs the id and name.
				daoApp.setAppType(Integer.parseInt(values[10]));
			}
			catch (Exception e)
			{
				// AppTypeのデフォルト処理
				daoApp.setAppType(1);

				Log.d("CyvenorSDK", daoApp.getAppId() + " " + daoApp.getAppName());
			}
		}
		
		if (values.length >= 12)
		{
			try
			{
				daoApp.setOutcomeCondition(values[11]);
			}
			catch (Exception e)
			{
				// OutcomeConditionのデフォルト処理
				daoApp.setOutcomeCondition("");

				Log.d("CyvenorSDK", daoApp.getAppId() + " " + daoApp.getAppName());
			}
		}
		
		// With directMarket set, an app of type 1 is first looked up among installed packages. If
		// it is not found there, or its type is not 1, it is looked up in the list that includes
		// uninstalled packages. Only an app matched in neither list is added. Package names are
		// compared ignoring case.
		if(directMarket){
			boolean onDevice = false;
			
			if(1 == daoApp.getAppType()){
				boolean flag = false;
				
				for (final ApplicationInfo appInfo : installedAppList)
				{
					if (appInfo.packageName.equalsIgnoreCase(daoApp.getPackageName()))
					{
						flag = true;
						break;
					}
				}
				
				onDevice = flag;
			}
			
			if(!onDevice){
				boolean flag = false;
				
				for (final ApplicationInfo appInfo : uninstallAppList)
				{
					if (appInfo.packageName.equalsIgnoreCase(daoApp.getPackageName()))
					{
						flag = true;
						break;
					}
				}
				
				onDevice = flag;
			}
			
			if(!onDevice){
				itemList.add(daoApp);
			}
		}else{
			itemList.add(daoApp);
		}
	}

	/**
	 * エラー処理
	 */
	private void endProcess(final ErrorDialog dlg)
	{
		// The dialog is shown through runOnUiThread from a short-lived thread, so endProcess
		// returns at once.
		final Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				parentActivity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						dlg.show();
					}
				});
			}
		});
		t.start();
	}

}
