/*
 * Robolectric tests of the settings screens. Each screen is built from an explicit intent, and
 * results are read back from prefs(), the "data" file or a second instance of the screen. open()
 * and click() both idle the main looper afterwards, so posted snackbars and list layouts are in
 * place before the checks. The tests cover the PIN-security box and scan-time dialog, the sound
 * and vibration boxes, the background chooser and grid, the help and picker layouts, and the
 * personalization dialogs, which act only while SERVICE_ON is 1.
 */
package com.obtetia.eyelockscanner;

import static com.obtetia.eyelockscanner.TestSupport.prefs;
import static com.obtetia.eyelockscanner.TestSupport.snackbar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * Jobs 5 to 10 and 12: the settings screens, each started by intent as the manifest registers it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View content(Activity activity) {
        // Returns the first child of the content frame, which is the root of the layout the screen
        // set.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void securityBoxShowsAndSavesPinSecurity() {
        SecurityActivity activity = open(SecurityActivity.class);
        CheckBox box = (CheckBox) activity.findViewById(R.id.pass_on_off);
        assertFalse(box.isChecked());
        assertEquals("Pin Security Off", snackbar(activity));
        click(activity, R.id.pass_on_off);
        assertEquals(1, prefs().getInt("PASSWORD_ON", -1));
        assertEquals("Pin Security On", snackbar(activity));
        // A second instance shows the stored PASSWORD_ON through its pass_on_off field.
        assertTrue(open(SecurityActivity.class).pass_on_off.isChecked());
        click(activity, R.id.pass_on_off);
        assertEquals(0, prefs().getInt("PASSWORD_ON", -1));
        assertEquals("Pin Security Off", snackbar(activity));
        click(activity, R.id.r_security);
        assertEquals("Click Reset Pin", snackbar(activity));
    }

    @Test
    public void scanTimeDialogSavesOnYesOnly() {
        // A stored "7" becomes the picker's starting value; the picker allows 1 to 10.
        prefs().edit().putString("LOCK_PIN_CODE", "7").putInt("PASSWORD_ON", 0).commit();
        SecurityActivity activity = open(SecurityActivity.class);
        click(activity, R.id.r_security_reset);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        assertEquals(7, picker.getValue());
        assertEquals(1, picker.getMinValue());
        assertEquals(10, picker.getMaxValue());
        picker.setValue(2);
        // No closes the dialog without writing: LOCK_PIN_CODE stays "7" and PASSWORD_ON stays 0,
        // though the picker showed 2.
        dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("7", prefs().getString("LOCK_PIN_CODE", null));
        assertEquals(0, prefs().getInt("PASSWORD_ON", -1));

        click(activity, R.id.r_security_reset);
        dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(4);
        // Yes stores the picked 4 as the string "4" and also turns PIN security on.
        dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("4", prefs().getString("LOCK_PIN_CODE", null));
        assertEquals(1, prefs().getInt("PASSWORD_ON", -1));
    }

    @Test
    public void advanceBoxesSaveSoundAndVibration() {
        prefs().edit().putInt("SOUND_ON", 0).putInt("VIBRATION_ON", 1).commit();
        AdvanceActivity activity = open(AdvanceActivity.class);
        assertFalse(((CheckBox) activity.findViewById(R.id.sound_chk)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.vibration_chk)).isChecked());
        // Each click flips one box, and the stored value and message are recorded together.
        // Starting from sound off and vibration on, the four clicks give "1 Sound On", "0
        // vibration Off", "0 Sound Off" and "1 vibration On".
        String[] shown = new String[4];
        click(activity, R.id.sound_chk);
        shown[0] = prefs().getInt("SOUND_ON", -1) + " " + snackbar(activity);
        click(activity, R.id.vibration_chk);
        shown[1] = prefs().getInt("VIBRATION_ON", -1) + " " + snackbar(activity);
        click(activity, R.id.sound_chk);
        shown[2] = prefs().getInt("SOUND_ON", -1) + " " + snackbar(activity);
        click(activity, R.id.vibration_chk);
        shown[3] = prefs().getInt("VIBRATION_ON", -1) + " " + snackbar(activity);
        assertArrayEquals(new String[] {"1 Sound On", "0 vibration Off", "0 Sound Off", "1 vibration On"}, shown);
    }

    private static boolean[] marks(Background_Activity_2 activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.frameReView);
        boolean[] marked = new boolean[4];
        for (int i = 0; i < marked.length; i++) {
            // Only the first four positions are read, which must have view holders after layout.
            marked[i] = list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.selectedImg).getVisibility() == View.VISIBLE;
        }
        return marked;
    }

    @Test
    public void backgroundChooserMarksAndSavesOne() {
        Background_Activity_2 activity = open(Background_Activity_2.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.frameReView);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertArrayEquals(new boolean[4], marks(activity));

        // Tapping the image at position 3 marks only that item and saves 3 as "position" in the
        // "data" file.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imgview).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new boolean[] {false, false, false, true}, marks(activity));
        assertEquals(3, activity.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("position", -1));

        // A new chooser reads the saved position and shows the same single mark.
        assertArrayEquals(new boolean[] {false, false, false, true}, marks(open(Background_Activity_2.class)));
    }

    @Test
    public void helpAndNumberPickerShowTheirLayouts() {
        TextView text = (TextView) ((ViewGroup) content(open(help.class))).getChildAt(0);
        assertTrue(text.getText().toString().contains("Hold your finger on the scan button"));
        assertTrue(content(open(Number_picker_dialog.class)) instanceof NumberPicker);
    }

    @Test
    public void personalizationSavesTextAndColourWhileServiceOn() {
        // SERVICE_ON 1 lets the dialogs open, and BACKGROUND_IMG 0 is expected to show ibg1.
        prefs().edit().putInt("SERVICE_ON", 1).putInt("BACKGROUND_IMG", 0).commit();
        PersonalizationActivity activity = open(PersonalizationActivity.class);
        ImageView background = (ImageView) activity.findViewById(R.id.image_back);
        assertEquals(R.drawable.ibg1, shadowOf(background.getDrawable()).getCreatedFromResId());

        click(activity, R.id.r_personalText);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Hello");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Hello", prefs().getString("PERSONAL_TXT", null));

        click(activity, R.id.r_theme_color);
        // Confirming the colour dialog without picking a colour stores the string "-1" as
        // COLOR_BG.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("-1", prefs().getString("COLOR_BG", null));
    }

    @Test
    public void personalizationOnlyTellsWhileServiceOff() {
        PersonalizationActivity activity = open(PersonalizationActivity.class);
        click(activity, R.id.r_personalText);
        assertEquals("You Have To Start Lock Booster First", snackbar(activity));
        click(activity, R.id.r_theme_color);
        assertEquals("You have to start Pi Locker first", snackbar(activity));
        // With the service off, each row only shows a message and no dialog is created.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backgroundGridSavesTapAndCopiesGalleryImage() throws Exception {
        Activity_SetBackground activity = open(Activity_SetBackground.class);
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        assertEquals(9, grid.getAdapter().getCount());

        byte[] image = {1, 2, 3, 4, 5};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Makes the content resolver return these five bytes for the picked URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        // Hands the screen a gallery result directly, as if the picker had returned this URI.
        activity.onActivityResult(Activity_SetBackground.REQUEST_CODE_GALLERY, Activity.RESULT_OK, new Intent().setData(picked));
        // Exactly one file must appear under Global.Folder_Name, holding the same bytes as the
        // picked image.
        File[] saved = new File(Environment.getExternalStorageDirectory(), Global.Folder_Name).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));

        // Tapping grid position 4 saves 4 as BACKGROUND_IMG and closes the screen.
        grid.performItemClick(null, 4, 0);
        assertEquals(4, prefs().getInt("BACKGROUND_IMG", -1));
        assertTrue(activity.isFinishing());
    }
}
