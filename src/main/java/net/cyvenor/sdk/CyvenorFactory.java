package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cyvenor.util.ServerMaintenanceException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the cyvenor SDK.
 * <p>
 * To display the rewards wall, refer to {@link net.cyvenor.sdk.CyvenorFactory#getIntent(Activity)}.
 * Refer to {@link net.cyvenor.sdk.CyvenorFactory#getDetailIntent(Activity,String)} to display the detail screen.
 * <p>
 *  Example of integrating cyvenor SDK as follows:
 * <p>
 * MyActivity.java
 * <pre>
 *   // Start the reward session.
 *   public void onResume() {
 *      super.onResume();
 *      try {
 *          CyvenorFactory.startReward(this,
 *                                    User.getInstance(),
 *                                    &quot;userid&quot;,
 *                                    &quot;scenario&quot;);
 *      } catch (Exception e) {
 *           e.printStackTrace();
 *       }
 *   }
 *
 *   // Report the installation.
 *   protected void onPause() {
 *       super.onPause();
 *       try {
 *           CyvenorFactory.sendAction();
 *       } catch (Exception e) {
 *           e.printStackTrace();
 *       }
 *   }
 *
 *   // To end the session to a server cyvenor
 *   public void onDestroy() {
 *       super.onDestroy();
 *       try {
 *           CyvenorFactory.closeSession();
 *       } catch (Exception e) {
 *           e.printStackTrace();
 *       }
 *   }
 *
 *   // Example of getting the Intent of the rewards wall.
 *   public Intent myIntent;
 *   public void myGetIntent() {
 *       try {
 *           myIntent = CyvenorFactory.getIntent(this);
 *       } catch (Exception e) {
 *           e.printStackTrace();
 *       }
 *   }
 * </pre>
 */
public final class CyvenorFactory {
    public static final String SDK_VERSION = "1.0.09";

    protected static final String PREFERENCE_NAME = "CYVENOR_SDK_PREFERENCE";

    protected static AppInformation activeAppInformation = null;
    protected static Activity         activeActivity     = null;
    private static Map<String, AppInformation> appInformationHash = new HashMap<String, AppInformation>();
    private static boolean testModeInstalled = false;

    private static Thread lock = new Thread();

    /**
     * Registers the AppInformation of the activity's package (once) and makes it active.
     * @param activity The Activity
     * @throws InvalidSettingException
     * @throws NameNotFoundException
     */
    public static final void initialize(Activity activity) throws InvalidSettingException, NameNotFoundException {
        // All state changes go through this shared lock object; the Thread is never started and
        // serves only as the monitor.
        synchronized (lock) {
            // Recreates the map if it is null so the lookup below never fails on it.
            if (  appInformationHash == null) {
            	appInformationHash = new HashMap<String, AppInformation>();
            }
            // One AppInformation per package name: a repeat call reuses the stored instance, so
            // settings made on it earlier (receiver, user id, scenario, list type) survive a later
            // initialize.
            if ( !appInformationHash.containsKey(activity.getPackageName())) {
                AppInformation appInformation = new AppInformation(activity);
                appInformationHash.put(activity.getPackageName(), appInformation);
            }
            activeAppInformation = appInformationHash.get(activity.getPackageName());
            // The most recently initialized activity becomes the active one for every later static
            // call.
            activeActivity     = activity;
        }
    }
    /**
     * Initializes and sets the receiver, end-user identifier and scenario.
     * <p>
     * If reward is true, the tap history notifier is started with the given checking period.
     * </p>
     *
     * @param activity The Activity
     * @param listener Receiver
     * @param uid End-user identifier
     * @param scenario Scenario
     * @param reward Whether to support rewarding
     * @param sleepTermMilliseconds Checking period (ms)
     * @throws InvalidSettingException
     * @throws NameNotFoundException
     */
    public static final void startReward(Activity activity, Receiver listener, String uid, String scenario, boolean reward, long sleepTermMilliseconds) throws InvalidSettingException, NameNotFoundException {
        // initialize runs inside the same lock, so the active AppInformation cannot change between
        // becoming active and receiving the receiver, user id and scenario.
        synchronized (lock) {
            initialize(activity);

            activeAppInformation.setReceiver(listener);

            activeAppInformation.setEndUserId(uid);
            activeAppInformation.setScenario(scenario);

            if (reward) {
                try {
                    // A JSON failure while starting the notifier is reported to the caller as an
                    // invalid setting.
                    TapHistoryNotifier.start(activity, activeAppInformation, sleepTermMilliseconds);
                } catch (JSONException e) {
                    throw new InvalidSettingException(e.getMessage());
                }
            }
        }
    }
    /**
     * Same as {@link #startReward(Activity,Receiver,String,String,boolean,long)} with a checking period of 60 seconds.
     *
     * @param activity The Activity
     * @param listener Receiver
     * @param uid End-user identifier
     * @param scenario Scenario
     * @param reward Whether to support rewarding
     * @throws InvalidSettingException
     * @throws NameNotFoundException
     */
    public static final void startReward(Activity activity, Receiver listener, String uid, String scenario, boolean reward) throws InvalidSettingException, NameNotFoundException {
        startReward(activity, listener, uid, scenario, reward, TapHistoryNotifier.SLEEP_MILISEC);
    }
    /**
     * Same as {@link #startReward(Activity,Receiver,String,String,boolean)} with rewarding enabled.
     *
     * @param activity The Activity
     * @param listener Receiver
     * @param uid End-user identifier
     * @param scenario Scenario
     * @throws InvalidSettingException
     * @throws NameNotFoundException
     */
    public static final void startReward(Activity activity, Receiver listener, String uid, String scenario) throws InvalidSettingException, NameNotFoundException {
        // The lock is reentrant for the same thread, so taking it again in the nested calls does
        // not block.
        synchronized (lock) {
            startReward(activity, listener, uid, scenario, true);
        }
    }

    /**
     * Confirms all offer results with an interval of 60 seconds.
     * @return Result of the confirmation
     * @throws UninitializedException 
     * @throws Exception Sending failure
     * @see net.cyvenor.sdk.UninitializedException
     */
    public static int confirmOfferResultAll() throws UninitializedException, Exception {
        return confirmOfferResultAll(TapHistoryNotifier.SLEEP_MILISEC);
    }
    /**
     * Confirms all offer results.
     * @param sleepTermMiliSec Confirmation sending interval (ms)
     * @return Result of the confirmation
     * @throws Exception Sending failure
     * @throws UninitializedException 
     */
    public static int confirmOfferResultAll(long sleepTermMiliSec) throws UninitializedException, Exception {
        // Reading the active state under the lock keeps the activity and AppInformation passed
        // below consistent with each other.
        synchronized (lock) {
            if (activeAppInformation == null) {
                throw new UninitializedException("Call CyvenorFactory.initialize(Activity) before sendAction!");
            }
            return TapHistoryNotifier.confirmOfferResultAll(activeActivity, activeAppInformation, sleepTermMiliSec);
        }
    }

    /**
     * Same as the full variant, with firstlaunch set to false.
     *
     * @param activity The Activity
     * @param days     Days between checks
     * @param coins    Minimum points of the member
     * @param uid      End-user identifier
     * @param scenario Scenario
     * @param title    Title of the notification
     * @param message  Messages of the notification
     * @param goLabel  Label of the notification button (Reward Wall transition)
     * @param cancelLabel Label of the other notification button
     * @throws InvalidSettingException
     * @throws NameNotFoundException
     */
    public static final void confirmMembership(Activity activity, long days, int coins, String uid, String scenario, String title, String message, String goLabel, String cancelLabel) throws InvalidSettingException, NameNotFoundException {
        confirmMembership(activity, days, coins, uid, scenario, title, message, goLabel, cancelLabel, false);
    }
    /**
     * <p>Starts the reward session and shows the membership dialog when more than the given number of days
     * have passed since the last check and the user has fewer points than the minimum.</p>
     * <p>Unless firstlaunch is set, the first call only records the time.</p>
     *
     * @param activity The Activity
     * @param days     Days between checks
     * @param coins    Minimum points of the member
     * @param uid      End-user identifier
     * @param scenario Scenario
     * @param title    Title of the notification
     * @param message  Messages of the notification
     * @param goLabel  Label of the notification button (Reward Wall transition)
     * @param cancelLabel Label of the other notification button
     * @param firstlaunch First application launching
     * @throws InvalidSettingException
     * @throws NameNotFoundException
     */
    public static final void confirmMembership(Activity activity, long days, int coins, String uid, String scenario, String title, String message, String goLabel, String cancelLabel, boolean firstlaunch) throws InvalidSettingException, NameNotFoundException {
        synchronized (lock) {
            User user = User.getInstance();
            // startReward initializes the activity first, so activeActivity below is set and
            // refers to this activity.
            startReward(activity, user, uid, scenario);
            
            // This preference file is the one named by User, separate from PREFERENCE_NAME used
            // for the installed mark.
            SharedPreferences pref = activeActivity.getSharedPreferences(User.PREF_NAME_USER_POINTS, 
                                                                         Context.MODE_PRIVATE);
            long lastConfirmed = pref.getLong("lastMembershipConfirmedTime", 0);
            // A stored time of 0 means no check has been recorded yet; unless firstlaunch is set,
            // that first call only stores the current time, so the dialog can appear at the
            // earliest after the given number of days.
            if ( ! firstlaunch && lastConfirmed == 0L) {
                SharedPreferences.Editor ed = pref.edit();
                ed.putLong("lastMembershipConfirmedTime", System.currentTimeMillis());
                ed.commit();
    		} else {
                // The threshold is days converted to milliseconds, e.g. days = 7 gives 3600 * 24 *
                // 7 * 1000 = 604,800,000 ms; the long literals keep the product in long arithmetic
                // so large day counts do not wrap as int.
                if ( (System.currentTimeMillis() - lastConfirmed) > ( 3600L * 24L * days * 1000L ) && coins > user.getPoints()) {
    			    MembershipDialog dialog = new MembershipDialog(activity, title, message, goLabel, cancelLabel);
    			    dialog.show();
    		   
                    // The time is refreshed only when the dialog is shown, so while the user keeps
                    // enough points every later call checks again without waiting another period.
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putLong("lastMembershipConfirmedTime", System.currentTimeMillis());
                    ed.commit();
    		   }
    		}
        }
    }

    /**
     * Reports the installation.
     * <p>
     * When connected and not yet reported (or once in test mode), sends a download tracking event
     * and opens the web report URL.
     * </p>
     *
     * @throws UninitializedException 
     */
    public static final void sendAction() throws UninitializedException {
        // Unlike the reward methods, this reads the active state without taking the lock.
        if (activeAppInformation == null) {
            throw new UninitializedException("Call CyvenorFactory.initialize(Activity) before sendAction!");
        }

        ConnectivityManager cm = (ConnectivityManager) activeActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Without an active, connected network nothing is sent and no mark is written, so the
        // report is retried on a later call.
        if (ni != null && ni.isConnected()) {
            SharedPreferences pref = activeActivity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            // The preference key includes the application id, so each registered application keeps
            // its own installed mark in the shared preference file.
            String isInstalled = pref.getString("CYVENOR" + activeAppInformation.getApplicationId(), "");
            // Reporting happens when this application id has no "installed" mark, or once per
            // process in test mode, because testModeInstalled lives only in memory and resets on
            // restart.
            if ( ! isInstalled.equalsIgnoreCase("installed") || (Const.isInTestMode() && ! testModeInstalled)) {
    		    TrackingInfo trackingInfo = new TrackingInfo(activeAppInformation);
    		    // Type 41 marks the download tracking event; sendSession uses 51, closeSession 91
    		    // and sendView 1.
    		    trackingInfo.setType(TrackingInfo.TYPE_INSTALL);
    		    // Tracking is sent on a new thread so the network call does not run on the
    		    // caller's thread.
    		    Thread thread = new Thread(trackingInfo);
    		    thread.start();
    
    		    List<NameValuePair> paramList = new ArrayList<NameValuePair>();
    		    AppRequest appRequest = new AppRequest(activeAppInformation);
    		    String urlStr = appRequest.createGetUrl(Const.getWebReportUrl(), paramList);
    		    Uri uri = Uri.parse(urlStr);
    		    Intent i = new Intent(Intent.ACTION_VIEW, uri);
    		    activeActivity.startActivity(i);
    		    // The mark is written after the tracking thread and browser intent are started, so
    		    // a failure in building the URL or starting the activity leaves the mark unset and
    		    // a later call tries again.
    		    SharedPreferences.Editor ed = pref.edit();
    		    ed.putString("CYVENOR" + activeAppInformation.getApplicationId(), "installed");
    		    ed.commit();
                if (Const.isInTestMode()) testModeInstalled = true;
    		}
        }
    }

    /**
     * Sends a session tracking event.
     * @param analyzeStatus Session status
     * @throws UninitializedException 
     */
    public static final void sendSession(String analyzeStatus) throws UninitializedException {
        if (activeAppInformation == null) {
            throw new UninitializedException("Call CyvenorFactory.initialize(Activity) before sendSession!");
        }
        TrackingInfo trackingInfo = new TrackingInfo(activeAppInformation);
        trackingInfo.setType(TrackingInfo.TYPE_SESSION_SEND);
        // The status string is sent as given, including null.
        trackingInfo.addParam("status", analyzeStatus);

        Thread thread = new Thread(trackingInfo);
        thread.start();
    }

    /**
     * Sends a close-session tracking event.
     * @throws UninitializedException 
     */
    public static final void closeSession() throws UninitializedException {
        if (activeAppInformation == null) {
            throw new UninitializedException("Call CyvenorFactory.initialize(Activity) before closeSession!");
        }
        TrackingInfo trackingInfo = new TrackingInfo(activeAppInformation);
        trackingInfo.setType(TrackingInfo.TYPE_SESSION_CLOSE);

        Thread thread = new Thread(trackingInfo);
        thread.start();
    }

    /**
     * Set the valued list type to the activeAppInformation.
     * @param listType Type
     * @throws UninitializedException 
     * @see net.cyvenor.sdk.DaoApp
     */
    public static final void setListType(int listType) throws UninitializedException {
        if (activeAppInformation == null) {
            throw new UninitializedException("Call CyvenorFactory.initialize(Activity) before set type!");
        } else {
            activeAppInformation.setListType(listType);
        }
    }

    /**
     * Returns the list type of activeAppInformation.
     * @return listType Type
     * @throws UninitializedException 
     * @see net.cyvenor.sdk.DaoApp
     */
    protected static final int getListType() throws UninitializedException {
        if (activeAppInformation == null) {
            throw new UninitializedException("Call CyvenorFactory.initialize(Activity) before set type!");
        } else {
            return activeAppInformation.getListType();
        }
    }

    /**
     * Sends a view tracking event for the target application.
     */
    protected static final void sendView(String targetApplicationId) throws UninitializedException {
        // Logs before the initialization check, so the entry appears even when the call then
        // throws.
        Log.d("CyvenorSDK", "Factory sendView");
        if (activeAppInformation == null) {
            throw new UninitializedException("Call CyvenorFactory.initialize(Activity) before sendView!");
        }
        TrackingInfo trackingInfo = new TrackingInfo(activeAppInformation);
        trackingInfo.setType(TrackingInfo.TYPE_VIEW);

        trackingInfo.addParam("cuid", activeAppInformation.getEndUserId());
        trackingInfo.addParam("aid",  targetApplicationId);

        Thread thread = new Thread(trackingInfo);
        thread.start();
    }

    /**
     * Assumes initialize has run; with no active AppInformation this throws a NullPointerException
     * rather than UninitializedException.
     */
    protected static void setScenario(String scenario) {
        activeAppInformation.setScenario(scenario);
    }

    protected static String getScenario() {
        return activeAppInformation.getScenario();
    }

    /**
     * [Wall] The list of advertising content is listed.
     * <pre class="prettyprint">
     * public static void showWall(Activity activity){
     *     activity.startActivity(CyvenorFactory.getIntent(activity));
     * }
     * </pre>
     * @param activity The starting Activity
     * @return Intent
     */
    public static Intent getIntent(Activity activity) {
         return new Intent(activity, WallActivity.class);
    }

    /**
     * Detail screen view of each advertising content.
     * <pre>
     * public static void showDetail(Activity activity, String appId){
     *     activity.startActivity(CyvenorFactory.getDetailIntent(activity, appId));
     * }
     * </pre>
     * @param activity The starting Activity
     * @param appId Application ID of cyvenor
     * @return Intent
     */
    public static Intent getDetailIntent(Activity activity, String appId){
        // Only the application id is set on the DaoApp put into the extras; the detail screen
        // receives no other fields from here.
        Intent intent = new Intent(activity, AppDetailActivity.class);
        DaoApp daoApp = new DaoApp();
        daoApp.setAppId(appId);
        intent.putExtra("httpDataList", daoApp);
        try {
            // When the SDK is not initialized, the list type extra is simply left out and the
            // intent is still returned.
            intent.putExtra("listType", CyvenorFactory.getListType());
        } catch (UninitializedException e) {
        }
        // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
    

    /**
     * Call when pressing the install button.
     *
     * @param targetApplicationId target ApplicationId
     * @param targetPackageName target PackageName
     * @throws UninitializedException 
     */
    protected static final void sendDownloadTap(String targetApplicationId, String targetPackageName) throws UninitializedException {
        if (activeAppInformation == null) {
            throw new UninitializedException("Call CyvenorFactory.initialize(Activity) before sendDownloadTap!");
        }
        Log.d("CyvenorSDK", "Tap Download" + targetApplicationId);
        try {
            // JSON failures are only printed, so a tap may go unrecorded with no error reaching
            // the caller.
            TapHistoryNotifier.start(activeActivity, activeAppInformation, targetApplicationId, getScenario(), targetPackageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call when pressing the install button.
     * @param daoApp DaoApp
     * @throws UninitializedException 
     */
    protected static final void sendDownloadTap(DaoApp daoApp) throws UninitializedException {
        if (activeAppInformation == null) {
            throw new UninitializedException("Call CyvenorFactory.initialize(Activity) before sendDownloadTap!");
        }
        try {
            // The DaoApp variant passes a fixed 60-second checking period.
            TapHistoryNotifier.start(activeActivity, activeAppInformation, daoApp, getScenario(), TapHistoryNotifier.SLEEP_MILISEC);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtaining Reward data.
     *
     * @throws Exception
     * @return DaoReward Obtained Reward data
     * @see net.cyvenor.sdk.DaoReward
     */
    protected static DaoReward getRewardInfo() throws Exception {
        // Called before initialize, this passes null to DaoReward.
        return DaoReward.getInstance(activeAppInformation);
    }

    /**
     * Get from AppInformation setEndUserId.
     *
     * @return EndUserId
     */
    protected static String getEndUserId() {
        return activeAppInformation.getEndUserId();
    }

    /**
     * Requests the detail information of an application by its Application ID.
     *
     * @param appId Application ID
     * @return DaoApp The detail information
     * @throws Exception Exception
     * @throws ServerMaintenanceException Detects maintenance mode.
     */
    protected static DaoApp getDaoApp(String appId) throws Exception, ServerMaintenanceException {
            // No initialization check is made here; activeAppInformation must already be set.
            Log.d("CyvenorSDK", appId);
            AppRequest appRequest = new AppRequest(activeAppInformation);
            List<NameValuePair> paramList = new ArrayList<NameValuePair>();
            paramList.add(new BasicNameValuePair("aid", appId));

            String url = Const.getUrlDetail();
            // List type 11 selects the daily detail URL; the same value also changes which key
            // holds the maximum count below.
            if ( 11 == activeAppInformation.getListType() ) {
            	url = Const.getUrlDetailDaily();
            }
            String data = appRequest.get(url, paramList);
            Log.d("CyvenorSDK", data);
            DaoApp daoApp = new DaoApp();

            // A body that is not a JSON object throws here and ends the method, unlike the
            // per-field failures below.
            JSONObject json  = new JSONObject(data);

            daoApp.setAppId(appId);
            // Each field is read separately, so a missing or mistyped key leaves only that field
            // at the DaoApp default and the rest are still filled.
            try {
                daoApp.setAppNo(json.getInt("app_number"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "app_number is not set.");
            }
            try {
                daoApp.setAppName(json.getString("app_name"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "app_name is not set.");
            }
            // Price stays empty when neither key is present.
            String price = "";
            try {
                // The nested key "application.price" is tried first; an empty or literal "null"
                // value falls back to the plain "price" key.
                price = json.getString("application.price");
                if (price == null || price.length() == 0 || "null".equalsIgnoreCase(price)) {
                    // If the plain key is missing here, the exception falls to the catch below,
                    // which tries "price" once more.
                    price = json.getString("price");
                }
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "price is not set.");
                try {
                    price = json.getString("price");
                } catch (JSONException e1) {
                    Log.d("CyvenorSDK", "outcome_condition is not set.");
                }
            }
            daoApp.setPrice(price);
            try {
                daoApp.setImg(json.getString("img_url"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "img_url is not set.");
            }
            try {
                daoApp.setIcon(json.getString("icon_url"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "icon_url is not set.");
            }
            try {
                daoApp.setSummary(json.getString("summary"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "summary is not set.");
            }
            // Same lookup order as price: the nested key first, then the plain one, and empty if
            // both are missing.
            String conditions = "";
            try {
                conditions = json.getString("application.outcome_condition");
                if (conditions == null || conditions.length() == 0 || "null".equalsIgnoreCase(conditions)) {
                    conditions = json.getString("outcome_condition");
                }
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "outcome_condition is not set.");
                try {
                    conditions = json.getString("outcome_condition");
                } catch (JSONException e1) {
                    Log.d("CyvenorSDK", "outcome_condition is not set.");
                }
            }

            daoApp.setOutcomeCondition(conditions);
            try {
                daoApp.setIntro(json.getString("intro"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "intro is not set.");
            }
            try {
                daoApp.setSocialMsg(json.getString("social_msg"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "social_msg is not set.");
            }
            try {
                daoApp.setLimitTime(json.getString("limit_time"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "limit_time is not set.");
            }
            try {
                daoApp.setRemainSec(json.getString("remain_sec"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "remain_sec is not set.");
            }
            try {
                daoApp.setCatchCopy(json.getString("catchcopy"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "catchcopy is not set.");
            }
            try {
                daoApp.setPackageName(json.getString("package_name"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "package_name is not set.");
            }
            try {
                // getInt also accepts numeric strings; other values throw and leave the point
                // unset.
                daoApp.setPoint(json.getInt("point"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "point is not set.");
            }
            try {
                daoApp.setAndroidUrl(json.getString("android_url"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "android_url is not set.");
            }
            try {
                daoApp.setAppVersion(json.getString("app_version"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "app_version is not set.");
            }
            try {
                daoApp.setDisplayOrder(json.getInt("display_order"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "display_order is not set.");
            }
            try {
                daoApp.setIphoneUrl(json.getString("iphone_url"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "iphone_url is not set.");
            }
            try {
                daoApp.setRewardCurrency(json.getString("reward_currency"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "reward_currency is not set.");
            }
            try {
                daoApp.setRewardNotify(json.getString("reward_notify"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "reward_notify is not set.");
            }
            try {
                daoApp.setRewardPoint(json.getInt("reward_point"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "reward_point is not set.");
            }
            try {
                daoApp.setRewardRate(json.getInt("reward_rate"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "reward_rate is not set.");
            }
            try {
                daoApp.setRewardSkin(json.getString("reward_skin"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "reward_skin is not set.");
            }
            try {
                daoApp.setDlcount(json.getInt("install_count"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "install_count is not set.");
            }
            try {
                daoApp.setAppType(json.getInt("app_type"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "reward_rate is not set.");
            }
            try {
                daoApp.setSdkFlag(json.getInt("sdk_flag"));
            } catch (JSONException e) {
                Log.d("CyvenorSDK", "reward_rate is not set.");
            }
            try {
            	// The daily list uses a different key for the maximum count
            	if ( 11 == activeAppInformation.getListType() ) {
            		daoApp.setMaxcount(json.getInt("max_count"));
            	} else {
            		daoApp.setMaxcount(json.getInt("reward_max_count"));
            	}
	        } catch (JSONException e) {
	              Log.d("CyvenorSDK", "setMaxcount is not set.");
	        }
            return daoApp;
    }

    /**
     * Returns the application key of activeAppInformation.
     *
     * @return String String of application key
     */
    protected static String getAppKey() {
        return  activeAppInformation.getApplicationKey();
    }

    /**
     * Same as {@link net.cyvenor.sdk.CyvenorFactory#confirmOfferResultAll()}; the activity is not used.
     *
     * @param activity The Activity
     * @return Result of the confirmation
     * @throws Exception Sending failure
     */
     public static int confirmOfferResultAll(Activity activity) throws Exception {    
            // The activity argument is ignored; the active activity from initialize is used
            // instead.
            return confirmOfferResultAll();
    }
    
     /**
      * Forwards the resource override to Const without checking the key.
      */
     public static void setResouce(String key, int value){
        Const.setResouce(key, value);
     }
    
     /**
      * Forwards the whole resource map to Const.
      */
     public static void setResouces(Map<String, Integer> resMap){
        Const.setResouces(resMap);
     }
}
