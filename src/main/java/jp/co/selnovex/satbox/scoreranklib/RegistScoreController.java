/*
 * Posts one score to the ranking server on a background thread. The constructor fixes the game,
 * score and name. registScore starts the AsyncTask, which shows a spinner if an activity was set
 * and sends the three fields as a UTF-8 form to the URL in the scoreranklib.server system property
 * or its default. The task then tells the listener whether the status was below 400. getHighScore
 * does nothing here, and as with any AsyncTask, registScore can run only once per instance.
 */
package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * <P>概要</P>
 *  * GoogleAppsEngineハイスコア登録クラス
 */
public class RegistScoreController extends AsyncTask<Void, Integer, Boolean> implements GAEController {

	/**
	 * コンストラクタ
	 * 本クラスが呼び出された際にprivate変数を初期化.
	 */
	public RegistScoreController() {
		// Without arguments, kindGames -1, score 0 and a null name are what would be posted.
		_kindGames = -1;
		_score     = 0;
		_name      = null;
		_activity  = null;
		_progress  = null;
		_success   = false;
		_listener  = null;
	}

	/**
	 * ハイスコア登録用コンストラクタ
	 * ハイスコア登録に必要な項目をセットするコンストラクタ.
	 *
	 * @param game		ゲーム固有のID.
	 * @param score		スコア.
	 * @param name		ユーザ名.
	 */
	public RegistScoreController(int game, long score, String name) {
		_kindGames = game;
		_score     = score;
		_name      = name;
		_activity  = null;
		_progress  = null;
		_success   = false;
		_listener  = null;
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
	 * 活性インスタンス所得
	 *
	 * @return 活性インスタンス
	 */
	@Override
	public Activity getActivity() {
		return _activity;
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
	 * 何もしない
	 *
	 */
	@Override
	public void getHighScore() {
		return;
	}

	/**
	 * ハイスコア登録
	 *
	 */
	@Override
	public void registScore() {
		// ハイスコア登録スレッド起動
		this.execute();
	}

	/**
	 * ハイスコア登録スレッド
	 *
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean rc = true;
		// Cleared first so that any path other than a status below 400 reports false.
		_success = false;
		//データの格納
		List<NameValuePair> nameValue = new ArrayList<NameValuePair>();

		nameValue.add( new BasicNameValuePair("kindGames", Integer.toString(_kindGames)));
		nameValue.add( new BasicNameValuePair("score", Long.toString(_score)));
		nameValue.add( new BasicNameValuePair("name", _name));


		//GAEにアクセス
		try {
			//URLの決定
			HttpPost httpPost = new HttpPost(System.getProperty("scoreranklib.server", "http://game-board.example/"));
			// Form encoding in UTF-8, so a Japanese name goes out as percent-encoded UTF-8 bytes.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValue, "UTF-8"));

			//HTTPエントリ
			DefaultHttpClient client = new DefaultHttpClient();
			// A status below 400 counts as registered, as GetScoreController reads it.
			int result = client.execute(httpPost).getStatusLine().getStatusCode();
			// Only the status line is read, so the connections are released before the status is
			// judged.
			client.getConnectionManager().shutdown();
			if(400 > result) {
				_success = true;
			} else {
				rc = false;
			}

		} catch (Exception e) {
			rc = false;
		}
		return rc;
	}

	/**
	 * ハイスコア登録スレッド実行前処理
	 *
	 */
	@Override
	protected void onPreExecute() {
		// Without an activity no dialog is shown, and the post still runs.
		if(_activity != null) {
			_progress = new ProgressDialog(_activity);
			_progress.setTitle("");
			_progress.setMessage("");
			_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			_progress.show();
		}
	}

	/**
	 * ハイスコア登録スレッド実行後処理
	 * ハイスコア登録完了イベント処理
	 * ハイスコア登録戻り値による処理.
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
			// _success equals the result argument on every path: true only after a status below
			// 400, false after an error status or any exception.
			_listener.onFinish(_success);
		}
	}

	private int _kindGames;
	private String _name;
	private long _score;
	private Activity _activity;
	private boolean _success;
	private ProgressDialog _progress;
	private HttpCommunicationListener _listener;
}
