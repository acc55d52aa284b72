/*
 * Home screen that turns a LockerService on or off and opens the security, background, advanced,
 * help and lock-now screens. The on/off state lives in default SharedPreferences under SERVICE_ON
 * (1 on, 0 off): onCreate restarts the service when it reads 1, and the checkbox listener and
 * onActivityResult write the key back. On API 23 and later a toggle first needs the
 * draw-over-other-apps permission, so it may detour through system settings and finish in
 * onActivityResult. Facebook and AdMob interstitials are loaded in onCreate and shown from some
 * click handlers, and each is reloaded after use.
 */
package com.obtetia.eyelockscanner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.obtetia.eyelockscanner.lockservice.LockerService;
import com.obtetia.eyelockscanner.lockservice.MainFragmentActivity;

import java.util.ArrayList;

public class MainActivity extends Activity {

    /**
     * Request code shared by both overlay-permission requests; onActivityResult acts only on
     * results that carry it.
     */
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 101;
    /**
     * Copy of the SERVICE_ON preference taken once in onCreate, where 1 means the locker service
     * should run; later toggles update the preference, not this field.
     */
    int SERVICE_ON;
    int HELP_OPEN;
    RelativeLayout r_security, r_SetBackground, r_advance, help;
    LinearLayout r_lock_now;
    CheckBox chk_on_off;
    Dialog ad_conform_dialog;
    Button btn_yes, btn_no;
    Typeface face;
    SharedPreferences share;
    SharedPreferences.Editor editor;
    RecordHolder RecordHolder;
    ArrayList<Integer> random;
    GridView gridView;
    TextView txt_header, txt_message;
    ImageView rateus, privacy, Image_Photo, Image_Photo_black;
    String header, message;
    String app_pakage;
    String pakage_name, entity_string;
    com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    /**
     * Facebook interstitial, replaced by a newly built and loading instance each time one is
     * shown.
     */
    InterstitialAd interstitialAd;

    /**
     * Builds a Facebook interstitial for the interstitial_fb placement and starts loading it. The
     * listener reacts to no event, so a failed load only leaves isAdLoaded false and nothing is
     * shown later.
     */
    private void LoadFBInterestial() {
        interstitialAd = new InterstitialAd(MainActivity.this, getString(R.string.interstitial_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        interstitialAd.loadAd();
    }

    private void showFBInterestial() {
        // Show the ad when it's done loading, then load the next one.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // The shown instance is replaced at once by a newly loading one, so a later call has
            // an ad to show.
            interstitialAd.show();
            LoadFBInterestial();
        }
    }

    /**
     * Creates and configures the AdMob interstitial without loading or showing it. The caller
     * must store the result in mInterstitialAdMob.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        final com.google.android.gms.ads.InterstitialAd interstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next ad once this one is closed.
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAdMob;
    }

    /**
     * Requires mInterstitialAdMob to be set. The same object is reloaded after each close, through
     * the listener in createAdmobFullAd.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void ShowGoogleInterstitial() {
        // If the AdMob ad is still loading or its load failed, nothing is shown and the click goes
        // on without an ad.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    int BACKGROUND_IMG;
    String COLOR_BG, path;
    int background_image_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        LoadFBInterestial();
        // Order matters: loadAdmobAd dereferences mInterstitialAdMob, so the field must be
        // assigned before that call.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        pakage_name = getPackageName().trim();
        Image_Photo = (ImageView) findViewById(R.id.image_back);
        Image_Photo_black = (ImageView) findViewById(R.id.Image_Photo_black);
        path = share.getString("BACKGROUND_IMG_PATH", "");
        background_image_no = share.getInt("BACKGROUND_IMG", 1);
        SERVICE_ON = share.getInt("SERVICE_ON", 0);
        HELP_OPEN = share.getInt("HELP", 0);
        editor = share.edit();
        // Each launch overwrites these two keys, so personal text saved in PersonalizationActivity
        // is cleared here and the default PIN is written again.
        editor.putString("PERSONAL_TXT", "");
        editor.putString("DEFAULT_PIN_CODE", "5599");
        editor.commit();
        face = Typeface.createFromAsset(getAssets(), "iossubmain.otf");
        r_security = (RelativeLayout) findViewById(R.id.r_security);
        r_SetBackground = (RelativeLayout) findViewById(R.id.r_SetBackground);
        r_advance = (RelativeLayout) findViewById(R.id.r_advance);
        r_lock_now = (LinearLayout) findViewById(R.id.r_lock_now);
        help = (RelativeLayout) findViewById(R.id.r_help);
        chk_on_off = (CheckBox) findViewById(R.id.chk_on_off);
        // This initial true is always replaced by the branch below, which sets the box from the
        // stored state.
        chk_on_off.setChecked(true);
        // With a stored 1 the service is started again on every launch; with 0 it is left as it
        // is, not stopped.
        if (SERVICE_ON == 1) {
            showSuperToast("Service Already Start.");
            chk_on_off.setChecked(true);
            startService(new Intent(this, LockerService.class));
        } else {
            showSuperToast("Service Not Start.");
            chk_on_off.setChecked(false);
        }
        chk_on_off.setOnClickListener(new ServiceToggleListener());
        r_security.setOnClickListener(new SecurityClickListener());
        help.setOnClickListener(new HelpClickListener());
        r_SetBackground.setOnClickListener(new BackgroundClickListener());
        r_advance.setOnClickListener(new AdvanceClickListener());
        r_lock_now.setOnClickListener(new OpenLockerListener());
    }

    /**
     * Opens the overlay-permission settings screen when the permission is missing on API 23 and
     * later, and its outcome arrives in onActivityResult under the same request code. Below API
     * 23, or with the permission already granted, it does nothing.
     */
    public void checkPermission() {
        // check if we already  have permission to draw over other apps
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(MainActivity.this)) {
                // if not construct intent to request permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // request permission via start activity for result
                startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Shows a short Snackbar anchored on r_SetBackground and turns the design library's
     * snackbar_text view white. The anchor must already have been found in onCreate before this is
     * called.
     */
    private void showSuperToast(String s) {
        Snackbar snackbar = Snackbar.make(r_SetBackground, "" + s, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * TargetApi(23) covers canDrawOverlays, which exists only from API 23; both places that issue
     * this request code check for API 23 first.
     */
    @TargetApi(23)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            // check once again if we have permission
            if (!Settings.canDrawOverlays(MainActivity.this)) {
                // if not, the toggle is declined: the box shows the stored state again
                chk_on_off.setChecked(share.getInt("SERVICE_ON", 0) == 1);
            } else {
                // Permission granted: the checkbox still holds the state the user clicked toward,
                // so it decides between start and stop. Example: stored 0, the user checks the
                // box, grants the permission and returns; the box is checked, so 1 is saved and
                // the service starts.
                if (chk_on_off.isChecked()) {
                    editor = share.edit();
                    editor.putInt("SERVICE_ON", 1);
                    editor.commit();
                    startService(new Intent(this, LockerService.class));
                    showSuperToast("Service Start.");
                } else {
                    editor = share.edit();
                    editor.putInt("SERVICE_ON", 0);
                    editor.commit();
                    stopService(new Intent(this, LockerService.class));
                    showSuperToast("Service Stop.");
                }
            }
        }
    }

    /**
     * Opens the help screen, then shows an AdMob interstitial if one is ready; the zero transition
     * turns off the activity animation.
     */
    class HelpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, help.class));
            ShowGoogleInterstitial();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Pairs an app icon view with the view for its name.
     */
    static class RecordHolder {
        ImageView appIcon;
        TextView appName;
    }

