/*
 * Tests of the rating dialog opened from the drawer. Four stars send the user to the store's
 * market link and send nothing to the server. Two stars reveal a feedback field whose text is sent
 * as a contact message, with the package name appended. A key pressed on the dialog reaches the
 * focused field.
 */
package mahadev.mahakal.shiv.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.example.status.Activity.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.start.StartApp;

public class RateTest extends ServerTest {

    /** Drawer "rate" → get_contact → the rating dialog, rated with the D-pad as a person can. */
    private Dialog rate(MainActivity main, int stars) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.rate, 0);
        // The test waits for the rating bar itself, not just any dialog, because the rating dialog
        // appears only after the drawer action's request is answered.
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.AppCompatRatingBar_dialog_rating_app) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar bar = dialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        // Each DPAD_RIGHT press moves the bar up one step, so stars presses give the rating that
        // the tests assert, for example "2 Star" for two presses.
        for (int i = 0; i < stars; i++) bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        return dialog;
    }

    @Test
    public void fourStarsOpenTheStoreLink() {
        MainActivity main = StartApp.launch();
        Dialog dialog = rate(main, 4);

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());
        // Rating four stars sends no contact message.
        assertEquals(0, server.contacts().size());
    }

    /** Fewer stars send the typed feedback as user_contact_us; its Hindi text arrives intact through ApiHelper's encoding. */
    @Test
    public void fewerStarsSendTheFeedback() {
        MainActivity main = StartApp.launch();
        Dialog dialog = rate(main, 2);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_layout_feedback).getVisibility());
        ((EditText) dialog.findViewById(R.id.edit_text_feed_back)).setText("बहुत अच्छा ऐप ");
        dialog.findViewById(R.id.buttun_send_feedback).performClick();
        StartApp.waitFor(() -> !dialog.isShowing());

        JsonObject sent = server.contacts().get(0);
        assertEquals("2 Star", sent.get("contact_name").getAsString());
        // The typed text ends in a space, so the package name follows it after exactly one space.
        assertEquals("बहुत अच्छा ऐप " + main.getPackageName(), sent.get("contact_msg").getAsString());
        assertEquals("1", sent.get("contact_subject").getAsString());   // the id of the "Rating" subject in data.json
        // A low rating opens no store link.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void keysReachTheFeedbackField() {
        Dialog dialog = rate(StartApp.launch(), 2);
        EditText feedback = dialog.findViewById(R.id.edit_text_feed_back);
        feedback.setText("Shiv");
        feedback.requestFocus();
        feedback.setSelection(4);
        // Idling lets the focus and selection settle before the key arrives. The key goes to the
        // dialog, not the field, and DEL at cursor 4 must turn "Shiv" into "Shi".
        shadowOf(Looper.getMainLooper()).idle();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("Shi", feedback.getText().toString());
    }
}
