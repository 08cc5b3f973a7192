/*
 * Shows a contact form and posts its text to the app's API. Pressing send first checks that the
 * message is not blank. It then builds a JSON request from ApiHelper's serialized fields, the
 * method name and the form fields, encodes it with ApiHelper.encode and posts it as one form
 * parameter. A progress dialog that can't be cancelled covers the screen until the async handler
 * dismisses it. The server's reply, or a generic failure text, is then shown through AppHelper's
 * message dialog.
 */
package com.example.status.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.example.status.Util.ApiConfig;
import com.example.status.Util.ApiHelper;
import com.example.status.Util.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import mahadev.mahakal.shiv.video.status.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends ScreenActivity {

    /**
     * Created in onCreate and used by the response callbacks to show dialogs, so it is set before
     * any send can happen.
     */
    private AppHelper helper;
    private EditText nameField, emailField, messageField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        setToolbar(R.id.toolbar_contact_us, getResources().getString(R.string.label_contact_us));

        helper = new AppHelper(this);
        nameField = findViewById(R.id.editText_contact_name);
        emailField = findViewById(R.id.editText_contact_email);
        messageField = findViewById(R.id.editText_contact_message);
        findViewById(R.id.button_contact_send).setOnClickListener(view -> sendMessage());
    }

    private void sendMessage() {
        // Only the message is required: name and email may be empty and are sent trimmed as they
        // are. A message of only spaces trims to nothing and is refused like an empty one.
        String message = messageField.getText().toString().trim();
        if (message.isEmpty()) {
            messageField.setError(getResources().getString(R.string.screen_contact_empty));
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // The dialog can't be cancelled, so the user can't send twice while a request is in
        // flight. Only the two callbacks below dismiss it.
        progressDialog.setCancelable(false);

        // Same request as MainActivity.sendContactMessage
        JsonObject object = (JsonObject) new Gson().toJsonTree(new ApiHelper(this));
        // These properties add the contact call and its fields to the common request body. The
        // subject is always the screen's own label.
        object.addProperty("method_name", "user_contact_us");
        object.addProperty("contact_email", emailField.getText().toString().trim());
        object.addProperty("contact_name", nameField.getText().toString().trim());
        object.addProperty("contact_msg", message);
        object.addProperty("contact_subject", getResources().getString(R.string.label_contact_us));

        RequestParams params = new RequestParams();
        // The whole JSON travels encoded inside a single form field named data.
        params.put("data", ApiHelper.encode(object.toString()));
        new AsyncHttpClient().post(ApiConfig.apiUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                try {
                    JSONObject mainJson = new JSONObject(new String(responseBody));
                    // A reply that carries the status key is an error from the server, and its
                    // message is shown as is.
                    if (mainJson.has(ApiConfig.statusKey)) {
                        helper.showMessageDialog(mainJson.getString("message"));
                    } else {
                        JSONObject response = mainJson.getJSONObject(ApiConfig.RESULT_KEY);
                        // Success is the string "1". Only then is the message box cleared, so a
                        // refused message stays for another try. Either way the server's msg text
                        // is shown.
                        if (response.getString("success").equals("1")) messageField.setText("");
                        helper.showMessageDialog(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON, or a reply that lacks the expected keys, ends here.
                    helper.showMessageDialog(getResources().getString(R.string.failed_try_again));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                // Network errors and non-2xx replies both reach this callback.
                helper.showMessageDialog(getResources().getString(R.string.failed_try_again));
            }
        });
    }
}
