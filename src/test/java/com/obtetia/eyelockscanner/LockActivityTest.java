/*
 * Robolectric tests that drive Lock_Activity through its keypad, dot row and exits. Each test
 * writes its settings with prefs() before open() builds a new screen, and later settings are
 * checked on a fresh instance. type() clicks digit keys and then lets delayed main-looper work
 * run, and dots() reads which drawable each of the four dots was made from. The tests cover
 * showing and hiding of the keypad, filling and clearing the dots, accepted and refused PINs, and
 * what the home key and back start.
 */
package com.obtetia.eyelockscanner;

import static com.obtetia.eyelockscanner.TestSupport.className;
import static com.obtetia.eyelockscanner.TestSupport.played;
import static com.obtetia.eyelockscanner.TestSupport.prefs;
import static com.obtetia.eyelockscanner.TestSupport.snackbar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtetia.eyelockscanner.lockservice.LockerService;
import com.obtetia.eyelockscanner.lockservice.MainFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Job 11: the PIN lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {
    /**
     * Index i holds the button for digit i, so type() can index it by digit - '0'; for example '7'
     * - '0' = 7 picks R.id.b7.
     */
    private static final int[] DIGITS = {R.id.b0, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6,
            R.id.b7, R.id.b8, R.id.b9};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.registerSounds();
        // Every test starts with PIN security on; keypadAndBackgroundFollowSettings switches it
        // off later to see the keypad hidden.
        prefs().edit().putInt("PASSWORD_ON", 1).commit();
    }

    private Lock_Activity open() {
        // setup() takes the activity through create, start and resume, so each call gives a
        // visible screen built from the preferences stored at that moment.
        return Robolectric.buildActivity(Lock_Activity.class, new Intent(app, Lock_Activity.class)).setup().get();
    }

    private static void type(Lock_Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            // Only the characters '0' to '9' are valid here; any other character gives an index
            // outside DIGITS and throws ArrayIndexOutOfBoundsException.
            activity.findViewById(DIGITS[digit - '0']).performClick();
        }
        // Moves the main looper's clock 100 ms past the last click, so work the clicks posted with
        // a delay has run before the test checks state.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static int[] dots(Lock_Activity activity) {
        int[] ids = {R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4};
        int[] dots = new int[4];
        for (int i = 0; i < 4; i++) {
            // A dot is compared by the resource its background came from: pin1 for an empty dot
            // and pin2 for a filled one, as digitsFillDotsBackAndCancelClear shows.
            dots[i] = shadowOf(activity.findViewById(ids[i]).getBackground()).getCreatedFromResId();
        }
        return dots;
    }

    @Test
    public void keypadAndBackgroundFollowSettings() {
        // With BACKGROUND_IMG 4 stored, the screen is expected to show drawable ibg24 behind the
        // keypad.
        prefs().edit().putInt("BACKGROUND_IMG", 4).commit();
        Lock_Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        for (int digit : DIGITS) {
            // Each digit key must have b1's width, so all ten keys are the same size.
            assertEquals(activity.findViewById(R.id.b1).getLayoutParams().width,
                    activity.findViewById(digit).getLayoutParams().width);
        }
        ImageView background = (ImageView) activity.findViewById(R.id.Image_Photo);
        assertEquals(R.drawable.ibg24, shadowOf(background.getDrawable()).getCreatedFromResId());

        // Changing PASSWORD_ON after open() does not affect that screen, so a new screen is opened
        // to see main_layout become GONE.
        prefs().edit().putInt("PASSWORD_ON", 0).commit();
        assertEquals(View.GONE, open().findViewById(R.id.main_layout).getVisibility());
    }

    @Test
    public void digitsFillDotsBackAndCancelClear() {
        Lock_Activity activity = open();
        // Two digits fill the first two dots, giving {pin2, pin2, pin1, pin1}. Back removes only
        // the last digit, giving {pin2, pin1, pin1, pin1}. Cancel after a third digit empties
        // every dot and the pin field.
        type(activity, "12");
        assertTrue(played(R.raw.key_click));
        int pin1 = R.drawable.pin1, pin2 = R.drawable.pin2;
        assertArrayEquals(new int[] {pin2, pin2, pin1, pin1}, dots(activity));
        activity.findViewById(R.id.back).performClick();
        assertArrayEquals(new int[] {pin2, pin1, pin1, pin1}, dots(activity));
        type(activity, "3");
        activity.findViewById(R.id.cancel).performClick();
        assertArrayEquals(new int[] {pin1, pin1, pin1, pin1}, dots(activity));
        assertEquals("", ((EditText) activity.findViewById(R.id.pin)).getText().toString());
    }

    @Test
    public void storedOrDefaultPinOpensTheApp() {
        prefs().edit().putString("LOCK_PIN_CODE", "2468").putInt("VIBRATION_ON", 1).commit();
        // A new screen is built for each PIN because an accepted PIN finishes the current one.
        for (String pin : new String[] {"2468", "5599"}) {
            Lock_Activity activity = open();
            type(activity, pin);
            // VIBRATION_ON 1 makes an accepted PIN vibrate for 100 ms before MainActivity starts.
            assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
            assertEquals(MainActivity.class.getName(), className(shadowOf(app).getNextStartedActivity()));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void wrongPinIsRefusedAndCleared() {
        Lock_Activity activity = open();
        type(activity, "1357");
        // Runs the rest of the queued work, so the refusal message has appeared before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Wrong PIN try again", snackbar(activity));
        // A refused PIN clears all four dots, and the screen stays open for another try.
        assertArrayEquals(new int[] {R.drawable.pin1, R.drawable.pin1, R.drawable.pin1, R.drawable.pin1}, dots(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeRestartsServiceAndBackOpensScanLock() {
        Lock_Activity activity = open();
        // This is the close-system-dialogs broadcast with reason "homekey" that HomeWatcher
        // reports as a home press. The screen answers by starting LockerService again and
        // finishing.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertEquals(LockerService.class.getName(), className(shadowOf(app).getNextStartedService()));
        assertTrue(activity.isFinishing());

        activity = open();
        // Back does not return to the app; it opens the scan lock screen and finishes this one.
        activity.onBackPressed();
        assertEquals(MainFragmentActivity.class.getName(), className(shadowOf(app).getNextStartedActivity()));
        assertTrue(activity.isFinishing());
    }
}