    class SecurityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, SecurityActivity.class));
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The CheckBox has already flipped its checked state when this runs, so isChecked() gives the
     * state the user wants. A loaded Facebook interstitial is shown first.
     */
    class ServiceToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showFBInterestial();
            if (Build.VERSION.SDK_INT >= 23) {
                // Without the overlay permission nothing is saved or started yet; the box keeps
                // its new state until onActivityResult applies it or rolls it back.
                if (!Settings.canDrawOverlays(MainActivity.this)) {
                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    // request permission via start activity for result
                    startActivityForResult(intent1, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                }else{
                    if(chk_on_off.isChecked()){
                        editor = share.edit();
                        editor.putInt("SERVICE_ON", 1);
                        editor.commit();
                        startService(new Intent(MainActivity.this, LockerService.class));
                        showSuperToast("Service Start.");
                    }else{
                        editor = share.edit();
                        editor.putInt("SERVICE_ON", 0);
                        editor.commit();
                        stopService(new Intent(MainActivity.this, LockerService.class));
                        showSuperToast("Service Stop.");
                    }
                }
            }else{
                // Below API 23 no overlay permission is requested, so the new state is saved and
                // applied at once.
                if(chk_on_off.isChecked()){
                    editor = share.edit();
                    editor.putInt("SERVICE_ON", 1);
                    editor.commit();
                    startService(new Intent(MainActivity.this, LockerService.class));
                    showSuperToast("Service Start.");
                }else{
                    editor = share.edit();
                    editor.putInt("SERVICE_ON", 0);
                    editor.commit();
                    stopService(new Intent(MainActivity.this, LockerService.class));
                    showSuperToast("Service Stop.");
                }
            }
        }
    }

    /**
     * Closes ad_conform_dialog, which has to be created before this listener is attached to a
     * button.
     */
    class DismissDialogListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ad_conform_dialog.dismiss();
        }
    }

    /**
     * Starts the background picker, then shows the Facebook interstitial if one has loaded.
     */
    class BackgroundClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, Background_Activity_2.class));
            showFBInterestial();
            overridePendingTransition(0, 0);
        }
    }

    class AdvanceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, AdvanceActivity.class));
            ShowGoogleInterstitial();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the locker screen directly, without checking whether the service is on or the overlay
     * permission is held.
     */
    class OpenLockerListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, MainFragmentActivity.class));
            overridePendingTransition(0, 0);
        }
    }
}
