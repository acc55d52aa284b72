/*
 * Each PlaySound call plays the unlock clip in a new MediaPlayer, and ReleaseOnCompletionListener
 * frees that player when playback ends, so callers keep no reference. FirstFragment_New also
 * attaches this listener to its denied sound.
 */
package com.obtetia.eyelockscanner.lockservice;

import android.content.Context;
import android.media.MediaPlayer;

import com.obtetia.eyelockscanner.R;

public class Sound_Unlock {
	
	public static void PlaySound(Context context) 
    {
        MediaPlayer button_click = MediaPlayer.create(context, R.raw.unlock_sound);
        button_click.start();
        button_click.setOnCompletionListener(new Sound_Unlock.ReleaseOnCompletionListener());
    }
	  
    /**
     * Releasing on completion frees each short-lived player exactly once, after its clip has
     * finished.
     */
    static class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    mp.release();
                }
            }
	
}
