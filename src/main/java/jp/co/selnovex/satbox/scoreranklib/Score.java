/*
 * Immutable ranking entry holding its position, score and player name.
 */
package jp.co.selnovex.satbox.scoreranklib;

import java.util.Date;

/**
 * <P>概要</P>
 * ハイスコア1件(idはランキング内の順番)
 */
public class Score {

	/**
	 * Only id, score and name are stored; the other arguments are accepted but kept nowhere.
	 */
	public Score(long id, int kindGames, long score, Date date, String name, String version) {
		_id    = id;
		_score = score;
		_name  = name;
	}

	public long getId() {
		return _id;
	}

	public long getScore() {
		return _score;
	}

	public String getName() {
		return _name;
	}

	private long _id;
	private long _score;
	private String _name;
}
