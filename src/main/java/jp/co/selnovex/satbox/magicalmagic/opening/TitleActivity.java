/*
 * Title screen: sets up image buttons with pressed states and routes each tap through one click
 * handler to stage select, ranking select, help, the more-apps link, the home page or an exit
 * dialog, and shows the nightmare-mode notice once. Title music starts in onResume, and btnOnFlg
 * decides in onPause whether to keep it playing into the next screen and free the views, or to
 * stop it. The options menu repeats these links and toggles the SE and BGM settings.
 */
package jp.co.selnovex.satbox.magicalmagic.opening;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;

/**
 * タイトル画面
 */
public class TitleActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * True once the user chooses to leave, either by moving to another screen or by confirming
	 * exit.
	 */
	private boolean btnOnFlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title);
		// The volume keys then adjust the music stream, which is also the stream the SoundPool
		// plays effects on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setButton(R.id.start_button, R.drawable.gamestart, R.drawable.gamestart_push);
		setButton(R.id.ranking_button, R.drawable.ranking, R.drawable.ranking_push);
		setButton(R.id.help_button, R.drawable.help, R.drawable.help_push);
		setButton(R.id.moreapp_button, R.drawable.more_app, R.drawable.more_app_push);
		setButton(R.id.exit_button, R.drawable.exit, R.drawable.exit_push);
		findViewById(R.id.satbox_button).setOnClickListener(this);

		// ナイトメアモード開放のお知らせ(一度だけ)
		PreferencesManager pm = PreferencesManager.getInstance(getApplicationContext());
		// Shown only when nightmare mode is unlocked and the notice flag is not yet set. The flag
		// is written only when OK is tapped, so if the app is closed first the notice appears
		// again.
		if (pm.getNightMareFlag() && !pm.getNightmareMsgFlg()) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.nightmare);
			// Not cancelable, so back cannot close the notice without setting the flag.
			dialog.setCancelable(false);
			dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferencesManager.getInstance(getApplicationContext()).setNightmareMsgFlg();
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	private void setButton(int id, int normal, int push) {
		StateListDrawable d = new StateListDrawable();
		// Order matters: StateListDrawable uses the first matching state set, and the empty set
		// matches everything, so the pressed entry must be added first.
		d.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(push));
		d.addState(new int[0], getResources().getDrawable(normal));
		View v = findViewById(id);
		v.setBackgroundDrawable(d);
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The sound plays before dispatch on every tap, including taps that only open the exit
		// dialog.
		EffectSoundManager.getInstance(getApplicationContext()).play(EffectSoundFrequency.Title_SE);
		switch (v.getId()) {
		case R.id.start_button:
			moveTo(StageSelect.class);
			break;
		case R.id.ranking_button:
			moveTo(RankingSelect.class);
			break;
		case R.id.help_button:
			goAboutPage();
			break;
		case R.id.moreapp_button:
			moreApplicationLink();
			break;
		case R.id.satbox_button:
			goHomePage();
			break;
		case R.id.exit_button:
			exitDialog();
			break;
		}
	}

	private void moveTo(Class<?> cls) {
		// Setting the flag before finish makes onPause keep the title music running into the next
		// screen.
		btnOnFlg = true;
		startActivity(new Intent(getApplicationContext(), cls));
		finish();
	}

	private void exitDialog() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.exit_title)
		.setMessage(R.string.exit_message)
		.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag makes onPause skip its own stop, so the music is stopped here
				// explicitly.
				btnOnFlg = true;
				MusicManager.getInstance(getApplicationContext()).stop();
				finish();
			}
		})
		.setNegativeButton("NO", null)
		.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key down and consumed, so the exit dialog replaces the default back
		// behaviour.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitDialog();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// play stops any current track first, so each return to this screen starts the title music
		// from the beginning.
		MusicManager.getInstance(getApplicationContext()).play(R.raw.title_bgm, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 画面遷移時は曲を続け、画面を解放する
		if (btnOnFlg) {
			cleanupView(findViewById(R.id.root));
		} else {
			// Leaving for any other reason stops the music, and the next onResume starts it again.
			MusicManager.getInstance(getApplicationContext()).stop();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		PreferencesManager pm = PreferencesManager.getInstance(getApplicationContext());
		// Both setting items use the same on and off icons, chosen from the stored settings when
		// the menu is created.
		menu.findItem(R.id.se_setting).setIcon(pm.getSeSetting() ? R.drawable.se_on : R.drawable.se_off);
		menu.findItem(R.id.bgm_setting).setIcon(pm.getBgmSetting() ? R.drawable.se_on : R.drawable.se_off);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.finish:
			exitDialog();
			break;
		case R.id.about:
			goAboutPage();
			break;
		case R.id.satbox:
			goHomePage();
			break;
		case R.id.applink:
			moreApplicationLink();
			break;
		case R.id.se_setting:
			// The boolean result of setSE chooses the icon.
			item.setIcon(setSE() ? R.drawable.se_on : R.drawable.se_off);
			break;
		case R.id.bgm_setting:
			if (setBGM()) {
				item.setIcon(R.drawable.se_on);
				// Turning BGM on starts the title track at once; the off branch only changes the
				// icon here.
				MusicManager.getInstance(getApplicationContext()).play(R.raw.title_bgm, true);
			} else {
				item.setIcon(R.drawable.se_off);
			}
			break;
		}
		return true;
	}
}
