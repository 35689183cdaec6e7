/*
 * Lookup table of seven map point coordinates.
 */
package jp.co.selnovex.satbox.magicalmagic.util;

/**
 * マップ上の地点（0:ゲーム開始, 1～6:ステージ）
 * 座標はマップ画像(map_pointer)のピクセル座標
 */
public class MapPosition {

	/**
	 * Entries are shared instances with public fields, so changing a returned Position alters the
	 * table.
	 */
	private static final Position[] POSITIONS = {
		new Position(90, 400),
		new Position(200, 320),
		new Position(330, 380),
		new Position(440, 270),
		new Position(560, 350),
		new Position(640, 220),
		new Position(720, 100),
	};

	public static int getMappositionLength() {
		return POSITIONS.length;
	}

	public static Position getStagePosition(int index) {
		// An index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
		return POSITIONS[index];
	}
}
