/*
 * Kinds of voice clip the game distinguishes.
 */
package jp.co.selnovex.satbox.magicalmagic.util;

/**
 * 音声の種類
 */
public enum Voice {
	DoubleShot, BackShot, PowerShot, SpeedUp, Shield, Warning, Boss, GameStart, Nightmare,
	ShieldBroken, Black, Helper, Destroy
}
