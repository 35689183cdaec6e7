/*
 * Keeps a stored queue of tap records, at most one per app id, and moves each record through its
 * stages by posting itself to a static Handler again and again. The static start methods get the
 * single shared instance, may add a record, and post a run with no delay; confirmOfferResultAll
 * calls confirmAll directly. Every pass reloads the queue from SharedPreferences, then sends,
 * keeps or drops each entry by its status, and writes the queue back. The stored JSON, not the
 * in-memory queue, is therefore what carries over between passes. processCount counts pending
 * posts so that only the last queued run does the work, and run posts again with a jittered delay
 * while entries remain.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * タップ通知・タップ結果問い合わせ・インストール結果取得の一元化処理
 */
public class TapHistoryNotifier implements Runnable {

    /** 通知実行を間引く待ち時間 １分 */
    protected static final long SLEEP_MILISEC = 60 * 1000;

    //--------------------------------------------------------------
    // singleton, synchronized methods
    //
    private static TapHistoryNotifier singletonInstance = null;
    /**
     * Built during class initialisation, so it posts to the Looper of the thread that first loads
     * this class; the single instance uses this one Handler for all its posts.
     */
    private static Handler handler = new Handler();
    /**
     * Number of runs posted but not yet finished: postProcess adds one and run takes one away. It
     * is also the lock held by the static entry points, run and postProcess.
     */
    private static Integer processCount = new Integer(0);


    /**
     * Working copy of the stored history. loadLocalQueue replaces this object and confirmAll swaps
     * in a rebuilt queue, so keep no reference to it across those calls.
     */
    private Queue<TapHistory> tapHistoryQueue = new ConcurrentLinkedQueue<TapHistory>();
    private Activity activity = null;
    private AppInformation appInfo = null;
    /**
     * Time of the last pass that got past the throttle check; the starting value of 0 lets the
     * first pass through.
     */
    private long lastExecTime = 0;
    /**
     * Minimum gap between passes and the base of the repost delay; the constructor replaces it,
     * and so do the start and confirmOfferResultAll overloads that take a delay.
     */
    private long sleepMiliSec = 60 * 1000;  // 1 minute

    private TapHistoryNotifier(Activity activity, AppInformation appInfo) throws JSONException {
        super();
        this.activity = activity;
        this.appInfo = appInfo;
        this.sleepMiliSec = SLEEP_MILISEC;
        // Reading the stored history at creation lets entries saved by an earlier process be
        // resumed.
        loadLocalQueue();
    }

    /**
     * TapHistoryNotifierの全ての呼び出しはSingleton化なので、バラバラにおこなって良いのですが、テスト時などにはActivityが切り替わった場合の問題があります
     * @param activity
     * @return シングルトンインスタンス
     * @throws JSONException
     */
    private static final TapHistoryNotifier getInstance(Activity activity, AppInformation appInfo) throws JSONException {
        // The first caller's activity and appInfo are kept; arguments from later calls are ignored
        // once the instance exists.
        synchronized(processCount) {
            if (singletonInstance == null) {
                singletonInstance = new TapHistoryNotifier(activity, appInfo);
            }
            return singletonInstance;
        }
    }

    /**
     * DaoAppからタップ履歴を追加して通知処理を開始
     * @param activity
     * @param dao
     * @throws JSONException
     */
    protected static final void start(Activity activity, AppInformation appInfo, DaoApp dao, String scn, long sleepMiliSec) throws JSONException {
        synchronized(processCount) {
            TapHistoryNotifier tapHistoryNotifier = getInstance(activity, appInfo);
            TapHistory tapHistory = new TapHistory(tapHistoryNotifier.activity, dao, scn);
            // This changes the throttle interval for every later pass, not only for this record.
            tapHistoryNotifier.sleepMiliSec = sleepMiliSec;
            // addHistory drops the record if one with the same app id is already queued, but the
            // post below still happens.
            tapHistoryNotifier.addHistory(tapHistory);
            // 待ち時間なしでポスト
            tapHistoryNotifier.postProcess("TapHistoryNotifier start!", 0L);
        }
    }

    /**
     * アプリIDからタップ履歴を追加して通知処理を開始
     * @param activity
     * @param aid
     * @throws JSONException
     */
    protected static final void start(Activity activity, AppInformation appInfo, String aid, String scn, String packageName) throws JSONException {
        Log.d("CyvenorSDK", "TapHistoryNotifier start");
        synchronized(processCount) {
            TapHistoryNotifier tapHistoryNotifier = getInstance(activity, appInfo);
            // Unlike the DaoApp overload, this one leaves sleepMiliSec unchanged.
            TapHistory tapHistory = new TapHistory(tapHistoryNotifier.activity, aid, scn, packageName);
            tapHistoryNotifier.addHistory(tapHistory);
            // 待ち時間なしでポスト
            tapHistoryNotifier.postProcess("TapHistoryNotifier start!", 0L);
        }
    }

