/*
 * Sends GET and POST requests through HttpRequest after appending the parameters that every
 * request carries, taken from one AppInformation, the platform and Const. appendUniqueParams adds
 * to the caller's list, so each use of the same list appends the whole set again. The Wi-Fi MAC
 * address and, in modes 1 and 11, the application ID are encrypted with Encode.encrypt, with a
 * retry through Encode.encryptDES when the algorithm is unavailable. post logs each parameter with
 * the akey value masked, and get turns the list into a query string.
 */
package net.cyvenor.sdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import net.cyvenor.util.Encode;
import net.cyvenor.util.HttpRequest;
import net.cyvenor.util.ServerMaintenanceException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * スマートフォンやゲーム機などの端末内のアプリから<BR>
 * サーバーに送信するリクエストを管理します。<BR>
 * 全てのリクエストに端末とアプリの共通パラメータを付加して送信します。<BR>
 * ＜使用例＞<BR>
 * AppRequest appRequest = new AppRequest(appInformation);<BR>
 * <BR>
 * List<NameValuePair> paramList = new ArrayList<NameValuePair>();<BR>
 * String result = appRequest.get(strUrl, paramList);<BR>
 *
 */
public class AppRequest {

	/**
	 * Supplies every common parameter except the encryption keys, mode and sponsor ID, which come
	 * from Const.
	 */
	private AppInformation appInformation;

	/**
	 * 端末とアプリの識別情報を関連付けて生成します。<BR>
	 * @param appInformation 関連付けるアプリケーション情報
	 */
	protected AppRequest(AppInformation appInformation) {
		this.appInformation = appInformation;
	}

	/**
	 * POSTリクエストメソッドに準拠します。<br>
	 * post通信をします。レスポンスのテキストデータを返します。
	 * @param strUrl URL文字列
	 * @param paramList 送信パラメータのリスト
	 * @return result post結果(受信テキストデータ)
	 * @throws ServerMaintenanceException
	 * @throws Exception
	 */
	public String post(String strUrl, List<NameValuePair> paramList)
		throws Exception, ServerMaintenanceException {

		// Mutates the caller's list, so the caller sees the added parameters afterwards.
		appendUniqueParams(paramList);

		if (paramList.size() > 0) {
			Iterator<NameValuePair> iterator = paramList.iterator();
			while (iterator.hasNext()) {
				NameValuePair elm = iterator.next();
				// アプリケーションキーはログに出力しない
				Log.d("CyvenorSDK", elm.getName() + "=" + ("akey".equals(elm.getName()) ? "****" : elm.getValue()));
			}
		}

		Log.d("CyvenorSDK", "postUrl=" + strUrl);

		return HttpRequest.post(strUrl, paramList);

	}


	/**
	 * Getリクエストメソッドに準拠します。
	 * get通信をします。レスポンスのテキストデータを返します。
	 * @param strUrl URL文字列
	 * @param paramList 送信パラメータのリスト
	 * @return result 受信テキストデータ
	 * @throws ServerMaintenanceException
	 * @throws Exception
	 */
	public String get(String strUrl, List<NameValuePair> paramList)
		throws Exception, ServerMaintenanceException {

		// createGetUrl appends the common parameters itself, so the list must not already carry
		// them.
		String url = this.createGetUrl(strUrl, paramList);
		return HttpRequest.get(url);

	}

	/**
	 * getリクエストメソッドに準拠します
	 * get通信をする為のクエリストリングを作成します。
	 * @param strUrl URL文字列
	 * @param paramList 送信パラメータのリスト
	 * @return result Getクエリストリング
	 */
	protected String createGetUrl(String strUrl, List<NameValuePair> paramList) {

		// When this returns normally it has added at least 14 fixed pairs, so the size check below
		// always passes and "?" is always written.
		appendUniqueParams(paramList);

		StringBuffer buf = new StringBuffer(strUrl);
		if (paramList.size() > 0) {

			buf.append("?");

			Iterator<NameValuePair> iterator = paramList.iterator();
			while (iterator.hasNext()) {
				NameValuePair elm = iterator.next();
				// Each pair is written as "name=value&", leaving a trailing "&". The one-argument
				// URLEncoder.encode uses the platform default charset and turns a space into "+".
				buf.append(URLEncoder.encode(elm.getName())).append("=").append(URLEncoder.encode(elm.getValue())).append("&");
			}

		}

		return buf.toString();

	}


