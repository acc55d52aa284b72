package com.obtetia.eyelockscanner.lockservice;

import android.content.Context;
import android.media.MediaPlayer;

import com.obtetia.eyelockscanner.R;

public class Button_Sound {

	/**
	 * Plays the key click of the PIN keypad, released when it ends as Sound_Unlock does.
	 */
	public static void PlaySound(Context context)
    {
        MediaPlayer button_click = MediaPlayer.create(context, R.raw.key_click);
        button_click.start();
        button_click.setOnCompletionListener(new Sound_Unlock.ReleaseOnCompletionListener());
    }
}