    /**
     * 履歴を追加せずに通知処理を開始
     * @param activity
     * @throws JSONException
     */
    protected static final void start(Activity activity, AppInformation appInfo, long sleepMiliSec) throws JSONException {
        synchronized(processCount) {
            TapHistoryNotifier tapHistoryNotifier = getInstance(activity, appInfo);
            tapHistoryNotifier.sleepMiliSec = sleepMiliSec;
            tapHistoryNotifier.postProcess("TapHistoryNotifier start!", 0L);
        }
    }


    /**
     * タップ履歴ヘ追加
     * @param tapHistory
     * @throws JSONException
     */
    private void addHistory(TapHistory tapHistory) throws JSONException {
        synchronized(tapHistoryQueue) {
            Log.d("CyvenorSDK", "TapHistoryNotifier addHistory");
            // Reloading first means the duplicate check and the save work on the latest stored
            // queue rather than on an older copy in memory.
            loadLocalQueue();
            for(Iterator<TapHistory> it = tapHistoryQueue.iterator(); it.hasNext(); ) {
                TapHistory targetTap = it.next();
                // Two null app ids count as equal; a match returns without saving.
                if (tapHistory.getAppId() == null ? targetTap.getAppId() == null : tapHistory.getAppId().equals(targetTap.getAppId())) {
                    return;
                }
            }
            tapHistoryQueue.add(tapHistory);
            Log.d("CyvenorSDK", tapHistoryQueue.toString());
            saveLocalQueue();
        }
    }

