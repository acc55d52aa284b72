/*
 * Shows a full-screen PIN pad over the lock screen before opening the app whose package name is
 * held in Global.pkg_name_open. onCreate reads the PIN codes, the sound, vibration and password
 * switches and the background choice from the default shared preferences, sizes the views to the
 * screen width and wires the keypad. Every digit tap goes through pinbutton_click, which appends
 * to the pin field, refreshes the four indicator images through setpin_bg and, once four
 * characters are present, checks them in unlock_app. A match reaches onCan, which launches the
 * target app and finishes. A Home press restarts LockerService and closes the screen, and Back
 * opens MainFragmentActivity.
 */
package com.obtetia.eyelockscanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obtetia.eyelockscanner.HomeWatcher.OnHomePressedListener;
import com.obtetia.eyelockscanner.lockservice.Button_Sound;
import com.obtetia.eyelockscanner.lockservice.FirstFragment_New;
import com.obtetia.eyelockscanner.lockservice.LockerService;
import com.obtetia.eyelockscanner.lockservice.MainFragmentActivity;

public class Lock_Activity extends Activity {
    Typeface face;
    EditText unlock;
    Button no1, no2, no3, no4, no5, no6, no7, no8, no9, no0, thelock, back;
    static TableLayout keypadTable;
    ImageView edit1, edit2, edit3, edit4;
    /**
     * unlock_app accepts the entry if it equals either LOCK_PIN_CODE or DEFAULT_PIN_CODE, and
     * unlocker keeps the last entry it checked.
     */
    String savedValue, unlocker, DEFAULT_PIN_CODE, LOCK_PIN_CODE;
    TextView cancel_txt;
    RelativeLayout main_layout;
    Runnable runnable;
    /**
     * Switches loaded from preferences in onCreate, where only the value 1 turns the feature on
     * and any other value leaves it off.
     */
    int PASSWORD_ON, SOUND_ON, VIBRATION_ON;
    Vibrator vibrator;
    static Bitmap bmImg;

