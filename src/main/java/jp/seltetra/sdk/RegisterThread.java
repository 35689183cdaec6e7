/*
 * Runs one registration step off the caller's thread, chosen from the status that
 * Seltetra._dbExchange derives from stored settings. On first launch with a network and
 * firstOpenWeb set, it opens the kickoff page and records FirstExec. In the REGISTERING state it
 * calls the install API. If the reply is exactly "1", it stores the registration time, calls the
 * host's process15minAfter and sends a log ping naming the device. Other states do nothing.
 */
package jp.seltetra.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

class RegisterThread extends Thread {

	private final String account;

	private final Activity application;

	private final String id;

	private final String advKey;

	private final String appId;

	private final String spaceId;


	RegisterThread(final Activity application, final String account, final String id, final String advKey, final String appId, final String spaceId) {
		this.application = application;
		this.account = account;
		this.id = id;
		this.advKey = advKey;
		this.appId = appId;
		this.spaceId = spaceId;
	}

	public void run() {

		String device = Build.DEVICE;
		
		String uid = Seltetra.encryptByApiKey(Seltetra.getAndroidId(application));
		// The subscriber ID is kept in the shared Seltetra.imsi, and the later resetup and request
		// parameter sets read it from there.
		Seltetra.imsi = ((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();

		// The "uid" parameter carries the caller-supplied id, while "id" carries the encoded
		// device identifier.
		String[][] params = { { "account", this.account }, { "uid", this.id }, { "device", device },
				{ "adv_key", this.advKey }, { "dev_key", Seltetra.getDeviceKey() }, { "imsi", Seltetra.imsi },
				{ "id", uid }, { "ver", Seltetra.ver }, };

		
		// The fetch thread writes this flag and this thread reads it only after join, so the
		// callback has finished before isSet is checked.
		final Flag flag = new Flag();

		// Must run before the switch because it sets _registerStatus, and on first launch it also
		// stores StartTime.
		Seltetra._dbExchange();

		switch (Seltetra._registerStatus) {
		case FIRST:
			if( Seltetra.checkNetwork(application.getApplicationContext()) == true ) {
				if( Seltetra.firstOpenWeb == true )
				{
					// ネットワーク接続可能な場合のみ
					String url = Seltetra.SELTETRA_SERVER+"/sdk/kickoff?app_id="+appId+"&space="+spaceId;
					Seltetra.openUrl(application, url);
					Seltetra._sqlAddFirstExec();
				}
			}
			break;

		// セットアップ登録開始
		case REGISTERING:
			try {
				Thread thread;
				thread = Seltetra.fetchURL(Seltetra.SELTETRA_API_BASE + "/install", params, new Seltetra.URLFetcher() {
					@Override
					public void onReceive(InputStream stream) {

						BufferedReader bufferReader = null;
						// Starts as "0" so a read failure fails the "1" test below. An empty body
						// makes readLine return null, which also fails.
						String line = "0";
						try {
							bufferReader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
							line = bufferReader.readLine();

						} catch (java.io.UnsupportedEncodingException ue) {

						} catch (Exception ue) {
						}
						// matches needs the whole first line to be "1", so "10" or "1 " count as
						// failure.
						if (line != null && line.matches("1")) {
							flag.set();
							// セットアップ成功したのでフラグ更新
							Seltetra._sqlAddRegTime(Long.toString(System.currentTimeMillis()));

							// 15分経過した後通知
							((Seltetra.Application)application).process15minAfter();
						} else {
							// api側の不調でセットアップ失敗
							// かつ通信はできた状態
						}
					}

				});
				// Blocks until the request ends. FetchThread swallows errors, so a failed request
				// just leaves the flag unset.
				thread.join();
				
				// セットアップ成功した場合
				if (flag.isSet()) {
					
					// デバイス名をURLエンコード
					final String deviceName = URLEncoder.encode(device, "UTF-8");

					// セットアップ成功可否を取得後ログ出力
					String ctrlUri = String.format("%s/app_%s/spa_%s/device_%s/sppv.gif", Seltetra.SELTETRA_LOG_BASE, appId, spaceId, deviceName);
					Seltetra.pingURL(ctrlUri, Seltetra.EMPTY_PARAMS);
				}

			} catch (Throwable e) {
				;
			}
		default:
			break;
		}
	}
}
