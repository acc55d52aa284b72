/*
 * Settings screen for the lock screen's personal text and theme color, saved to default
 * SharedPreferences under PERSONAL_TXT and COLOR_BG. It paints its own background from the stored
 * BACKGROUND_IMG index on create and again on every resume, so a change made on another screen
 * shows on return. Both editors open only when SERVICE_ON, read once in onCreate, equals 1;
 * otherwise a Snackbar says the locker has to be started first.
 */
package com.obtetia.eyelockscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class PersonalizationActivity extends Activity {
    RelativeLayout r_personalText, r_theme_color;
    String srt, load;
    SharedPreferences.Editor editor;
    SharedPreferences share;
    int BACKGROUND_IMG;
    String COLOR_BG, BACKGROUND_IMG_PATH, PERSONAL_TXT;
    static boolean homeclick = true;
    ImageView Image_Photo, Image_Photo_black;
    String path, picturePath;
    int SERVICE_ON;
    int background_image_no;

    /**
     * Refreshes the background before the framework resume, so the image is current whenever the
     * screen comes back to the front.
     */
    @Override
    protected void onResume() {
        Set_Background_img();
        super.onResume();
    }

    /**
     * Maps the stored BACKGROUND_IMG index to a drawable: 0 to 9 each pick a fixed image, 10
     * leaves the view as it is, and any other value falls back to ibg1. With no saved value the
     * default of 1 selects ibg2.
     */
    private void Set_Background_img() {

        background_image_no = share.getInt("BACKGROUND_IMG", 1);
        path = share.getString("BACKGROUND_IMG_PATH", "");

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

            // Index 10 changes nothing, so the view keeps its current image.
            case 10:
                break;

            default:
                Image_Photo.setImageResource(R.drawable.ibg1);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personalization);
        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Image_Photo = (ImageView) findViewById(R.id.image_back);
        Image_Photo_black = (ImageView) findViewById(R.id.Image_Photo_black);
        path = share.getString("BACKGROUND_IMG_PATH", "");
        background_image_no = share.getInt("BACKGROUND_IMG", 1);
        // share must be assigned before this call, since Set_Background_img reads from it.
        Set_Background_img();
        // Read only here, so if the service is toggled elsewhere, both gates below keep the old
        // value until this activity is created again.
        SERVICE_ON = share.getInt("SERVICE_ON", 0);
        COLOR_BG = share.getString("COLOR_BG", "");
        BACKGROUND_IMG_PATH = share.getString("BACKGROUND_IMG_PATH", "");
        PERSONAL_TXT = share.getString("PERSONAL_TXT", "");
        r_personalText = (RelativeLayout) findViewById(R.id.r_personalText);
        r_personalText.setOnClickListener(new PersonalTextClickListener());
        r_theme_color = (RelativeLayout) findViewById(R.id.r_theme_color);
        r_theme_color.setOnClickListener(new ThemeColorClickListener());
    }


    /**
     * Opens the color picker starting at white when the service is on; ColorPickListener saves the
     * chosen color.
     */
    protected void Set_Theme_Color() {
        if (SERVICE_ON == 1) {
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(PersonalizationActivity.this, Color.WHITE, new ColorPickListener());
            dialog.show();
        } else {
            showSuperToast("You have to start Pi Locker first");
        }
    }

    /**
     * Asks for free text in an EditText dialog. "Set text" saves it as typed, an empty string
     * included, and Cancel discards it. MainActivity's onCreate clears PERSONAL_TXT again on its
     * next launch.
     */
    protected void Set_PersonalText() {
        if (SERVICE_ON == 1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Personal Text");
            alert.setMessage("Please write here");
            final EditText input1 = new EditText(this);
            alert.setView(input1);
            alert.setPositiveButton("Set text", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    srt = input1.getEditableText().toString();
                    editor = share.edit();
                    editor.putString("PERSONAL_TXT", srt);
                    editor.commit();
                }
            });
            alert.setNegativeButton("Cancel", new CancelClickListener());
            alert.create().show();
        } else {
            showSuperToast("You Have To Start Lock Booster First");
        }
    }


    class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            // Stored as the decimal string of the ARGB int, so reading it back means parsing a
            // string into an int; for example opaque white, 0xFFFFFFFF, is saved as "-1".
            String newcolor = String.valueOf(color);
            editor = share.edit();
            editor.putString("COLOR_BG", newcolor);
            editor.commit();
        }

        @Override
        public void onCancel(AmbilWarnaDialog dialog) {

        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.cancel();
        }
    }

    /**
     * Anchors the Snackbar on Image_Photo, so onCreate must have looked that view up first, and
     * turns the Snackbar's text white.
     */
    private void showSuperToast(String s) {
        Snackbar snackbar = Snackbar.make(Image_Photo, "" + s, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class ThemeColorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Set_Theme_Color();
        }
    }

    class PersonalTextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Set_PersonalText();
        }
    }
}