	/**
	 * 全通信に共通する端末とアプリのパラメータを付加します。
	 * @param paramList 共通パラメータを追加するリスト
	 */
	protected void appendUniqueParams(List<NameValuePair> paramList) {

		Log.d("CyvenorSDK", appInformation.getOsString());

		//
		// Get Mac Address Only.
		//
		WifiManager wifiManager = (WifiManager) CyvenorFactory.activeActivity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String cyvenorAdId = wifiInfo.getMacAddress();

        try {
		       // AndroidのMacアドレスを暗号化して送信
		       cyvenorAdId = Encode.encrypt(Const.getEncKey(), cyvenorAdId + ":" + "end0");
		       // maid is added only when encryption succeeds. Any of the other listed exceptions
		       // leave it out, and NoSuchAlgorithmException retries with the DES key, dropping
		       // maid only if that also fails.
		       paramList.add(new BasicNameValuePair("maid", cyvenorAdId));
        } catch (NoSuchAlgorithmException e) {
            Log.d("CyvenorSDK", "Blowfish failed to encrypt parameters. (try to use DES) : " + e.getMessage());
            try {
                cyvenorAdId = Encode.encryptDES(Const.getEncKeyDES(), cyvenorAdId + ":" + "end0");
                paramList.add(new BasicNameValuePair("maid", cyvenorAdId));
            } catch (Exception encE) {
                //ここで失敗したらもう仕方ないですわ
                Log.e("CyvenorSDK", "DES Encryption failed to encrypt parameters. : " + encE.getMessage());
            }
        } catch (InvalidKeyException e) {
            Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
        } catch (BadPaddingException e) {
            Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
        } catch (NoSuchPaddingException e) {
            Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
        }

		paramList.add(new BasicNameValuePair("uid", appInformation.getClientId()));
		paramList.add(new BasicNameValuePair("cid", appInformation.getClientId()));
		paramList.add(new BasicNameValuePair("said", appInformation.getApplicationId()));
		paramList.add(new BasicNameValuePair("akey", appInformation.getApplicationKey()));
		paramList.add(new BasicNameValuePair("pid", appInformation.getPromotionId()));
		paramList.add(new BasicNameValuePair("mkt", appInformation.getMarket()));
		// Whatever setListType last stored, 0 by default.
		paramList.add(new BasicNameValuePair("lt", String.valueOf(appInformation.getListType())));
		paramList.add(new BasicNameValuePair("lcl", Locale.getDefault().toString()));
		paramList.add(new BasicNameValuePair("srl", appInformation.getImei()));
		paramList.add(new BasicNameValuePair("mid", appInformation.getMarketId()));
		paramList.add(new BasicNameValuePair("imsi", appInformation.getImsi()));
		paramList.add(new BasicNameValuePair("os", appInformation.getOsString()));
		paramList.add(new BasicNameValuePair("sdkv", CyvenorFactory.SDK_VERSION));
		// Whole seconds, truncated: 12,345,678 ms becomes "12345".
		paramList.add(new BasicNameValuePair("t", new StringBuffer().append(System.currentTimeMillis() / 1000L).toString()));

        // Reads the mode from Const, which init set to the same reconciled value as
        // AppInformation.getMode.
        if (1 == Const.getMode()
        		|| 11 == Const.getMode()) {

        	// A null or empty sponsor ID adds no parameter.
        	if (Const.getSponsorUserId() != null
        			&& Const.getSponsorUserId().length() > 0) {

        		paramList.add(new BasicNameValuePair("sponserUserId", Const.getSponsorUserId()));
			}

	        try {
	            /** パラメータ文字列 */
	            String encAppId = Encode.encrypt(Const.getEncKey(), appInformation.getApplicationId() + ":" + "end0");
	            // Added only when encryption succeeds, with the same DES retry and omission rules
	            // as maid.
	            paramList.add(new BasicNameValuePair("cyvenorTestMode", encAppId));
	        } catch (NoSuchAlgorithmException e) {
	            Log.d("CyvenorSDK", "Blowfish failed to encrypt parameters. (try to use DES) : " + e.getMessage());
	            try {
	                String encAppId = Encode.encryptDES(Const.getEncKeyDES(), appInformation.getApplicationId() + ":" + "end0");
	                paramList.add(new BasicNameValuePair("cyvenorTestMode", encAppId));
	            } catch (Exception encE) {
	                //ここで失敗したらもう仕方ないですわ
	                Log.e("CyvenorSDK", "DES Encryption failed to encrypt parameters. : " + encE.getMessage());
	            }
	        } catch (InvalidKeyException e) {
	            Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
	        } catch (IllegalBlockSizeException e) {
	            Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
	        } catch (UnsupportedEncodingException e) {
	            Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
	        } catch (BadPaddingException e) {
	            Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
	        } catch (NoSuchPaddingException e) {
	            Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
	        }
		}

	}

}