    SharedPreferences share;
    SharedPreferences.Editor editor;
    ImageView Image_Photo;
    /**
     * Filled by Set_Background_img from the BACKGROUND_IMG and BACKGROUND_IMG_PATH preferences.
     */
    int background_image_no;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
        // These flags let the window appear above the keyguard and ask the system to dismiss a
        // keyguard that has no security, so the PIN pad is what the user sees.
        getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.firstfragment);

        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        Image_Photo = (ImageView) findViewById(R.id.Image_Photo);

        // Must run after Image_Photo is looked up, since it sets that view's image.
        Set_Background_img();

        // Screen width drives all sizing below, so on a 1080 px wide screen each indicator is 54
        // px square, each digit button 216 px square and r3 is 972 px wide.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        face = Typeface.createFromAsset(getAssets(), "Exo-Regular.otf");
        PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
        LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
        DEFAULT_PIN_CODE = share.getString("DEFAULT_PIN_CODE", "5599");
        SOUND_ON = share.getInt("SOUND_ON", 1);
        VIBRATION_ON = share.getInt("VIBRATION_ON", 1);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        main_layout = (RelativeLayout) findViewById(R.id.main_layout);

        // With the password switch off, main_layout is hidden, yet the keypad listeners below are
        // still attached.
        if (PASSWORD_ON == 1) {
            main_layout.setVisibility(View.VISIBLE);
        } else {
            main_layout.setVisibility(View.GONE);
        }

        cancel_txt = (TextView) findViewById(R.id.cancel);
        cancel_txt.setTypeface(face);

        unlock = (EditText) findViewById(R.id.pin);
        thelock = (Button) findViewById(R.id.button1);
        back = (Button) findViewById(R.id.back);

        // edit1-4 pic size set
        edit1 = (ImageView) findViewById(R.id.edit1);
        // The view's own params object is changed in place before the first layout pass, so the
        // new sizes apply without calling setLayoutParams.
        ViewGroup.LayoutParams eparams1 = edit1.getLayoutParams();
        eparams1.width = width / 20;
        eparams1.height = width / 20;
        edit2 = (ImageView) findViewById(R.id.edit2);
        ViewGroup.LayoutParams eparams2 = edit2.getLayoutParams();
        eparams2.width = width / 20;
        eparams2.height = width / 20;
        edit3 = (ImageView) findViewById(R.id.edit3);
        ViewGroup.LayoutParams eparams3 = edit3.getLayoutParams();
        eparams3.width = width / 20;
        eparams3.height = width / 20;
        edit4 = (ImageView) findViewById(R.id.edit4);
        ViewGroup.LayoutParams eparams4 = edit4.getLayoutParams();
        eparams4.width = width / 20;
        eparams4.height = width / 20;

        RelativeLayout r3 = (RelativeLayout) findViewById(R.id.r3);
        ViewGroup.LayoutParams params11 = r3.getLayoutParams();
        params11.width = width - width / 10;

        no1 = (Button) findViewById(R.id.b1);
        ViewGroup.LayoutParams params1 = no1.getLayoutParams();
        params1.width = width / 5;
        params1.height = width / 5;
        no1.setTypeface(face);
        no2 = (Button) findViewById(R.id.b2);
        ViewGroup.LayoutParams params2 = no2.getLayoutParams();
        params2.width = width / 5;
        params2.height = width / 5;
        no2.setTypeface(face);
        no3 = (Button) findViewById(R.id.b3);
        ViewGroup.LayoutParams params3 = no3.getLayoutParams();
        params3.width = width / 5;
        params3.height = width / 5;
        no3.setTypeface(face);
        no4 = (Button) findViewById(R.id.b4);
        ViewGroup.LayoutParams params4 = no4.getLayoutParams();
        params4.width = width / 5;
        params4.height = width / 5;
        no4.setTypeface(face);
        no5 = (Button) findViewById(R.id.b5);
        ViewGroup.LayoutParams params5 = no5.getLayoutParams();
        params5.width = width / 5;
        params5.height = width / 5;
        no5.setTypeface(face);
        no6 = (Button) findViewById(R.id.b6);
        ViewGroup.LayoutParams params6 = no6.getLayoutParams();
        params6.width = width / 5;
        params6.height = width / 5;
        no6.setTypeface(face);
        no7 = (Button) findViewById(R.id.b7);
        ViewGroup.LayoutParams params7 = no7.getLayoutParams();
        params7.width = width / 5;
        params7.height = width / 5;
        no7.setTypeface(face);
        no8 = (Button) findViewById(R.id.b8);
        ViewGroup.LayoutParams params8 = no8.getLayoutParams();
        params8.width = width / 5;
        params8.height = width / 5;
        no8.setTypeface(face);
        no9 = (Button) findViewById(R.id.b9);
        ViewGroup.LayoutParams params9 = no9.getLayoutParams();
        params9.width = width / 5;
        params9.height = width / 5;
        no9.setTypeface(face);
        no0 = (Button) findViewById(R.id.b0);
        ViewGroup.LayoutParams params0 = no0.getLayoutParams();
        params0.width = width / 5;
        params0.height = width / 5;
        no0.setTypeface(face);

        // Digits 1 to 8 use named listener classes, while 9 and 0 use anonymous ones, and all of
        // them reach the same pinbutton_click.
        cancel_txt.setOnClickListener(new ClearPinListener());
        no1.setOnClickListener(new Digit1Listener());
        no2.setOnClickListener(new Digit2Listener());
        no3.setOnClickListener(new Digit3Listener());
        no4.setOnClickListener(new Digit4Listener());
        no5.setOnClickListener(new Digit5Listener());
        no6.setOnClickListener(new Digit6Listener());
        no7.setOnClickListener(new Digit7Listener());
        no8.setOnClickListener(new Digit8Listener());
        no9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pinbutton_click("9");
            }
        });
        no0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pinbutton_click("0");
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Removes only the last character, and does nothing on an empty field, then
                // redraws the indicators to match the shorter entry.
                if (unlock.getText().toString().length() > 0) {
                    String lock = unlock.getText().toString();
                    unlock.setText(lock.substring(0, lock.length() - 1));
                }
                setpin_bg();
            }
        });

        // When HomeWatcher reports a Home press, the lock service is started again and this screen
        // closes with no animation, while a long press is ignored.
        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                startService(new Intent(Lock_Activity.this, LockerService.class));
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();
    }

    protected void unlock_app() {
        unlocker = unlock.getText().toString();
        // Comparison is exact string equality, so "1234" matches only a stored "1234" and not one
        // with spaces or extra digits.
        if (unlocker.equals(LOCK_PIN_CODE) || unlocker.equals(DEFAULT_PIN_CODE)) {
            if (unlocker.equals(LOCK_PIN_CODE) || unlocker.equals(DEFAULT_PIN_CODE)) {
                onCan();
            }
        } else {
            // On a wrong PIN the message is shown on main_layout, the field is emptied and
            // setpin_bg returns all four indicators to the empty image.
            showSuperToast("Wrong PIN try again");
            unlock.setText("");
            setpin_bg();
        }
    }

    /**
     * The click sound plays on every tap when enabled, even when the field is already full.
     */
    protected void pinbutton_click(String pincode) {
        if (SOUND_ON == 1) {
            Button_Sound.PlaySound(Lock_Activity.this);
        }
        // Caps the entry at four characters, so after "123" a tap on 4 gives "1234" and a further
        // tap adds nothing.
        if (unlock.getText().toString().length() < 4) {
            unlock.setText(unlock.getText() + pincode);
        }
        // Each tap that leaves four characters schedules its own check, so a tap on a full field
        // posts unlock_app again.
        if (unlock.getText().toString().length() == 4) {
            // The 100 ms delay lets the fourth indicator be drawn filled before unlock_app either
            // clears the field or leaves the screen.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    unlock_app();
                }
            }, 100);
        }
        setpin_bg();
    }

    /**
     * Fills as many indicators, in order, as the entry has characters, for example two characters
     * give pin2 on edit1 and edit2 and pin1 on the rest, while a length of 0, or any length the
     * switch does not list, shows all four as pin1.
     */
    private void setpin_bg() {
        switch (unlock.getText().toString().length()) {
            case 1:
                edit1.setBackgroundResource(R.drawable.pin2);
                edit2.setBackgroundResource(R.drawable.pin1);
                edit3.setBackgroundResource(R.drawable.pin1);
                edit4.setBackgroundResource(R.drawable.pin1);
                break;
            case 2:
                edit1.setBackgroundResource(R.drawable.pin2);
                edit2.setBackgroundResource(R.drawable.pin2);
                edit3.setBackgroundResource(R.drawable.pin1);
                edit4.setBackgroundResource(R.drawable.pin1);
                break;
            case 3:
                edit1.setBackgroundResource(R.drawable.pin2);
                edit2.setBackgroundResource(R.drawable.pin2);
                edit3.setBackgroundResource(R.drawable.pin2);
                edit4.setBackgroundResource(R.drawable.pin1);
                break;
            case 4:
                edit1.setBackgroundResource(R.drawable.pin2);
                edit2.setBackgroundResource(R.drawable.pin2);
                edit3.setBackgroundResource(R.drawable.pin2);
                edit4.setBackgroundResource(R.drawable.pin2);
                break;
            default:
                edit1.setBackgroundResource(R.drawable.pin1);
                edit2.setBackgroundResource(R.drawable.pin1);
                edit3.setBackgroundResource(R.drawable.pin1);
                edit4.setBackgroundResource(R.drawable.pin1);
                break;
        }
    }

    /**
     * Called only after a correct PIN, it gives a 100 ms vibration when enabled, then sends a
     * PendingIntent wrapping the launch intent of the package in Global.pkg_name_open.
     */
    public void onCan() {
        if (VIBRATION_ON == 1) {
            vibrator.vibrate(100);
        }
        try {
            Intent notifIntent = getPackageManager().getLaunchIntentForPackage(Global.pkg_name_open);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifIntent, 0);
            pendingIntent.send(this, 0, notifIntent);
            // Finishing comes after a successful send, so if the PendingIntent is cancelled the
            // stack trace is printed and the lock screen stays open.
            Lock_Activity.this.finish();
        } catch (CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to MainFragmentActivity, closes this screen and turns off the
        // transition animation.
        startActivity(new Intent(Lock_Activity.this, MainFragmentActivity.class));
        finish();
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class ClearPinListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Passing null to setText leaves the field empty, which clears the whole entry at
            // once, unlike the back button.
            unlock.setText(null);
            setpin_bg();
        }
    }

    class Digit1Listener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            pinbutton_click("1");
        }
    }

    class Digit2Listener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            pinbutton_click("2");
        }
    }

    class Digit3Listener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            pinbutton_click("3");
        }
    }

    class Digit4Listener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            pinbutton_click("4");
        }
    }

    class Digit5Listener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            pinbutton_click("5");
        }
    }

    class Digit6Listener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            pinbutton_click("6");
        }
    }

    class Digit7Listener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            pinbutton_click("7");
        }
    }

    class Digit8Listener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            pinbutton_click("8");
        }
    }

    /**
     * Builds a FirstFragment_New carrying the given text under the "msg" argument key, so the
     * fragment can read it from getArguments.
     */
    public static FirstFragment_New newInstance(String text) {
        FirstFragment_New f = new FirstFragment_New();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    private void showSuperToast(String msg) {
        // The snackbar is anchored to main_layout and lasts a short time, and the "" + msg
        // concatenation turns a null message into the text "null" instead of failing.
        final Snackbar snackbar = Snackbar.make(main_layout, "" + msg, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        // Finds the snackbar's text view by its id so the message can be drawn in white.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Turns the stored background number into a drawable, with 1 as the fallback when nothing has
     * been saved.
     */
    private void Set_Background_img() {
        background_image_no = share.getInt("BACKGROUND_IMG", 1);
        path = share.getString("BACKGROUND_IMG_PATH", "");

        // Numbers do not map to drawables in name order, for example 4 shows ibg24 and 8 shows
        // ibg9.
        switch (background_image_no) {
            case 0:
                Image_Photo.setImageResource(R.drawable.ibg1);
                break;
            case 1:
                Image_Photo.setImageResource(R.drawable.ibg2);
                break;
            case 2:
                Image_Photo.setImageResource(R.drawable.ibg3);
                break;
            case 3:
                Image_Photo.setImageResource(R.drawable.ibg25);
                break;
            case 4:
                Image_Photo.setImageResource(R.drawable.ibg24);
                break;
            case 5:
                Image_Photo.setImageResource(R.drawable.ibg23);
                break;
            case 6:
                Image_Photo.setImageResource(R.drawable.ibg22);
                break;
            case 7:
                Image_Photo.setImageResource(R.drawable.ibg21);
                break;
            case 8:
                Image_Photo.setImageResource(R.drawable.ibg9);
                break;
            case 9:
                Image_Photo.setImageResource(R.drawable.ibg10);
                break;
            case 10:
                // leaves the image view unchanged
                break;
            // Any number outside 0 to 10, including a negative one, falls back to ibg1, the same
            // image as 0.
            default:
                Image_Photo.setImageResource(R.drawable.ibg1);
                break;
        }
    }
}
