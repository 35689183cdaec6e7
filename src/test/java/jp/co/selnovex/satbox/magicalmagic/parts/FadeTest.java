package jp.co.selnovex.satbox.magicalmagic.parts;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FadeTest {
	/** 開始時の黒画面が明けてプレイ画面が見えるようになる */
	@Test
	public void openingFadeEnds() {
		Fade fade = new Fade(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 60 && !fade.getEnd(0); i++) fade.move();
		assertTrue(fade.getEnd(0));
	}
}
