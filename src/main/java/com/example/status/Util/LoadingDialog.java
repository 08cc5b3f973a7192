/*
 * A titleless dialog that shows the loading_dialog layout.
 */
package com.example.status.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import mahadev.mahakal.shiv.video.status.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
    }
}
