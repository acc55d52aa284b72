/*
 * Shows a lock screen that unlocks when the finger button is held for an exact number of seconds.
 * onCreateView stops LockerService, reads settings from the "data" preferences and the default
 * preferences, sets the background and attaches the touch listener. Pressing the button starts a
 * 30-second countdown and the scanning animations, and each timer tick writes the elapsed seconds
 * into the shared count field. On release, count is compared with pin_sec: a match calls onCan,
 * which restarts LockerService and finishes the activity, and a mismatch shows a denied message
 * for one second. onResume and onPause take and release the camera preview and the home-key lock
 * in pairs.
 */
package com.obtetia.eyelockscanner.lockservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obtetia.eyelockscanner.R;

public class FirstFragment_New extends Fragment {

    Button btn_finger;
    /**
     * Seconds held in the current press, written by MyCountDownTimer.onTick and read on ACTION_UP;
     * ACTION_DOWN does not reset it, so it keeps its last value until the new timer's first tick
     * overwrites it.
     */
    long count;
    final long interval = 1 * 1000;
    /**
     * onTick derives count from a hardcoded 30, so this 30-second duration and that constant must
     * stay equal.
     */
    final long startTime = 30 * 1000;
    ImageView Image_Photo;
    FrameLayout Get;
    RelativeLayout result, main_layout;
    int timecount = 0;
    /**
     * Static, so it is shared by every instance; each press replaces it with a new timer, and
     * ACTION_UP cancels only the latest one.
     */
    static CountDownTimer countDownTimer;
    SharedPreferences share;
    private SharedPreferences prefs;
    String DEFAULT_PIN_CODE, LOCK_PIN_CODE, COLOR_BG, BACKGROUND_IMG_PATH, unlocker, sv;
    int VIBRATION_ON, SOUND_ON, BACKGROUND_IMG, PASSWORD_ON;
    MediaPlayer accessdenied;
    SharedPreferences.Editor editor;
    Camera camera;
    private FrameLayout myCameraPreviewLayout;
    private CameraPreview myCameraPreview;
    Typeface face;
    static Bitmap bmImg;
    DisplayImageOptions image_loader_options;
    protected ImageLoader image_loader = ImageLoader.getInstance();
    Vibrator vibrator;
    CameraPreview preview;
    static TableLayout tableLayout;
    private HomeKeyLocker mHomeKeyLocker;
    static LinearLayout animatorbar;
    static TextView textView1;
    static TranslateAnimation mAnimation;
    private static ImageView lock;
    AlphaAnimation lockFadeAnimation;
    /**
     * Required hold time in seconds, parsed from LOCK_PIN_CODE.
     */
    int pin_sec;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The service stays stopped while this screen is showing; onCan starts it again before
        // finishing.
        getActivity().stopService(new Intent(getActivity(), LockerService.class));
        View v = inflater.inflate(R.layout.firstfragment_new, container, false);
        myCameraPreviewLayout = (FrameLayout) v.findViewById(R.id.camera_preview);
        Image_Photo = (ImageView) v.findViewById(R.id.Image_Photo);
        result = (RelativeLayout) v.findViewById(R.id.result);
        result.bringToFront();
        image_loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // "data" holds only the background position read by initializedMethod; all other settings
        // come from the default preferences in share.
        prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        share = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        face = Typeface.createFromAsset(getActivity().getAssets(), "Exo-Regular.otf");
        // Reads prefs, so it must run after prefs is assigned above.
        initializedMethod();
        PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
        LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
        // With the default "3" the finger must be held for 3 seconds; a stored value that is not a
        // number makes parseInt throw here.
        pin_sec = Integer.parseInt(LOCK_PIN_CODE);
        DEFAULT_PIN_CODE = share.getString("DEFAULT_PIN_CODE", "5599");
        SOUND_ON = share.getInt("SOUND_ON", 1);
        VIBRATION_ON = share.getInt("VIBRATION_ON", 1);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        main_layout = (RelativeLayout) v.findViewById(R.id.main_layout);
        main_layout.setVisibility(View.VISIBLE);
        btn_finger = (Button) v.findViewById(R.id.fingerButton1);
        // The finger target is one third of the screen height; the scanning bar's travel below is
        // sized to match it.
        btn_finger.setHeight(height / 3);
        animatorbar = (LinearLayout) v.findViewById(R.id.scanningbar);
        textView1 = (TextView) v.findViewById(R.id.textView1);
        lock = (ImageView) v.findViewById(R.id.lock1);
        // The bar moves down height/3 minus height/20, so it stays inside the button. For example,
        // a 1920 px screen gives 640 - 96 = 544 px.
        mAnimation = new TranslateAnimation(0, 0, 0, (height / 3) - (height / 20));
        mAnimation.setDuration(1000);
        mAnimation.setFillAfter(true);
        // REVERSE makes the bar bounce back up instead of jumping to the top.
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        animatorbar.setAnimation(mAnimation);
        btn_finger.setOnTouchListener(new FingerTouchListener());
        mHomeKeyLocker = new HomeKeyLocker();
        mHomeKeyLocker.lock(getActivity());
        return v;
    }

    /**
     * Maps the stored position 0–9 to a background drawable. Every branch reads the same key, so
     * the different defaults only matter when the key is missing, and then the first read returns
     * 0 and picks ibg1. Values outside 0–9 also fall through to ibg1.
     */
    private void initializedMethod() {
        if (prefs.getInt("position", 0) == 0) {
            Image_Photo.setImageResource(R.drawable.ibg1);
        } else if (prefs.getInt("position", 1) == 1) {
            Image_Photo.setImageResource(R.drawable.ibg2);
        } else if (prefs.getInt("position", 2) == 2) {
            Image_Photo.setImageResource(R.drawable.ibg3);
        } else if (prefs.getInt("position", 3) == 3) {
            Image_Photo.setImageResource(R.drawable.ibg25);
        } else if (prefs.getInt("position", 4) == 4) {
            Image_Photo.setImageResource(R.drawable.ibg24);
        } else if (prefs.getInt("position", 5) == 5) {
            Image_Photo.setImageResource(R.drawable.ibg23);
        } else if (prefs.getInt("position", 6) == 6) {
            Image_Photo.setImageResource(R.drawable.ibg22);
        } else if (prefs.getInt("position", 7) == 7) {
            Image_Photo.setImageResource(R.drawable.ibg21);
        } else if (prefs.getInt("position", 8) == 8) {
            Image_Photo.setImageResource(R.drawable.ibg9);
        } else if (prefs.getInt("position", 9) == 9) {
            Image_Photo.setImageResource(R.drawable.ibg10);
        } else {
            Image_Photo.setImageResource(R.drawable.ibg1);
        }
    }

    /**
     * Returns false so each event also goes to the button's own touch handling; the button, being
     * clickable, accepts the press and ACTION_UP still arrives.
     */
    class FingerTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    countDownTimer = new MyCountDownTimer(startTime, interval);
                    countDownTimer.start();
                    animatorbar.setVisibility(View.VISIBLE);
                    animatorbar.startAnimation(mAnimation);
                    timecount = 0;
                    textView1.setText("Scanning....");
                    btn_finger.setBackgroundResource(R.drawable.finger_new);
                    lockFadeAnimation = new AlphaAnimation(1.0F, 0.0F);
                    lockFadeAnimation.setDuration(1000L);
                    lockFadeAnimation.setFillAfter(true);
                    // A repeat count of n plays the 1-second fade n + 1 times. For example,
                    // pin_sec 3 gives four fades, or about 4 seconds, before ScanAnimationListener
                    // clears it.
                    lockFadeAnimation.setRepeatCount(pin_sec);
                    textView1.setTextColor(Color.WHITE);
                    lock.setAlpha(255);
                    lock.startAnimation(lockFadeAnimation);
                    lockFadeAnimation.setAnimationListener(new ScanAnimationListener());
                    break;
                case MotionEvent.ACTION_UP:
                    countDownTimer.cancel();
                    // Only an exact match unlocks, so releasing too late fails just like releasing
                    // too early. With pin_sec 3, the release must come while the last tick set
                    // count to 3.
                    if (count == pin_sec) {
                        if (SOUND_ON == 1) {
                            Sound_Unlock.PlaySound(getActivity());
                        }
                        onCan();
                    } else {
                        animatorbar.setVisibility(View.GONE);
                        animatorbar.clearAnimation();
                        btn_finger.setBackgroundResource(R.drawable.finger_new);
                        lock.clearAnimation();
                        if (SOUND_ON == 1) {
                            // A new player is created for each denial, and
                            // ReleaseOnCompletionListener frees it once the clip ends.
                            accessdenied = MediaPlayer.create(getActivity()
                                    .getApplicationContext(), R.raw.denied);
                            accessdenied.start();
                            accessdenied.setOnCompletionListener(new Sound_Unlock.ReleaseOnCompletionListener());
                        }
                        textView1.setText("Access isDenied");
                        textView1.setTextColor(Color.RED);
                        // After one second, ResetTextTask restores the white prompt in place of
                        // the red denial text.
                        new Handler().postDelayed(new ResetTextTask(), 1000l);
                    }
                    try {
                        lock.clearAnimation();
                    } catch (Exception r) {
                        r.toString();
                    }
                    break;
            }
            return false;
        }

        class ResetTextTask implements Runnable {

            @Override
            public void run() {
                textView1.setTextColor(Color.WHITE);
                textView1.setText("Place your finger to unlock");
            }
        }

        /**
         * Only onAnimationEnd does work: when the repeats run out, it clears the lock's fade so it
         * does not stay at the faded end state.
         */
        class ScanAnimationListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    lock.clearAnimation();
                } catch (Exception r) {
                    r.toString();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }
    }

    /**
     * onFinish does nothing, so after 30 seconds count keeps the value from the last tick.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts remaining time to elapsed whole seconds. For example, 27000 ms left gives
            // 30 - 27 = 3, and with pin_sec 3 the bar turns green to show that releasing now
            // unlocks.
            count = (30 - (millisUntilFinished / 1000));
            if (count == pin_sec) {
                animatorbar.setBackgroundResource(R.drawable.scan_green_new);
            } else {
                animatorbar.setBackgroundResource(R.drawable.scan_new);
            }
        }
    }

    protected void unlock_app() {
        // A PIN matching neither LOCK_PIN_CODE nor DEFAULT_PIN_CODE shows a snackbar; in every
        // other case the flow ends in onCan.
        if (!unlocker.equals(LOCK_PIN_CODE) && !unlocker.equals(DEFAULT_PIN_CODE)) {
            showSuperToast("Wrong PIN try again");
        } else if (!unlocker.equals(LOCK_PIN_CODE) && !unlocker.equals(DEFAULT_PIN_CODE)) {
            if (unlocker.equals(DEFAULT_PIN_CODE) || unlocker.equals(LOCK_PIN_CODE)) {
                sv = getActivity().getIntent().getStringExtra("sv");
                Intent i = new Intent();
                i.setClass(getActivity().getBaseContext(), LockerService.class);
                getActivity().startService(i);
                Intent LaunchIntent = getActivity().getPackageManager()
                        .getLaunchIntentForPackage(sv);
                LaunchIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(LaunchIntent);
                onCan();
            }
        } else {
            onCan();
        }
    }

    /**
     * Plays the key click sound when sound is enabled.
     */
    protected void pinbutton_click(String pincode) {
        if (SOUND_ON == 1)
            Button_Sound.PlaySound(getActivity());
    }

    /**
     * Completes an unlock: a 100 ms vibration if enabled, then LockerService is restarted and the
     * host activity is finished.
     */
    public void onCan() {
        if (VIBRATION_ON == 1) {
            vibrator.vibrate(100);
        }
        sv = getActivity().getIntent().getStringExtra("sv");
        getActivity().startService(new Intent(getActivity(), LockerService.class));
        getActivity().finish();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            lock.clearAnimation();
            mAnimation.cancel();
        } catch (Exception r) {
            r.toString();
        }
    }

    /**
     * Stores text in the arguments under "msg".
     */
    public static FirstFragment_New newInstance(String text) {
        FirstFragment_New f = new FirstFragment_New();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    /**
     * The snackbar is anchored to main_layout and its text is forced to white.
     */
    private void showSuperToast(String msg) {
        Snackbar snackbar = Snackbar.make(main_layout, "" + msg, Snackbar.LENGTH_SHORT);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Static, so callers need no instance; it acts on the static views of the most recently
     * created fragment, and the catch absorbs the exception thrown when those views are not set
     * yet.
     */
    public static void stopanimation() {
        try {
            lock.clearAnimation();
            animatorbar.setVisibility(View.GONE);
            animatorbar.clearAnimation();
            textView1.setTextColor(Color.WHITE);
            textView1.setText("Place your finger to unlock");
        } catch (Exception r) {
            r.toString();
        }
    }

    @Override
    public void onPause() {
        // The camera is released on every pause and the preview is dropped, so onResume always
        // builds a fresh preview for the newly opened camera.
        CameraManager.getInstance().releaseCamera();
        myCameraPreviewLayout.removeView(myCameraPreview);
        myCameraPreview = null;
        // Releases the home-key lock taken in onCreateView; onResume takes it again.
        mHomeKeyLocker.unlock();
        try {
            lock.clearAnimation();
            mAnimation.cancel();
        } catch (Exception r) {
            r.toString();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mHomeKeyLocker.lock(getActivity());
        try {
            // If camera setup fails or returns no camera, the screen works without a preview; the
            // catch only logs the error.
            CameraManager.getInstance().initCamera(getActivity());
            if (CameraManager.getInstance().getCamera() != null) {
                // Rotates the preview by 90 degrees to fit the portrait layout.
                CameraManager.getInstance().getCamera().setDisplayOrientation(90);
                myCameraPreview = new CameraPreview(getActivity(), CameraManager.getInstance().getCamera());
                myCameraPreviewLayout.addView(myCameraPreview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
