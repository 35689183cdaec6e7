/*
 * Fills the world_rank list with one of two rankings: the top ten fetched over the network by
 * GetScoreController, or the top ten local rows for a key from the GameMyEntry table. Both paths
 * turn each entry into a map of strings keyed by column name, and a SimpleAdapter binds those keys
 * to view IDs.
 */
package jp.co.selnovex.satbox.magicalmagic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import jp.co.selnovex.satbox.magicalmagic.util.BaseActivity;
import jp.co.selnovex.satbox.scoreranklib.GetScoreController;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.Score;

/**
 * ランキング画面の基底クラス: ワールドランキングとMyランキングをListView(world_rank)に表示する
 */
public class HighScoreBaseActivity extends BaseActivity {
	/** 表示件数 */
	private static final int RANK = 10;
	/**
	 * Row map keys; their order must match the values passed to addRow and the view IDs passed to
	 * setList.
	 */
	private static final String[] WORLD = {"ranking", "name", "score"};
	private static final String[] LOCAL = {"ranking", "score", "datetime"};

	/**
	 * ワールドランキングを取得して表示する
	 * @param kindGames ランキングの種類
	 */
	protected void getHighScore(int kindGames) {
		final GetScoreController controller = new GetScoreController(kindGames);
		controller.setRank(RANK);
		controller.setActivity(this);
		controller.setOnFinishListener(new HttpCommunicationListener() {
			@Override
			public void onFinish(boolean result) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				// With a null list the adapter is still set with no rows, so the list shows empty.
				if (controller.getHighScoreList() != null) {
					for (Score score : controller.getHighScoreList()) {
						// One is added to getId for the shown rank, so an id of 0 shows as rank 1.
						addRow(rows, WORLD, score.getId() + 1, score.getName(), score.getScore());
					}
				}
				// On failure the toast is shown, but any rows that arrived are still displayed.
				if (!result) {
					Toast.makeText(getApplicationContext(), getString(R.string.net_failure1_1) + "\n"
							+ getString(R.string.net_failure1_2), Toast.LENGTH_SHORT).show();
				}
				setList(R.layout.list, WORLD, new int[] {R.id.ranking, R.id.name, R.id.score}, rows);
			}
		});
		controller.getHighScore();
	}

	/**
	 * ローカル(GameMyEntry)のランキングを表示する
	 * @param key 登録キー
	 */
	protected void getLocalHighScore(String key) {
		// Opening through GameMyEntry creates the table on first use; the key and score given to
		// the constructor play no part in reading.
		SQLiteDatabase db = new GameMyEntry(this, key, 0).getReadableDatabase();
		Cursor c = db.query(GameMyEntry.TABLE, new String[] {"score", "date"}, "key=?", new String[] {key},
				null, null, "score DESC", String.valueOf(RANK));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		while (c.moveToNext()) {
			// The rank comes from the zero-based cursor position, so the highest score shows as 1,
			// and equal scores still get distinct consecutive ranks.
			addRow(rows, LOCAL, c.getPosition() + 1, c.getInt(0), c.getString(1));
		}
		c.close();
		db.close();
		setList(R.layout.list_local, LOCAL, new int[] {R.id.ranking, R.id.score, R.id.datetime}, rows);
	}

	/**
	 * Pairs keys[i] with values[i] by index, so values needs at least as many items as keys; each
	 * value is turned into text with String.valueOf.
	 */
	private static void addRow(List<Map<String, String>> rows, String[] keys, Object... values) {
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < keys.length; i++) {
			row.put(keys[i], String.valueOf(values[i]));
		}
		rows.add(row);
	}

	private void setList(int layout, String[] keys, int[] ids, List<Map<String, String>> rows) {
		((ListView) findViewById(R.id.world_rank)).setAdapter(new SimpleAdapter(this, rows, layout, keys, ids));
	}
}
