package com.obtetia.eyelockscanner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: the app's preferences, its sounds and the messages it shows.
 */
final class TestSupport {
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * The class that a started or stopped intent names, or null for no intent.
     */
    static String className(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets MediaPlayer.create play the app's sounds and records each player it makes.
     */
    static void registerSounds() {
        players.clear();
        for (int id : new int[] {R.raw.denied, R.raw.unlock_sound, R.raw.key_click}) {
            ShadowMediaPlayer.addMediaInfo(source(id), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    static boolean played(int rawId) {
        for (ShadowMediaPlayer player : players) {
            if (player.getDataSource().equals(source(rawId))
                    && player.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    private static DataSource source(int rawId) {
        return DataSource.toDataSource("android.resource://com.obtetia.eyelockscanner/" + rawId);
    }

    /**
     * The text of the newest snackbar on the screen, or null.
     */
    static String snackbar(Activity activity) {
        return snackbar(activity.getWindow().getDecorView());
    }

    private static String snackbar(View view) {
        String text = null;
        if (view.getId() == R.id.snackbar_text) {
            text = ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = snackbar(((ViewGroup) view).getChildAt(i));
                text = child != null ? child : text;
            }
        }
        return text;
    }
}
