/*
 * Settings screen for sound and vibration flags and the unlock hint text, all kept in the default
 * shared preferences. onCreate reads SOUND_ON and VIBRATION_ON as ints where 1 means on and a
 * missing key counts as 1. It sets each checkbox from its flag and attaches a toggle listener that
 * writes 1 or 0 back and shows a short white-text Snackbar. The hint listeners write
 * UNLOCK_HINT_TEXT and then dismiss ad_conform_dialog, so that dialog and edit_txt_message must be
 * set before either listener runs.
 */
package com.obtetia.eyelockscanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdvanceActivity extends Activity {

	ImageView Image_Photo, Image_Photo_black;

	RelativeLayout help;
	CheckBox sound_chk, vibration_chk, emergency_unlock, notification_unlock;
	TextView txt_header, txt_message;
	Button btn_default, btn_no, btn_yes;
	EditText edit_txt_message;

	int background_image_no;
	int BACKGROUND_IMG;
	int VIBRATION_ON;
	int SOUND_ON;
	int NOTIFICATION_SERVICE_ON;
	String path;
	String UNLOCK_HINT_TEXT;

	SharedPreferences share;
	SharedPreferences.Editor editor;
	Dialog ad_conform_dialog;

	String header, message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advance);

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Image_Photo = (ImageView) findViewById(R.id.image_back);
		Image_Photo_black = (ImageView) findViewById(R.id.Image_Photo_black);

		path = share.getString("BACKGROUND_IMG_PATH", "");
		background_image_no = share.getInt("BACKGROUND_IMG", 1);

		SOUND_ON = share.getInt("SOUND_ON", 1);
		VIBRATION_ON = share.getInt("VIBRATION_ON", 1);
		// Falls back to the _slidetounlock resource text when no hint has been saved.
		UNLOCK_HINT_TEXT = share.getString("UNLOCK_HINT_TEXT",
				(getApplication().getResources().getString(R.string._slidetounlock)));

		vibration_chk = (CheckBox) findViewById(R.id.vibration_chk);
		vibration_chk.setChecked(true);
		// Any stored value other than 1, such as 0, leaves the box unchecked.
		if (VIBRATION_ON == 1) {
			vibration_chk.setChecked(true);
		}

		else {
			vibration_chk.setChecked(false);
		}

		vibration_chk.setOnClickListener(new VibrationToggleListener());

		sound_chk = (CheckBox) findViewById(R.id.sound_chk);
		sound_chk.setChecked(true);
		if (SOUND_ON == 1) {
			sound_chk.setChecked(true);
		}

		else {
			sound_chk.setChecked(false);
		}

		sound_chk.setOnClickListener(new SoundToggleListener());

	}

	@SuppressWarnings("deprecation")
	private void showSuperToast(String msg) {
		// Anchored on Image_Photo, so the image_back view must exist in the layout; the
		// empty-string concatenation turns a null msg into the text "null".
		Snackbar snackbar = Snackbar.make(Image_Photo, "" + msg, Snackbar.LENGTH_SHORT);

		View sbview = snackbar.getView();
		// Reaches into the Snackbar's own text view by the design library id to recolour its text.
		TextView textView = (TextView) sbview.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		snackbar.show();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	class HintSaveListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			try {

				String updated_hint_text = edit_txt_message.getText().toString();
				// An empty field stores the resource default instead of an empty string, so
				// clearing the field restores the default hint.
				if (updated_hint_text.length() == 0) {
					String default_hint_text = (getApplication().getResources()
							.getString(R.string._slidetounlock));
					editor = share.edit();
					editor.putString("UNLOCK_HINT_TEXT", default_hint_text);
					editor.commit();
					ad_conform_dialog.dismiss();
				}

				else {
					editor = share.edit();
					editor.putString("UNLOCK_HINT_TEXT", updated_hint_text);
					editor.commit();
					ad_conform_dialog.dismiss();

				}

			} catch (ActivityNotFoundException anfe) {

				// The dialog is closed in this case too.
				ad_conform_dialog.dismiss();

			}

		}

	}

	class HintResetListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Ignores the text field and stores the resource default.
			String updated_hint_text = (getApplication().getResources().getString(R.string._slidetounlock));
			editor = share.edit();
			editor.putString("UNLOCK_HINT_TEXT", updated_hint_text);
			editor.commit();
			ad_conform_dialog.dismiss();

		}

	}

	class VibrationToggleListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The click has already flipped the box when this runs, so isChecked gives the new
			// state: checking writes 1 and unchecking writes 0.
			if (vibration_chk.isChecked()) {
				editor = share.edit();
				editor.putInt("VIBRATION_ON", 1);
				editor.commit();
				showSuperToast("vibration On");
			}

			else {
				editor = share.edit();
				editor.putInt("VIBRATION_ON", 0);
				editor.commit();
				showSuperToast("vibration Off");

			}

		}
	}

	class SoundToggleListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Same rule as vibration: the new checked state maps to 1, unchecked to 0.
			if (sound_chk.isChecked()) {
				editor = share.edit();
				editor.putInt("SOUND_ON", 1);
				editor.commit();
				showSuperToast("Sound On");
			}

			else {

				editor = share.edit();
				editor.putInt("SOUND_ON", 0);
				editor.commit();
				showSuperToast("Sound Off");

			}

		}
	}
	
}
