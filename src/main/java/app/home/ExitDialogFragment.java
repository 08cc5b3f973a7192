/*
 * Shows a titleless exit confirmation. Its exit button opens ExitActivity and then finishes the
 * host activity's task stack, and its cancel button only dismisses the dialog.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.example.status.Activity.ExitActivity;

import mahadev.mahakal.shiv.video.status.R;

public class ExitDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, and the feature must be requested
        // before any content is set on it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.exit_dialog, container, false);

        view.findViewById(R.id.button_exit_dialog).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ExitActivity.class));
            // ExitActivity is started first so it is shown, then finishAffinity closes the calling
            // activity and the ones below it in the task.
            getActivity().finishAffinity();
        });
        view.findViewById(R.id.button_cancel_exit_dialog).setOnClickListener(v -> dismiss());
        return view;
    }
}
