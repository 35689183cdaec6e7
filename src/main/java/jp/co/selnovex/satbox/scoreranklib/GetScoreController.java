package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <P>概要</P>
 *  * GoogleAppsEngineハイスコア所得クラス
 */
public class GetScoreController extends AsyncTask<Void, Integer, Boolean> implements GAEController {

	/**
	 * ハイスコア所得クラス
	 *
	 */
	public GetScoreController() {
		_kindGames = -1;
		_score     = 0;
		_date      = null;
		_name      = null;
		_version   = null;
		_activity  = null;
		_progress  = null;
		_scoreList = null;
		_success   = false;
		_listener  = null;
		_rank      = 10;
		_reverse   = false;
	}

	/**
	 * ハイスコア所得クラス
	 *
	 */
	public GetScoreController(int game) {
		_kindGames = game;
		_score     = 0;
		_date      = null;
		_name      = null;
		_version   = null;
		_activity  = null;
		_progress  = null;
		_scoreList = null;
		_success   = false;
		_listener  = null;
		_rank      = 10;
		_reverse   = false;
	}

	/**
	 * 完了イベントのセット
	 *
	 */
	@Override
	public void setOnFinishListener(HttpCommunicationListener listener) {
		_listener = listener;
	}

	/**
	 * ハイスコア所得
	 *
	 */
	@Override
	public void getHighScore() {
		// ハイスコア所得スレッド起動
		this.execute();
	}

	/**
	 * 何もしない
	 *
	 */
	@Override
	public void registScore() {
		return;
	}

	/**
	 * 活性インスタンス所得設定
	 *
	 * @return 活性インスタンス
	 */
	@Override
	public Activity getActivity() {
		return _activity;
	}

	/**
	 * 活性インスタンス設定
	 *
	 * @param activity　活性インスタンス
	 */
	@Override
	public void setActivity(Activity activity) {
		_activity = activity;
	}

	/**
	 * ハイスコア所得スレッド
	 *
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean rc = true;

		// ハイスコア所得
		try {
			//GAEにアクセス
			HttpClient client = new DefaultHttpClient();

			//URL生成
			StringBuffer urlSb = new StringBuffer(System.getProperty("scoreranklib.server", "http://game-board.example/"));
			urlSb.append("scorerank");

			//パラメータ設定(ゲームを設定)
			urlSb.append("?kindGames=");
			urlSb.append(Integer.toString(_kindGames));

			//フォーマットタイプ指定(json固定)
			urlSb.append("&format=json");

			//ランキング件数指定
			urlSb.append("&rank=");
			urlSb.append(Integer.toString(_rank));

			//リバースオプション
			if(_reverse) {
				urlSb.append("&reverse");
			}

			// Built by hand with no encoding; only integers and fixed flags are appended.
			Log.d("ScoreRankSample",urlSb.toString());
			HttpGet httpGet = new HttpGet(urlSb.toString());

			//戻り値解析
			HttpResponse response = client.execute(httpGet);

			//結果判定
			int result = response.getStatusLine().getStatusCode();
			// Any status below 400 is parsed, 3xx included.
			if(400 > result) {
				//解析準備
				BufferedReader bufReader =
					new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				StringBuilder builder = new StringBuilder();
				for (String line = null; (line = bufReader.readLine()) != null;) {
					builder.append(line);
				}

				//解析
				// The result comes from _success set here: true once the whole list is read, even
				// when it is empty.
				createHighScoreList(builder.toString());
			} else {
				rc = false;
			}
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			Log.d("ScoreRankSample",e.toString());
			rc = false;
		}

		//戻り値
		return rc;
	}

	/**
	 * ハイスコア所得スレッド実行前処理
	 *
	 */
	@Override
	protected void onPreExecute() {
		if(_activity != null) {
			_progress = new ProgressDialog(_activity);
			_progress.setTitle("");
			_progress.setMessage("");
			_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			_progress.show();
		}
	}

	/**
	 * ハイスコア所得スレッド実行後処理
	 * ハイスコア所得完了イベント処理
	 * ハイスコア所得戻り値による処理.
	 *
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		if(_progress != null) {
			_progress.dismiss();
			_progress = null;
		}
		// 完了コールバックがあれば処理
		if(_listener != null) {
			// Passes _success: false when the request failed or its list was not read whole.
			_listener.onFinish(_success);
		}
	}

	/**<pre>
	 * ハイスコア生成
	 *
	 * GAEから取得した、ハイスコアをリストに変更します。
	 * GAEのスコアタイプ
	 * kindGames:ゲーム種別
	 * name:プレイヤー名
	 * score:スコア
	 * date:日付
	 * 取得したリストから、ハイスコアランキングを作成し、スコアリストへ追加する。
	 *
	 * @param jsonString	ハイスコアが格納されたjsonデータ
	 */
	public void createHighScoreList(String jsonString) {

		// The list object is reused, so a list from getHighScoreList changes on the next call.
		if(_scoreList == null) {
			_scoreList = new ArrayList<Score>();
		} else {
			_scoreList.clear();
		}
		// Set true once every entry is read, an empty array included; stays false after a parse
		// error, and entries parsed before the error are kept.
		_success = false;

		try {
			JSONObject jsonData = new JSONObject(jsonString);
			Log.d("ScoreRankSample",jsonString);

			JSONArray jsonScores = jsonData.getJSONArray("HighScore");
			for(int i=0; i<jsonScores.length(); i++) {
				JSONObject jsonScore = jsonScores.getJSONObject(i);

				//ID
				_id = i;

				//ゲーム種類
				_kindGames = jsonScore.getInt("kindGames");

				//プレイヤー名
				_name = jsonScore.getString("name");

				//スコア
				_score = jsonScore.getLong("score");

				//ハイスコア登録日付
				_date = new Date(jsonScore.getString("date"));

				//アプリバージョン
				if(jsonScore.has("version")) {
					_version = jsonScore.getString("version");
				} else {
					_version = "";
				}
				//リストに新たなリストを追加
				_scoreList.add(new Score(_id, _kindGames, _score, _date, _name, _version));
			}
			_success = true;

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ハイスコアリストの所得.
	 * @return	スコアリスト.
	 */
	public List<Score> getHighScoreList() {
		// Null until the first successful response.
		return _scoreList;
	}

	/**
	 * ハイスコア所得件数を指定する.
	 * デフォは１０件.
	 * @param rank
	 */
	public void setRank(int rank) {
		_rank = rank;
	}

	/**
	 * ハイスコア所得件数を所得する.
	 * デフォは１０件.
	 * @return 所得件数
	 */
	public int getRank() {
		return _rank;
	}

	/**
	 * 順位の逆転ランキングを指定する<br>
	 * TRUEを設定すると逆転ランキングになる<br>
	 * デフォはFALSE<br>
	 *
	 * @param reverse
	 */
	public void setReverse(boolean reverse) {
		_reverse = reverse;
	}

	/**
	 * 順位の逆転ランキングを所得する<br>
	 * TRUEを設定すると逆転ランキングになる<br>
	 * デフォはFALSE<br>
	 *
	 * @return 逆転ランキング指定
	 */
	public boolean getReverse() {
		return _reverse;
	}

	private long _id;
	private int _kindGames;
	private String _name;
	private long _score;
	private Date _date;
	private String _version;
	private List<Score> _scoreList;
	private Activity _activity;
	private boolean _success;
	private ProgressDialog _progress;
	private HttpCommunicationListener _listener;
 	private int _rank;
 	private boolean _reverse;
}