    /**
     * タップ履歴をローカルへ保存
     * @return 保存の成否
     */
    private boolean saveLocalQueue() throws JSONException {
        synchronized(tapHistoryQueue) {
            JSONObject tapJsonObj = new JSONObject();
            int counter = 0;
            for(Iterator<TapHistory> it = tapHistoryQueue.iterator(); it.hasNext(); ) {
                TapHistory tap = it.next();
                // Order numbers 0, 1, 2 and so on record each entry's position in the queue;
                // loadLocalQueue sorts the entries after reading them back.
                tap.setOrderNumber(counter);
                // Entries are keyed by app id, so two entries with the same id collapse into the
                // one written last.
                tapJsonObj.put(tap.getAppId(), tap.getJSON());
                counter++;
            }
            Log.d("CyvenorSDK", "save queue " + tapJsonObj.toString());
            SharedPreferences pref = activity.getSharedPreferences("CYVENOR_SDK_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("cyvenor_tap_history", tapJsonObj.toString());
            // commit writes synchronously and returns whether the write succeeded.
            return editor.commit();
        }
    }

    /**
     * タップ履歴をローカルから読み出し
     */
    private void loadLocalQueue() throws JSONException {
        synchronized(tapHistoryQueue) {
            // A fresh queue is built so that whatever was in memory is discarded; the stored
            // string is the only source.
            tapHistoryQueue = new ConcurrentLinkedQueue<TapHistory>();
            SharedPreferences pref = activity.getSharedPreferences("CYVENOR_SDK_PREFERENCE", Context.MODE_PRIVATE);
            String savedString = pref.getString("cyvenor_tap_history", "");
            Log.d("CyvenorSDK", "Saved String = " + savedString);
            // A missing or empty stored value leaves the queue empty.
            if (savedString.length() > 0) {
                JSONObject tapJsonObj = new JSONObject(savedString);
                Iterator<String> tapJsonIter = tapJsonObj.keys();
                List<TapHistory> tapHistoryList = new ArrayList<TapHistory>();
                while (tapJsonIter.hasNext()) {
                    JSONObject targetTapJsonObj = (JSONObject) tapJsonObj.get(tapJsonIter.next());
                    TapHistory tap = new TapHistory(activity, targetTapJsonObj);
                    tapHistoryList.add(tap);
                }
                // Sorting uses TapHistory's natural ordering, so entries go into the queue in that
                // order rather than in the order the JSON keys are read.
                Collections.sort(tapHistoryList);
                tapHistoryQueue.addAll(tapHistoryList);
            }
        }
    }

    /**
     * 全タップ履歴の確認
     * @throws Exception
     * @return 処理の残数
     */
    protected static int confirmOfferResultAll(Activity activity, AppInformation appInfo) throws Exception {
        TapHistoryNotifier tapHistoryNotifier = getInstance(activity, appInfo);
        return tapHistoryNotifier.confirmAll();
    }

    /***
     * 待ち時間を指定して全タップ履歴の確認
     * @param activity
     * @throws Exception
     * @return 処理の残数
     */
    protected static int confirmOfferResultAll(Activity activity, AppInformation appInfo, long sleepMiliSec) throws Exception {
        TapHistoryNotifier tapHistoryNotifier = getInstance(activity, appInfo);
        tapHistoryNotifier.sleepMiliSec = sleepMiliSec;
        return tapHistoryNotifier.confirmAll();
    }

    /**
     * タップコンファームメソッド
     * @return 処理の残数
     */
    protected int confirmAll() {
        // Locks on the static Handler, so only one pass at a time can drain and rebuild the queue.
        synchronized(handler) {
            try {
                // ファイルから読み出す
                loadLocalQueue();
                if (tapHistoryQueue == null) return 0;
                if (tapHistoryQueue.size() == 0) return 0;
                // Throttle example: with sleepMiliSec at 60000 and the last pass 20000 ms ago,
                // nothing is sent and the pending count is returned. Early returns still run the
                // finally block, which saves the queue just loaded.
                if ((System.currentTimeMillis() - lastExecTime) < sleepMiliSec) return tapHistoryQueue.size();
                // 現在時刻を更新
                lastExecTime = System.currentTimeMillis();
                Log.d("CyvenorSDK", "TapHistoryNotifier.confirmAll() : the history queue is loaded.");
                // ネットワーク接続を確認
                ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                // Without an active, connected network the pass ends with the entries unchanged.
                // lastExecTime has already been updated, so the next pass waits a full interval.
                if (netInfo == null) return tapHistoryQueue.size();
                if (!netInfo.isConnected()) return tapHistoryQueue.size();
                Log.d("CyvenorSDK", "TapHistoryNotifier.confirmAll() : confirming network is passed.");
                // キューの再作成
                Queue<TapHistory> rebuildTargetQueue = new ConcurrentLinkedQueue<TapHistory>();
                // Each entry is taken out once; only those added to rebuildTargetQueue remain
                // after the swap below.
                while (!tapHistoryQueue.isEmpty()) {
                    TapHistory target = tapHistoryQueue.poll();
                    // タイムアウトリカバリー
                    if (target.isTimeout()) {
                        if (!target.finalizeOnError(appInfo)) rebuildTargetQueue.add(target);
                        continue;
                    }
                    // ステータスに応じて通知を送信
                    try {
                        // A failing send keeps this entry for the next pass and does not stop the
                        // loop over the other entries.
                        sendTapStatus(target);
                    } catch (Exception e) {
                        Log.e("CyvenorSDK", "TapHistoryNotifier.confirmAll() : " + e.getClass().getName() + " : " + e.getMessage());
                        rebuildTargetQueue.add(target);
                    } finally {
                        // ステータスによって振り分け
                        switch (target.getStatus()) {
                            case TapHistory.STATUS_ALL_PASSED: {
                                // do nothing
                                break;
                            }
                            case TapHistory.STATUS_ERROR_INSTALLED_BY_ANOTHER_APP: {
                                if (!target.finalizeOnError(appInfo)) rebuildTargetQueue.add(target);
                                break;
                            }
                            case TapHistory.STATUS_ERROR_INSTALLED_DUPLICATED: {
                                if (!target.finalizeOnError(appInfo)) rebuildTargetQueue.add(target);
                                break;
                            }
                            default: {
                                rebuildTargetQueue.add(target);
                            }
                        }
                    }
                }
                tapHistoryQueue = rebuildTargetQueue;
            } catch (Exception e) {
                // On any other failure the stored queue is read back, which discards this pass's
                // changes in memory; the finally block then writes that reloaded queue.
                Log.e("CyvenorSDK", "TapHistoryNotifier.run() : " + e.getClass().getName() + " : " + e.getMessage());
                // 保存済みのキューを読み直す
                try {
                    loadLocalQueue();
                } catch (JSONException je) {
                    Log.e("CyvenorSDK", "TapHistoryNotifier.run() fail to load queue: " + je.getClass().getName() + " : " + je.getMessage());
                    je.printStackTrace();
                }
            } finally {
                // キューの保存
                try {
                    saveLocalQueue();
                } catch (JSONException e) {
                    Log.e("CyvenorSDK", "TapHistoryNotifier.run() fail to save queue: " + e.getClass().getName() + " : " + e.getMessage());
                    e.printStackTrace();
                }
            }
            // run uses this count to decide whether to post again.
            return tapHistoryQueue.size();
        }
    }

    /**
     * ステータスに従ってタップ回答確認、タップ通知、インストール確認
     * @param target
     * @throws Exception
     */
    private void sendTapStatus(TapHistory target) throws Exception{
        if (target != null) {
            // The checks are separate ifs and the status is read again before each one, so an
            // entry whose status moves on to a later stage can go through several steps in one
            // call.
            if (target.getStatus() == TapHistory.STATUS_BEFORE_LOGGING) {
                Log.d("CyvenorSDK", "TapHistoryNotifier : do notification of tap." + target.getAppId() + "=" + target.getPackageName());
                target.doTap(appInfo);
            }
            if (TapHistory.STATUS_BEFORE_INSTALLING == target.getStatus()) {
                Log.d("CyvenorSDK", "TapHistoryNotifier : do notification of installing." + target.getAppId() + "=" + target.getPackageName());
                target.doNotify(appInfo);
            }
            // Both states before confirmation are handled by the same doConfirm call.
            if ( (TapHistory.STATUS_BEFORE_CONFIRMATION_ON_DEVICE == target.getStatus())
                    || (TapHistory.STATUS_BEFORE_APROVAL_BY_ADVERTISER == target.getStatus()) ) {
                Log.d("CyvenorSDK", "TapHistoryNotifier : do confirm installing result." + target.getAppId() + "=" + target.getPackageName());
                target.doConfirm(appInfo);
            }
            if (TapHistory.STATUS_BEFORE_RETRIEVE == target.getStatus()) {
                Log.d("CyvenorSDK", "TapHistoryNotifier : do retrieve installing result." + target.getAppId() + "=" + target.getPackageName());
                target.doRetrieve(appInfo);
            }
        }
    }

    /**
     * 再実行処理
     */
    @Override
    public void run() {
        synchronized(processCount) {
            // While another run is still queued behind this one, this run only uncounts itself.
            // For example, two quick start calls raise the count to 2; the first run lowers it to
            // 1, and only the second run does the work.
            if (processCount.intValue() > 1) { // this is not your turn, so return by discounting
                processCount = processCount.intValue() - 1;
                Log.d("CyvenorSDK", "TapHisotyNotifier process count is too many.");
            } else { // this is the last one
                // Still within the throttle window: it reposts itself without doing any work.
                if ((System.currentTimeMillis() - lastExecTime) < sleepMiliSec) {
                    postProcess("Skip and post delayed!"); // and recursive post
                } else {
                    Log.d("CyvenorSDK", "TapHistoryNotifier run confirm queue.");
                    int unconfirmedCount = confirmAll();
                    // Pending entries remain, so it posts again with the randomised delay.
                    if (unconfirmedCount > 0) postProcess("Unconfirmed count post delayed!"); // recursive post
                    else {
                        Log.d("CyvenorSDK", "TapHisotyNotifier loop is end with unconfirmed count 0.");
                    }
                }
                // この実行の分を減らす (再ポストした分は postProcess で数えている)
                processCount = processCount.intValue() - 1;
            }
        }
    }

    /**
     * ハンドラーポスト
     */
    protected void postProcess(String msg) {
        long sleep = 0;
        synchronized(processCount) {
            // When called from run, the count includes the running one, so the delay there is
            // always the jittered interval; a count of 0 would post at once.
            if (processCount.intValue() > 0) sleep = getSleepTime();
            postProcess(msg, sleep);
        }
    }

    /**
     * 時間指定ハンドラーポスト
     */
    protected void postProcess(String msg, long sleep) {
        synchronized(processCount) {
            Log.d("CyvenorSDK", (new StringBuffer(msg)).append(" : sleep time = ").append(sleep).append("ms").toString());
            // Counting before the post keeps the counter in step with every queued run, each of
            // which later takes one away.
            processCount = processCount.intValue() + 1;
            handler.postDelayed(this, sleep);
        }
    }

    /**
     * スリープタイムの取得
     * @return スリープ時間
     */
    private long getSleepTime() {
        Random rand = new Random();
        // nextLong() % (sleepMiliSec / 10) can be negative, so with 60000 the jitter lies between
        // -5999 and 5999 and the delay between 54001 and 65999 ms.
        return sleepMiliSec + ((rand.nextLong() % (sleepMiliSec / 10) ));
    }
}
