/*
 * Registers the app's layout, view ID and string resource IDs with the Cyvenor SDK under fixed
 * name keys, then starts its reward check with the caller's arguments. The map is built fresh on
 * every call to start.
 */
package jp.co.selnovex.satbox.magicalmagic;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import net.cyvenor.sdk.CyvenorFactory;
import net.cyvenor.sdk.Receiver;

/**
 * Cyvenor SDK との連携 (SDK はアプリの R を見られないので、使うリソースを名前で登録する)
 */
public class CyvenorUtils {

	/**
	 * リソースを登録し、成果確認を開始します (CyvenorFactory.startReward)。
	 */
	public static void start(Activity activity, Receiver receiver, String uid, String scenario, boolean reward,
			long sleepTermMillis) throws Exception {
		// Each key repeats the name of its resource, and each value is the matching generated ID
		// from R, so a key and its resource must keep the same name.
		Map<String, Integer> res = new HashMap<String, Integer>();
		res.put("cyvenor_wall", R.layout.cyvenor_wall);
		res.put("cyvenor_row", R.layout.cyvenor_row);
		res.put("cyvenor_detail", R.layout.cyvenor_detail);
		res.put("cyvenor_wall_list", R.id.cyvenor_wall_list);
		res.put("cyvenor_app_icon", R.id.cyvenor_app_icon);
		res.put("cyvenor_app_name", R.id.cyvenor_app_name);
		res.put("cyvenor_summary", R.id.cyvenor_summary);
		res.put("cyvenor_point", R.id.cyvenor_point);
		res.put("cyvenor_app_price_label", R.id.cyvenor_app_price_label);
		res.put("cyvenor_real_price", R.id.cyvenor_real_price);
		res.put("cyvenor_outcome_condition", R.id.cyvenor_outcome_condition);
		res.put("cyvenor_intro", R.id.cyvenor_intro);
		res.put("cyvenor_detail_main_image", R.id.cyvenor_detail_main_image);
		res.put("cyvenor_download_button", R.id.cyvenor_download_button);
		res.put("cyvenorLabelGoMarket", R.string.cyvenorLabelGoMarket);
		res.put("cyvenorLabelInstalled", R.string.cyvenorLabelInstalled);
		res.put("cyvenorLabelAppFree", R.string.cyvenorLabelAppFree);
		res.put("cyvenorLabelRealCurrency", R.string.cyvenorLabelRealCurrency);
		// The resources are set before startReward runs, and an exception from either call reaches
		// the caller, since start declares throws Exception.
		CyvenorFactory.setResouces(res);
		CyvenorFactory.startReward(activity, receiver, uid, scenario, reward, sleepTermMillis);
	}
}
