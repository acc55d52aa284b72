/*
 * Robolectric tests of the path from system broadcasts to the scan lock screen, and of the
 * hold-and-release rule that opens that screen. The first two tests send screen-off and boot
 * broadcasts and read which activity or service the application was asked to start or stop. The
 * rest build MainFragmentActivity with lockScreen() and press its scan button with synthetic
 * touches while moving the main looper's clock forward. The scan bar turns green only within the
 * second chosen in LOCK_PIN_CODE, and only a release while it is green unlocks.
 */
package com.obtetia.eyelockscanner;

import static com.obtetia.eyelockscanner.TestSupport.className;
import static com.obtetia.eyelockscanner.TestSupport.played;
import static com.obtetia.eyelockscanner.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtetia.eyelockscanner.lockservice.CameraPreview;
import com.obtetia.eyelockscanner.lockservice.LockerService;
import com.obtetia.eyelockscanner.lockservice.MainFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.concurrent.TimeUnit;

/**
 * Jobs 3 and 4: the locker service and LockBoot bring up the scan lock screen, whose hold and
 * release rule opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records every activity and service start or stop that the application asks for; each
     * getNext... call takes one entry off its queue.
     */
    private final ShadowApplication shadowApp = shadowOf(app);

    @Before
    public void setUp() {
        TestSupport.registerSounds();
    }

    @Test
    public void screenOffBringsUpLockScreenWhileServiceRuns() {
        // SERVICE_ON must be 1 here; with 0, LockBoot stops the service on screen-off instead of
        // locking, as lockBootFollowsServiceOn shows.
        prefs().edit().putInt("SERVICE_ON", 1).commit();
        ServiceController<LockerService> service = Robolectric
                .buildService(LockerService.class, new Intent(app, LockerService.class)).create().startCommand(0, 1);
        // Creating the service registered LockBoot for ACTION_SCREEN_OFF, so this broadcast starts
        // the lock screen.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(MainFragmentActivity.class.getName(), className(shadowApp.getNextStartedActivity()));

        // destroy() unregisters LockBoot, so the same broadcast afterwards starts nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(className(shadowApp.getNextStartedActivity()));
    }

    @Test
    public void lockBootFollowsServiceOn() {
        prefs().edit().putInt("SERVICE_ON", 1).commit();
        // On boot with SERVICE_ON 1, LockBoot starts the lock screen and the service. The activity
        // intent carries FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from a receiver's context.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent lock = shadowApp.getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), className(lock));
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(LockerService.class.getName(), className(shadowApp.getNextStartedService()));

        // With SERVICE_ON 0, boot starts no lock screen and stops LockerService instead.
        prefs().edit().putInt("SERVICE_ON", 0).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNull(className(shadowApp.getNextStartedActivity()));
        assertEquals(LockerService.class.getName(), className(shadowApp.getNextStoppedService()));

        // A service created directly still registers LockBoot. With SERVICE_ON still 0, screen-off
        // only leads to another stop.
        Robolectric.buildService(LockerService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(className(shadowApp.getNextStartedActivity()));
        assertEquals(LockerService.class.getName(), className(shadowApp.getNextStoppedService()));
    }

    private ActivityController<MainFragmentActivity> lockScreen() {
        return Robolectric.buildActivity(MainFragmentActivity.class,
                new Intent(app, MainFragmentActivity.class)).setup();
    }

    /**
     * Finds the view that HomeKeyLocker adds, by its TYPE_APPLICATION_OVERLAY window type, which
     * is the type used from API 26 on. It returns null once unlock() has removed the view.
     */
    private static View overlay() {
        WindowManagerImpl windowManager = (WindowManagerImpl) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void lockScreenShowsBackgroundCameraAndOverlay() {
        // The background chooser's "position" in the "data" file selects the lock screen
        // background; position 2 is expected to show ibg3.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("position", 2).commit();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 faces back and camera 1 faces front, so initCamera must pass over id 0 and open
        // id 1.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        ActivityController<MainFragmentActivity> controller = lockScreen();
        MainFragmentActivity activity = controller.get();
        ImageView background = (ImageView) activity.findViewById(R.id.Image_Photo);
        assertEquals(R.drawable.ibg3, shadowOf(background.getDrawable()).getCreatedFromResId());
        ViewGroup preview = (ViewGroup) activity.findViewById(R.id.camera_preview);
        assertTrue(preview.getChildAt(0) instanceof CameraPreview);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(overlay() != null);
        // Bringing up the lock screen stops LockerService while the screen is showing.
        assertEquals(LockerService.class.getName(), className(shadowApp.getNextStoppedService()));

        // Pausing removes both the overlay and the preview view, and resuming adds the overlay
        // back.
        controller.pause();
        assertNull(overlay());
        assertEquals(0, preview.getChildCount());
        controller.resume();
        assertTrue(overlay() != null);
        controller.pause();

        // With no cameras, initCamera returns before opening anything, so no preview is added; the
        // prompt is still shown.
        ShadowCamera.clearCameraInfo();
        activity = lockScreen().get();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildCount());
        assertEquals("Place your finger to unlock", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
    }

    private static void touch(View button, int action) {
        // Builds a single-pointer event at (10, 10) with both times 0 and hands it straight to the
        // view, so the button gets it without hit testing.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private static int barBackground(MainFragmentActivity activity) {
        return shadowOf(activity.findViewById(R.id.scanningbar).getBackground()).getCreatedFromResId();
    }

    private static void hold(MainFragmentActivity activity, long millis) {
        touch(activity.findViewById(R.id.fingerButton1), MotionEvent.ACTION_DOWN);
        // Leaves the button pressed while the looper's clock runs forward by millis; nothing
        // releases it here.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Holds the scan button as a person does, until the scan bar turns green; returns how long.
     */
    private static long holdUntilGreen(MainFragmentActivity activity) {
        long start = SystemClock.uptimeMillis();
        touch(activity.findViewById(R.id.fingerButton1), MotionEvent.ACTION_DOWN);
        // Advances in 100 ms steps until the bar is green. The 30 s cap stops the loop if green
        // never comes, and the time returned then fails the caller's range check.
        while (barBackground(activity) != R.drawable.scan_green_new && SystemClock.uptimeMillis() - start < 30000) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return SystemClock.uptimeMillis() - start;
    }

    @Test
    public void releaseInTheChosenSecondUnlocksAnyOtherIsDenied() {
        // LOCK_PIN_CODE "5" sets the scan time to the fifth second, so the bar should turn green
        // between 4000 and 5000 ms of holding.
        prefs().edit().putString("LOCK_PIN_CODE", "5").putInt("SOUND_ON", 1).putInt("VIBRATION_ON", 1).commit();
        MainFragmentActivity activity = lockScreen().get();
        View button = activity.findViewById(R.id.fingerButton1);
        TextView text = (TextView) activity.findViewById(R.id.textView1);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Clears the services recorded so far, so the check at the end sees only the start caused
        // by the unlock.
        shadowApp.clearStartedServices();

        // In the first pass the release comes at 1500 ms, before green. In the second it comes a
        // second after green, when the bar is plain again. Both passes must be denied, and the
        // prompt must return in white a second later.
        for (int late = 0; late < 2; late++) {
            if (late == 0) {
                hold(activity, 1500);
            } else {
                holdUntilGreen(activity);
                ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            }
            assertEquals(R.drawable.scan_new, barBackground(activity));
            touch(button, MotionEvent.ACTION_UP);
            assertEquals("Access isDenied", text.getText().toString());
            assertEquals(Color.RED, text.getCurrentTextColor());
            assertTrue(played(R.raw.denied));
            assertFalse(activity.isFinishing());
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            assertEquals("Place your finger to unlock", text.getText().toString());
            assertEquals(Color.WHITE, text.getCurrentTextColor());
        }
        // Back is ignored, and neither failed release played the unlock sound or vibrated.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(played(R.raw.unlock_sound));
        assertFalse(shadowOf(vibrator).isVibrating());

        long held = holdUntilGreen(activity);
        // With LOCK_PIN_CODE "5" and 100 ms steps, green must first be seen between 4000 and 5000
        // ms.
        assertTrue("green in the fifth second, not after " + held + " ms", held >= 4000 && held <= 5000);
        touch(button, MotionEvent.ACTION_UP);
        assertTrue(played(R.raw.unlock_sound));
        // The release while green plays the unlock sound, vibrates for 100 ms, starts
        // LockerService again and finishes the screen.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertEquals(LockerService.class.getName(), className(shadowApp.getNextStartedService()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlockWithSoundAndVibrationOffIsSilent() {
        // With sound and vibration both off, the screen still unlocks and finishes, only without
        // feedback.
        prefs().edit().putInt("SOUND_ON", 0).putInt("VIBRATION_ON", 0).commit();
        MainFragmentActivity activity = lockScreen().get();
        holdUntilGreen(activity);
        touch(activity.findViewById(R.id.fingerButton1), MotionEvent.ACTION_UP);
        assertTrue(activity.isFinishing());
        assertFalse(played(R.raw.unlock_sound));
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
