/*
 * Pickup kinds, from shot and shield upgrades to the coloured star variants.
 */
package jp.co.selnovex.satbox.magicalmagic.util;

/**
 * アイテムの種類
 */
public enum Item {
	Item_Point, Black, BackShot, DoubleShot, PowerShot, Box, Shield, Rainbow, Helper, SpeedUp,
	Star_Black, Star_Green, Star_Orange, Star_Pink, Star_Purple, Star_Red, Star_Yellow
}
