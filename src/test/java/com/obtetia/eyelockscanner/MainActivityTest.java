/*
 * Robolectric tests of the main screen and its service toggle. launch() gets the launcher intent
 * from the package manager instead of naming a class, so the tests start whatever activity the
 * manifest marks as the launcher. They check the start-up snackbar and checkbox against the stored
 * SERVICE_ON value, which screen each row starts, and how chk_on_off writes SERVICE_ON and starts
 * or stops LockerService. The toggle depends on the draw-over-apps permission, which
 * ShadowSettings fakes.
 */
package com.obtetia.eyelockscanner;

import static com.obtetia.eyelockscanner.TestSupport.className;
import static com.obtetia.eyelockscanner.TestSupport.prefs;
import static com.obtetia.eyelockscanner.TestSupport.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;

import com.obtetia.eyelockscanner.lockservice.LockerService;
import com.obtetia.eyelockscanner.lockservice.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * Jobs 1 and 2: the main screen and its service toggle.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name in the launcher intent, and setup() brings it to the
        // resumed state.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs the work posted during start-up, such as the snackbar, before the caller checks it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void launcherOpensMainScreen() throws Exception {
        Activity activity = launch();
        assertEquals("Service Not Start.", snackbar(activity));
        assertFalse(((CheckBox) activity.findViewById(R.id.chk_on_off)).isChecked());
        // With SERVICE_ON never stored, launching starts no service.
        assertNull(className(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void storedServiceOnStartsLockerServiceAgain() throws Exception {
        // A stored SERVICE_ON of 1 ticks the box and starts LockerService again on every launch.
        prefs().edit().putInt("SERVICE_ON", 1).commit();
        Activity activity = launch();
        assertEquals("Service Already Start.", snackbar(activity));
        assertTrue(((CheckBox) activity.findViewById(R.id.chk_on_off)).isChecked());
        assertEquals(LockerService.class.getName(), className(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        Activity activity = launch();
        // rows[i] must start screens[i]; the two arrays are paired by index.
        int[] rows = {R.id.r_security, R.id.r_SetBackground, R.id.r_advance, R.id.r_help, R.id.r_lock_now};
        Class<?>[] screens = {SecurityActivity.class, Background_Activity_2.class, AdvanceActivity.class,
                help.class, MainFragmentActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), className(shadowOf(activity).getNextStartedActivity()));
        }
    }

    @Test
    public void toggleWithOverlayPermissionSwitchesService() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = launch();
        CheckBox box = (CheckBox) activity.findViewById(R.id.chk_on_off);

        box.performClick();
        ShadowLooper.idleMainLooper();
        // The -1 default tells a value that was never written apart from a stored 0.
        assertEquals(1, prefs().getInt("SERVICE_ON", -1));
        assertEquals(LockerService.class.getName(), className(shadowOf(app).getNextStartedService()));
        assertEquals("Service Start.", snackbar(activity));

        box.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, prefs().getInt("SERVICE_ON", -1));
        assertEquals(LockerService.class.getName(), className(shadowOf(app).getNextStoppedService()));
        assertEquals("Service Stop.", snackbar(activity));
    }

    @Test
    public void toggleWithoutPermissionAsksForItThenApplies() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        Activity activity = launch();
        CheckBox box = (CheckBox) activity.findViewById(R.id.chk_on_off);
        box.performClick();
        // Without the permission, the click opens the system overlay-permission screen with
        // request code 101 instead of toggling.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(101, request.requestCode);
        // While the request is pending, SERVICE_ON stays unwritten and no service starts.
        assertEquals(-1, prefs().getInt("SERVICE_ON", -1));
        assertNull(className(shadowOf(app).getNextStartedService()));

        // A cancelled result, with the permission still missing, makes no new request, leaves the
        // box unticked and writes nothing.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(box.isChecked());
        assertEquals(-1, prefs().getInt("SERVICE_ON", -1));

        box.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        // The permission is granted before RESULT_OK arrives, so the pending toggle goes through:
        // SERVICE_ON becomes 1, the service starts and "Service Start." is shown.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, prefs().getInt("SERVICE_ON", -1));
        assertEquals(LockerService.class.getName(), className(shadowOf(app).getNextStartedService()));
        assertEquals("Service Start.", snackbar(activity));
    }
}
