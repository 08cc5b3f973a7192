/*
 * Checks the contact screen end to end against the test server. A blank message is refused with a
 * field error and no dialog. A filled form is posted once and answered with the server's thank-you
 * dialog. The server records it with the typed name, email and message.
 */
package mahadev.mahakal.shiv.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.example.status.Activity.ContactUs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.start.StartApp;

public class ContactTest extends ServerTest {

    @Test
    public void anEmptyMessageIsRefusedAndAMessageIsSentAndAnswered() {
        Activity contact = StartApp.start(new Intent(StartApp.installProviders(), ContactUs.class));
        EditText message = contact.findViewById(R.id.editText_contact_message);
        contact.findViewById(R.id.button_contact_send).performClick();
        assertEquals("Please write a message", String.valueOf(message.getError()));
        // No progress or answer dialog yet, which shows that nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) contact.findViewById(R.id.editText_contact_name)).setText("Ravi");
        ((EditText) contact.findViewById(R.id.editText_contact_email)).setText("ravi@example.com");
        message.setText("Please add more aarti statuses");
        contact.findViewById(R.id.button_contact_send).performClick();
        // The progress dialog is a platform ProgressDialog and not an AppCompat AlertDialog, so
        // this waits for the answer dialog itself.
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Thank you for your message", StatusDetailTest.message());

        // Exactly one request reached the server, so the send was not repeated.
        assertEquals(1, server.contacts().size());
        JsonObject sent = server.contacts().get(0);
        assertEquals("Ravi", sent.get("contact_name").getAsString());
        assertEquals("ravi@example.com", sent.get("contact_email").getAsString());
        assertEquals("Please add more aarti statuses", sent.get("contact_msg").getAsString());
    }
}
