/*
 * Maps each sound-effect kind to its raw audio resource, read back through getResId.
 */
package jp.co.selnovex.satbox.magicalmagic.util;

import jp.co.selnovex.satbox.magicalmagic.R;

/**
 * 効果音の種類と再生する音源
 */
public enum EffectSoundFrequency {
	Shot(R.raw.shot),
	Hit(R.raw.hit_se),
	Enemy_Destroy(R.raw.baku),
	Boss_Destroy(R.raw.boss_explode),
	Ally_Destroy(R.raw.ally_explode),
	Meteor_Destroy(R.raw.damage_se),
	Powerup(R.raw.powerup),
	Star_Item(R.raw.star),
	Flash(R.raw.flash),
	Title_SE(R.raw.se_title),
	Des(R.raw.des);

	/**
	 * Fixed per constant when the enum is loaded, so a kind's resource ID never changes.
	 */
	private final int mResId;

	private EffectSoundFrequency(int resId) {
		mResId = resId;
	}

	/**
	 * 音源のリソースID取得
	 */
	public int getResId() {
		return mResId;
	}
}
