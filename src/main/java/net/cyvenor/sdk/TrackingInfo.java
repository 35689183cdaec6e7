/*
 * Holds one tracking report, made of a type code and string parameters, and sends it to the server
 * as a Runnable posted on its own Handler. run checks connectivity first. When offline it tries
 * again after about five minutes; otherwise it calls sendReport, which picks the view, tap,
 * install, session or close request by type. A failed send is posted again with a doubling delay.
 * A tap report also passes its aid, scn and packageName to TapHistoryNotifier, and toLineString
 * and lineToMember convert a report to one tab-separated, URL-encoded line and back.
 */
package net.cyvenor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TrackingInfo implements Runnable {
    protected static final String SESSION_STATUS_START = "0";
    protected static final String SESSION_STATUS_END = "1";
    public static final int MODE_PRODUCTION = 0;
    public static final int MODE_TEST = 0;
    private int type;
    /**
     * Request parameters by name; the send methods use an empty string for any that are absent or
     * empty.
     */
    private Map<String, String> paramMap = new HashMap<String, String>();
    private AppInformation appInformation = null;

    /**
     * 非ブロッキング制御用
     */
    private static final long SLEEP_NOT_CONNECTED = 5; // 5倍
    /**
     * Base of the offline retry delay: getSleepTime jitters it by up to a tenth, and run
     * multiplies the result by SLEEP_NOT_CONNECTED.
     */
    private static final long SLEEP_MILISEC = 60 * 1000; // ミリ秒で1分
    /**
     * Doubled on each failed send, so the retries wait 60 s, 120 s, 240 s and so on.
     */
    private int termMiliSec = 30 * 1000; // 30秒スタート
    /**
     * Created together with the object, so reposts run on the Looper of the thread that
     * constructed this report.
     */
    private Handler handler = new Handler();

    protected TrackingInfo(AppInformation appInformation) {
        this.appInformation = appInformation;
    }

    protected void setType(int type) {
        this.type = type;
    }

    /**
     * Type codes are stored in type and written as the first field of toLineString.
     */
    protected static final int TYPE_VIEW = 0x01;
    protected static final int TYPE_TAP = 0x15;
    protected static final int TYPE_INSTALL = 0x29;
    protected static final int TYPE_SESSION_SEND = 0x33;
    protected static final int TYPE_SESSION_CLOSE = 0x5b;

    protected void addParam(String key, String value) {
        paramMap.put(key, value);
    }

    protected void sendReport() throws Exception {
        switch(type) {
            case TYPE_TAP: {
                Log.d("CyvenorSDK", "Download tap send tracking");
                sendDownloadTap(appInformation);
                break;
            }
            case TYPE_INSTALL: {
                Log.d("CyvenorSDK", "Install send tracking");
                sendInstall(appInformation);
                break;
            }
            case TYPE_SESSION_SEND: {
                Log.d("CyvenorSDK", "Session send tracking");
                sendSession(appInformation);
                break;
            }
            case TYPE_SESSION_CLOSE: {
                Log.d("CyvenorSDK", "Session close tracking");
                sendClose(appInformation);
                break;
            }
            // This branch also covers TYPE_VIEW and an unset type, which is 0.
            default: {
                Log.d("CyvenorSDK", "View send tracking");
                sendView(appInformation);
            }
        }
    }

    /**
     * View送信
     * @param appInformation
     * @throws Exception
     */
    private void sendView(AppInformation appInformation) throws Exception {
        String url = Const.getUrlView();
        String cuid = "";
        String aid = "";
        // Missing or empty parameters are sent as empty strings rather than left out.
        if (paramMap.containsKey("cuid") && paramMap.get("cuid").length() > 0) {
            cuid = paramMap.get("cuid");
        }
        if (paramMap.containsKey("aid") && paramMap.get("aid").length() > 0) {
            aid = paramMap.get("aid");
        }
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("cuid", cuid));
        paramList.add(new BasicNameValuePair("aid", aid));
        AppRequest appRequest = new AppRequest(appInformation);
        appRequest.post(url, paramList);
    }

    /**
     * タップトラッキングメソッド
     * @param appInformation
     * @throws Exception
     */
    private void sendDownloadTap(AppInformation appInformation) throws Exception{
        String url = Const.getUrlTap();
        String cuid = "";
        String aid = "";
        String scn = "";
        String packageName = "";
        if (paramMap.containsKey("cuid") && paramMap.get("cuid").length() > 0) {
            cuid = paramMap.get("cuid");
        }
        if (paramMap.containsKey("aid") && paramMap.get("aid").length() > 0) {
            aid = paramMap.get("aid");
        }
        if (paramMap.containsKey("scn") && paramMap.get("scn").length() > 0) {
            scn = paramMap.get("scn");
        }
        if (paramMap.containsKey("packageName") && paramMap.get("packageName").length() > 0) {
            packageName = paramMap.get("packageName");
        }
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("cuid", cuid));
        paramList.add(new BasicNameValuePair("aid", aid));
        // packageName is not sent to the server; it is only passed on to TapHistoryNotifier.
        paramList.add(new BasicNameValuePair("scn", scn));
        AppRequest appRequest = new AppRequest(appInformation);
        // The notifier starts only after this post returns; if the post throws, run retries the
        // whole tap report, post included.
        appRequest.post(url, paramList);
        // インストールタップ通知を呼び出して、アプリタップのコンファームを行う
        TapHistoryNotifier.start(appInformation.getActivity(), appInformation, aid, scn, packageName);
    }

    /**
     * インストールトラッキングメソッド
     * アプリのインストール
     * @param appInformation
     * @throws Exception
     */
    private void sendInstall(AppInformation appInformation) throws Exception{
        SharedPreferences preference = appInformation.getActivity().getSharedPreferences("CYVENOR_SDK_PREFERENCE", Context.MODE_PRIVATE);
        // The application id doubles as a preference key, and its value INSTALLED marks the
        // install as already reported.
        String installed = preference.getString(appInformation.getApplicationId(), "");
        if (!"INSTALLED".equalsIgnoreCase(installed)) {
            String url = Const.getUrlInstall();
            List<NameValuePair> paramList = new ArrayList<NameValuePair>();
            paramList.add(new BasicNameValuePair("aid", appInformation.getApplicationId()));
            AppRequest appRequest = new AppRequest(appInformation);
            appRequest.post(url, paramList);
            // The flag is set only after the post returns, so a failed post leaves it unset and a
            // retry sends again; once it is set, later install reports send nothing.
            preference.edit().putString(appInformation.getApplicationId(), "INSTALLED").commit();
        }
    }

    /**
     * セッショントラッキングメソッド
     * アプリのセッションを送信
     * @param appInformation
     * @throws Exception
     */
    private void sendSession(AppInformation appInformation) throws Exception {
        String url = Const.getUrlAccess();
        String status = SESSION_STATUS_START;
        // Status falls back to SESSION_STATUS_START, "0", unless a non-empty status was added.
        if (paramMap.containsKey("status") && paramMap.get("status").length() > 0) {
            status = paramMap.get("status");
        }
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("aid", appInformation.getApplicationId()));
        paramList.add(new BasicNameValuePair("sts", status));
        AppRequest appRequest = new AppRequest(appInformation);
        appRequest.post(url, paramList);
    }

    /**
     * セッションクローズトラッキングメソッド
     * アプリのセッション終了を送信
     * @param appInformation
     * @throws Exception
     */
    private void sendClose(AppInformation appInformation) throws Exception {
        String url = Const.getUrlAccess();
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("aid", appInformation.getApplicationId()));
        paramList.add(new BasicNameValuePair("sts", SESSION_STATUS_END));
        AppRequest appRequest = new AppRequest(appInformation);
        appRequest.post(url, paramList);
    }

    /**
     * 文字列型を一行形式に
     */
    protected String toLineString() {
        // The format is the type in decimal, a tab, then URL-encoded key=value pairs each followed
        // by &; for example, TYPE_TAP with aid 12 gives 21, a tab, then aid=12&.
        StringBuffer buf = new StringBuffer();
        // type
        buf.append(String.valueOf(type)).append("\t");
        // list
        Set<String> keySet = paramMap.keySet();
        for(Iterator<String> it = keySet.iterator(); it.hasNext(); ) {
            String key = it.next();
            String val = paramMap.get(key);
            buf.append(URLEncoder.encode(key)).append("=").append(URLEncoder.encode(val)).append("&");
        }
        return buf.toString();
    }

    /**
     * 文字列型からデータメンバーを初期化
     * @param line
     * @return 初期化の成否
     */
    protected boolean lineToMember(String line) {
        if (line == null || line.length() == 0) return false;
        boolean result = true;
        // Trimming removes a trailing tab, so a report with no parameters, written as 21 followed
        // by a tab, splits into a single element and is rejected.
        String[] elms = line.trim().split("\t");
        if (elms == null || elms.length < 2) return false;
        // A first field that is not a number throws NumberFormatException instead of returning
        // false.
        this.type = Integer.parseInt(elms[0]);
        String[] params = elms[1].split("&");
        for (int index = 0; index < params.length; index++) {
            String pair = params[index];
            if (pair == null || pair.length() == 0) continue;
            String[] pairArray = pair.split("=");
            // A pair with an empty value, written as k=&, splits into one element and is skipped,
            // so empty values are lost in a round trip; an = inside a key or value was encoded as
            // %3D, so this split stays unambiguous.
            if (pairArray == null || pairArray.length <= 1) continue;
            String key = URLDecoder.decode(pairArray[0]);
            String val = URLDecoder.decode(pairArray[1]);
            paramMap.put(key, val);
        }
        return result;
    }

    /**
     * Implements Runnable
     */
    @Override
    public void run() {
        ConnectivityManager conMgr = (ConnectivityManager) appInformation.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // With no active network, the report is posted again after getSleepTime() times five,
        // which is 270005 to 329995 ms; the failure backoff in termMiliSec is left unchanged.
        if (netInfo == null) {
            // 接続なし
            // スリープを入れて再実行
            handler.postDelayed(this, getSleepTime() * SLEEP_NOT_CONNECTED);
        } else {
            if (netInfo.isConnected() == false) {
                // 接続なし
                // スリープを入れて再実行
                handler.postDelayed(this, getSleepTime() * SLEEP_NOT_CONNECTED);
            } else {
                // 現在の文脈で送信
                try {
                    Log.d("CyvenorSDK", "Start tracking thread!");
                    // send
                    sendReport();
                } catch (Exception e) {
                    Log.d("CyvenorSDK", e.toString());

                    // After the twelfth failed send the delay is 122,880,000 ms; the thirteenth
                    // failure would give 245,760,000, which is not posted, so the report is then
                    // dropped.
                    int delayMiliSec = termMiliSec * 2;
                    termMiliSec = delayMiliSec;
                    // This limit is 172,800,000 ms, which fits in an int; once the delay passes it,
                    // the retries end.
                    if (delayMiliSec < 2 * 24 * 60 * 60 * 1000) { // 最大２日くらいまで
                        handler.postDelayed(this, delayMiliSec);
                    }
                }
            }
        }
    }

    /**
     * スリープタイムの取得
     * @return スリープ時間
     */
    private long getSleepTime() {
        Random rand = new Random();
        // nextLong() % 6000 lies between -5999 and 5999, so the result is 54001 to 65999 ms.
        return SLEEP_MILISEC + ((rand.nextLong() % (SLEEP_MILISEC / 10)));
    }
}
