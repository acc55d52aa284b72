/*
 * Lets the user switch a stored PASSWORD_ON flag on or off and pick a scan time from 1 to 10
 * seconds, saving both in the app's default SharedPreferences under the keys PASSWORD_ON and
 * LOCK_PIN_CODE. onCreate loads the stored values, sets the checkbox and wires the two rows and
 * the checkbox to listeners. Each listener re-reads LOCK_PIN_CODE from preferences before
 * deciding, so it sees what an earlier dialog committed. ConfirmClearDialog builds the
 * number-picker dialog, whose Yes and No listeners act through the shared np, clear_dialog and
 * editor fields. A second set of AlertDialogs reads a 4-digit pin, and results are reported
 * through showSuperToast.
 */
package com.obtetia.eyelockscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SecurityActivity extends Activity {
    String path;
    int background_image_no;
    ImageView Image_Photo;
    ImageView Image_Photo_black;
    EditText input1;
    CheckBox pass_on_off;

    int BACKGROUND_IMG;
    /**
     * Loaded once in onCreate; OldPinCheckListener accepts it as an alternative to the stored
     * LOCK_PIN_CODE.
     */
    String DEFAULT_PIN_CODE;
    /**
     * In-memory copy of the LOCK_PIN_CODE preference, refreshed from share before most decisions.
     */
    String LOCK_PIN_CODE;
    /**
     * Read only in onCreate: 1 means on, and any other value is treated as off.
     */
    int PASSWORD_ON;
    RelativeLayout r_security;
    RelativeLayout r_security_reset;
    NumberPicker np;
    Button btn_yes, btn_no;
    TextView txt_header;
    TextView txt_message;
    TextView txt_message2;
    String message1;
    String message2;
    /**
     * Replaced on every ConfirmClearDialog call, so YesClickListener and NoClickListener dismiss
     * the most recently built dialog.
     */
    Dialog clear_dialog;
    SharedPreferences share;
    /**
     * Reassigned before every write and committed right away, so no edits stay pending between
     * listeners.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onResume() {
        super.onResume();

    }

    /*
        onCreate Method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_security);
        // share must be set here, before any listener or dialog runs, because all of them read or
        // write through it.
        share = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // Image_Photo anchors every snackbar, so it has to be assigned before the showSuperToast
        // calls just below.
        Image_Photo = (ImageView) findViewById(R.id.image_back);
        Image_Photo_black = (ImageView) findViewById(R.id.Image_Photo_black);


        // Defaults apply when a key is absent: no image path, image 1, flag off, and a scan time
        // of "3".
        path = share.getString("BACKGROUND_IMG_PATH", "");
        background_image_no = share.getInt("BACKGROUND_IMG", 1);
        PASSWORD_ON = share.getInt("PASSWORD_ON", 0);
        LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");

        DEFAULT_PIN_CODE = share.getString("DEFAULT_PIN_CODE", "5599");
        r_security = (RelativeLayout) findViewById(R.id.r_security);
        r_security_reset = (RelativeLayout) findViewById(R.id.r_security_reset);
        r_security_reset.setOnClickListener(new ResetPinClickListener());
        r_security.setOnClickListener(new SecurityClickListener());
        pass_on_off = (CheckBox) findViewById(R.id.pass_on_off);
        // The checkbox shows the stored PASSWORD_ON, with its message.
        pass_on_off.setChecked(true);
        if (PASSWORD_ON != 1) {this.pass_on_off.setChecked(false);
            showSuperToast("Pin Security Off");
        }
        else if (LOCK_PIN_CODE != null) {
            pass_on_off.setChecked(true);
            showSuperToast("Pin Security On");
        }

        pass_on_off.setOnClickListener(new PassOnOffClickListener());
	}

    class PassOnOffClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            // A CheckBox toggles itself before its OnClickListener runs, so isChecked() already
            // gives the state the user just chose.
            if (pass_on_off.isChecked()) {
                LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
                // An empty stored value opens the picker dialog instead of turning the flag on, so
                // the checkbox stays checked while PASSWORD_ON is left unchanged.
                if (LOCK_PIN_CODE.length() == 0) {
                    ConfirmClearDialog();
                } else {
                    editor = share.edit();
                    editor.putInt("PASSWORD_ON", 1);
                    // commit() writes synchronously; its boolean result is not checked.
                    editor.commit();
                    showSuperToast("Pin Security On");
                }
            } else {

                editor = share.edit();
                editor.putInt("PASSWORD_ON", 0);
                editor.commit();
                showSuperToast("Pin Security Off");
            }
        }

    }

    /**
     * The security row opens the picker only when the stored value is empty; otherwise it points
     * the user to the reset row.
     */
    class SecurityClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
            if (LOCK_PIN_CODE.length() == 0) {
                ConfirmClearDialog();
            } else {
                showSuperToast("Click Reset Pin");
            }
        }

    }

    /**
     * The reset row does the reverse: it opens the picker only when a value is already stored.
     */
    class ResetPinClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
            if (LOCK_PIN_CODE.length() == 0) {
                showSuperToast("Set New Pin First");
            } else {
                ConfirmClearDialog();
            }
        }

    }


    /**
     * Builds a new dialog on each call, reusing no views from an earlier one.
     */
    public void ConfirmClearDialog() {
        clear_dialog = new Dialog(this, R.style.TransparentBackground);
        // As with the activity, the dialog's title feature must be turned off before its content
        // view is set.
        clear_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        clear_dialog
                .setContentView(R.layout.dialog_conform_clear);
        np = (NumberPicker) clear_dialog.findViewById(R.id.numberPicker);
        btn_yes = (Button) clear_dialog.findViewById(R.id.dialog_clear_btn_yes);
        btn_no = (Button) clear_dialog.findViewById(R.id.dialog_clear_btn_no);
        txt_header = (TextView) clear_dialog
                .findViewById(R.id.dialog_clear_txt_header);
        txt_message = (TextView) clear_dialog
                .findViewById(R.id.dialog_clear_txt_message);
        txt_message2 = (TextView) clear_dialog
                .findViewById(R.id.dialog_clear_txt_message2);

        // The stored LOCK_PIN_CODE holds the scan time in seconds
        LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");
        // A stored value that is not a decimal integer makes parseInt throw NumberFormatException;
        // nothing here catches it.
        int pin_sec = Integer.parseInt(LOCK_PIN_CODE);
        // The range is set before setValue, so the stored number is shown within 1 to 10.
        np.setMaxValue(10);

        np.setMinValue(1);
        np.setFocusable(true);
        np.setFocusableInTouchMode(true);

        np.setValue(pin_sec);
        message1 = "Set Scan Time (In Second)";
        message2 = "Hint : Release Your Finger When Scanning Beam Color Switch To Green.";

        txt_message.setText(message1);
        txt_message2.setText(message2);

        // Both listeners read np and clear_dialog when they are clicked, not when they are
        // created.
        btn_yes.setOnClickListener(new YesClickListener());
        btn_no.setOnClickListener(new NoClickListener());
        clear_dialog.show();
    }

    class YesClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // For example, a picker on 5 stores the string "5" and sets PASSWORD_ON to 1 in a
            // single commit.
            int n = np.getValue();
            editor = share.edit();
            editor.putString("LOCK_PIN_CODE", String.valueOf(n));
            editor.putInt("PASSWORD_ON", 1);
            editor.commit();
            clear_dialog.dismiss();
        }

    }

    class NoClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            clear_dialog.dismiss();
        }
    }

    /**
     * Shows a numeric text box kept in input1, which ConfirmPinClickListener reads when Confirm is
     * pressed.
     */
    protected void Set_New_Pin() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Please write here\n\nYou should only write numbers here or the app will misbehave.\nSet Only 4 Digit.");
        alert.setTitle("Enter New Pin");

        input1 = new EditText(this);
        input1.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(input1);

        alert.setPositiveButton("Confirm", new ConfirmPinClickListener());

        alert.setNegativeButton("Cancel", new CancelPinClickListener());

        AlertDialog alt = alert.create();

        alt.show();
    }

    class CancelPinClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
            // Canceled.
            dialog.cancel();
            // Cancelling also turns the flag off and unchecks the box, so preference and checkbox
            // agree.
            editor = share.edit();
            editor.putInt("PASSWORD_ON", 0);
            editor.commit();
            pass_on_off.setChecked(false);

        }
    }

    class ConfirmPinClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            String p = input1.getEditableText().toString();
            // Text holding any of the listed lowercase letters is rejected, the box is unchecked,
            // and nothing is stored.
            if (p.contains("a") || p.contains("b") || p.contains("c")
                    || p.contains("d") || p.contains("e") || p.contains("f")
                    || p.contains("g") || p.contains("h") || p.contains("i")
                    || p.contains("j") || p.contains("k") || p.contains("l")
                    || p.contains("m") || p.contains("n") || p.contains("o")
                    || p.contains("r") || p.contains("s") || p.contains("t")
                    || p.contains("u") || p.contains("v") || p.contains("w")
                    || p.contains("q") || p.contains("x") || p.contains("y")
                    || p.contains("z")) {

                pass_on_off.setChecked(false);
                showSuperToast("The pin only can hold numbers from 0 to 9 .. we told you this");
            } else {
                // After trimming, fewer than 4 characters is rejected, exactly 4 continues, and 5
                // to 11 gets the "must be 4" message; 12 or more matches no branch and nothing
                // happens. For example, "123" is rejected and "1234" continues.
                if (p.trim().length() < 4) {
                    pass_on_off.setChecked(false);
                    showSuperToast("Pin Must be atleast 4 Characters, try again");
                }
                else if (p.trim().length() <= 4) {
                    // When a code is already loaded, a second dialog asks for the pin again, and
                    // the second entry is what gets saved.
                    if (LOCK_PIN_CODE != null) {


                        // The first dialog is closed before the second one opens.
                        dialog.cancel();
                        final AlertDialog.Builder builderfinal = new AlertDialog.Builder(
                                SecurityActivity.this);
                        builderfinal.setTitle("Enter Your New Pin Again");
                        final EditText ed = new EditText(SecurityActivity.this);
                        ed.setInputType(InputType.TYPE_CLASS_NUMBER);
                        builderfinal.setView(ed);

                        builderfinal.setNegativeButton("No",
                                new PinNoClickListener());
                        builderfinal.setPositiveButton("Confirm",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        String b = ed.getText().toString();
                                        // The second entry is checked the same way: over 4
                                        // characters is rejected, exactly 4 is saved with the flag
                                        // on, and fewer than 4 is rejected.
                                        if (b.trim().length() > 4) {
                                            pass_on_off.setChecked(false);
                                            showSuperToast("The Pin must be less than 4 characters");
                                        } else if (b.trim().length() >= 4) {

                                            editor = share.edit();
                                            editor.putString("LOCK_PIN_CODE", b);
                                            editor.putInt("PASSWORD_ON", 1);
                                            editor.commit();
                                            // Turns the reset row back on once a pin has been
                                            // saved.
                                            r_security_reset.setEnabled(true);
                                            showSuperToast("Pin Updated");

                                        }else if (b.trim().length() < 4) {
                                            pass_on_off.setChecked(false);
                                            showSuperToast("Pin Must be 4 Characters, try again");
                                        }
                                    }
                                });
                        builderfinal.show();
                    } else if (LOCK_PIN_CODE == null) {
                        editor = share.edit();
                        editor.putString("LOCK_PIN_CODE", p);
                        editor.putInt("PASSWORD_ON", 1);
                        editor.commit();
                        r_security_reset.setEnabled(true);
                        showSuperToast("Pin Updated");
                    }
                } else if (p.trim().length() < 12) {
                    showSuperToast("The Pin must be 4 characters");
                    pass_on_off.setChecked(false);
                }
            }
        }

        /**
         * Declining the repeat entry unchecks the box but leaves the preferences as they were.
         */
        class PinNoClickListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                pass_on_off.setChecked(false);
                dialog.cancel();
            }
        }
    }



    /**
     * Only closes the dialog; no preference or checkbox state changes.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
            // Canceled.
            dialog.cancel();

        }
    }

    /*
        Checks the entered old pin before asking for a new one
     */
    class OldPinCheckListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {

            // Re-read from preferences so a value committed since onCreate is the one compared.
            LOCK_PIN_CODE = share.getString("LOCK_PIN_CODE", "3");

            try {
                String oldpin = input1.getText().toString();
                // The stored code is tried first and DEFAULT_PIN_CODE second; either match opens
                // Set_New_Pin.
                if (LOCK_PIN_CODE.equals(oldpin)) {
                    Set_New_Pin();
                    dialog.cancel();
                } else if (DEFAULT_PIN_CODE.equals(oldpin)) {
                    Set_New_Pin();
                    dialog.cancel();
                } else {
                    showSuperToast("Wrong Pin");
                    dialog.cancel();
                }
            } catch (Exception e) {
                // Any exception in the try block, such as a NullPointerException when input1 has
                // not been assigned, also leads to Set_New_Pin.
                Set_New_Pin();
                dialog.cancel();
            }

        }
    }

    private void showSuperToast(String msg) {
        // The snackbar attaches near Image_Photo, so this needs onCreate to have set that view;
        // the empty-string concatenation shows a null msg as "null".
        Snackbar snackbar = Snackbar.make(Image_Photo, ""+msg, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView
                .findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly.
        finish();

    }

}
