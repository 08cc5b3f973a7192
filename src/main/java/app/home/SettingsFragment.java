/*
 * Builds the settings screen. It shows how much space the app's external cache uses and offers a
 * button that empties it. A switch turns push notifications on or off through OneSignal and saves
 * the choice in the AppHelper preferences. The other rows open the share, rate, more-apps, about,
 * privacy, language and contact screens. The menu is cleared and options-menu participation is
 * switched off, so the host's toolbar carries no items while this fragment is shown.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.status.Activity.AboutUs;
import com.example.status.Activity.ContactUs;
import com.example.status.Activity.Language;
import com.example.status.Activity.MainActivity;
import com.example.status.Activity.MyAppsActivity;
import com.example.status.Activity.PrivacyPolice;
import com.example.status.Activity.ShareAppActivity;
import com.example.status.Util.ApiConfig;
import com.example.status.Util.AppHelper;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.onesignal.OneSignal;

import java.io.File;
import java.text.DecimalFormat;

import mahadev.mahakal.shiv.video.status.R;

public class SettingsFragment extends Fragment {
    /**
     * Created in onCreateView and read later by the toggle listener, which writes the notification
     * flag through its editor.
     */
    private AppHelper prefs;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items that other fragments or the activity inflated, so this
        // screen adds nothing of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment, container, false);
        prefs = new AppHelper(getActivity());
        SwitchMaterial toggle = v.findViewById(R.id.switch_setting);
        MaterialTextView shareApp = v.findViewById(R.id.textView_shareApp_setting);
        MaterialTextView rateApp = v.findViewById(R.id.textView_rateApp_setting);
        MaterialTextView moreApp = v.findViewById(R.id.textView_moreApp_setting);
        MaterialTextView privacypolicy = v.findViewById(R.id.textView_privacy_policy_setting);
        MaterialTextView about = v.findViewById(R.id.textView_aboutUs_setting);
        MaterialTextView changeLanguage = v.findViewById(R.id.textView_language_setting);
        View ll = v.findViewById(R.id.view_language);
        MaterialTextView contactus = v.findViewById(R.id.textView_contactUs_setting);
        MaterialTextView faq = v.findViewById(R.id.textView_faq_setting);
        MaterialTextView point = v.findViewById(R.id.textView_point_setting);
        final MaterialTextView size = v.findViewById(R.id.textView_size_setting);
        ImageView clearCache = v.findViewById(R.id.imageView_clear_setting);
        prefs.prefs.getBoolean(prefs.loginPrefKey, false);
        // The cache size is added up once, when the view is built, and is not refreshed while the
        // screen stays open.
        String path = getActivity().getExternalCacheDir().getAbsolutePath();
        // total size of the cache directory in megabytes
        double mb = 0.0D;
        try {
            File f = new File(path);
            if (f.isDirectory()) {
                // Only the top-level entries are listed here; fileSizeMb recurses into any
                // subdirectory. Every file's bytes are added to the running total in megabytes.
                for (String child : f.list()) {
                    mb += fileSizeMb(new File(path + "/" + child));
                }
            }
        } catch (Exception e) {
            size.setText("Size 0.0 mb");
        }
        // The "##.##" pattern keeps at most two decimals and drops trailing zeros, so 3.14159 MB
        // shows as "3.14" and an empty cache shows as "0".
        size.setText(getResources().getString(R.string.size) + " " + new DecimalFormat("##.##").format(mb) + " " + getResources().getString(R.string.mb));
        clearCache.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String path = SettingsFragment.this.getActivity().getExternalCacheDir().getAbsolutePath();
                File f = new File(path);
                if (f.isDirectory()) {
                    // Each top-level entry is removed recursively through deleteFile. The cache
                    // directory itself is kept.
                    for (String child : f.list()) {
                        deleteFile(new File(f, child));
                    }
                    Toast.makeText(SettingsFragment.this.getActivity(), SettingsFragment.this.getResources().getString(R.string.locally_cached_data), Toast.LENGTH_SHORT).show();
                    // The label is reset to a fixed zero rather than measured again after the
                    // deletion.
                    size.setText(SettingsFragment.this.getResources().getString(R.string.size) + " 0.0 " + SettingsFragment.this.getResources().getString(R.string.mb));
                }
            }
        });
        // When nothing has been stored yet, notifications count as enabled, since the default is
        // true.
        if (this.prefs.prefs.getBoolean(this.prefs.notificationKey, true)) {
            toggle.setChecked(true);
        } else {
            toggle.setChecked(false);
        }
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The OneSignal subscription is changed first, and then the same flag is saved.
                // commit writes synchronously, so the value is on disk before the listener
                // returns.
                OneSignal.setSubscription(isChecked);

                SettingsFragment.this.prefs.editor.putBoolean(SettingsFragment.this.prefs.notificationKey, isChecked);
                SettingsFragment.this.prefs.editor.commit();
            }
        });
        shareApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingsFragment.this.shareApp();
            }
        });
        rateApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingsFragment.this.rateApp();
            }
        });
        moreApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingsFragment.this.openMoreApps();
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), AboutUs.class));
            }
        });
        privacypolicy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), PrivacyPolice.class));
            }
        });
        changeLanguage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The "setting" type extra lets the Language screen tell that it was opened from
                // settings.
                SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), Language.class).putExtra("type", "setting"));
            }
        });
        contactus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), ContactUs.class));
            }
        });
        setHasOptionsMenu(false);
        // If the "isLanguage" flag is off (its default comes from ApiConfig.defaultShowLanguage),
        // both the language row and its companion view are removed from the layout.
        if (!this.prefs.prefs.getBoolean("isLanguage", ApiConfig.defaultShowLanguage)) {
            changeLanguage.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Recursively adds up file lengths and converts bytes to megabytes using 1048576 (1024 ×
     * 1024). For example, a 524288-byte file counts as 0.5, and a directory holding two such files
     * returns 1.0.
     */
    private static double fileSizeMb(File file) {
        if (file.isDirectory()) {
            double mb = 0.0D;
            for (File child : file.listFiles()) mb += fileSizeMb(child);
            return mb;
        }
        return (double) file.length() / 1048576.0D;
    }

    /**
     * Children are deleted before their parent because File.delete does not remove a directory
     * that still has entries. Failed deletions are ignored, since the return value is not checked.
     */
    private static void deleteFile(File file) {
        if (file.isDirectory()) for (File child : file.listFiles()) deleteFile(child);
        file.delete();
    }

    private void openMoreApps() {
        Intent intent = new Intent(getActivity(), MyAppsActivity.class);
        intent.putExtra("MoreApps", true);
        // Casts the host to MainActivity to get its more-apps list, so this only works while the
        // fragment sits inside MainActivity.
        intent.putParcelableArrayListExtra("MoreAppsArray", ((MainActivity) getActivity()).getMoreAppsList());
        startActivity(intent);
    }

    private void rateApp() {
        // The market: scheme targets an installed store app, and the package name makes it open
        // this app's own listing.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getApplication().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK open the listing in a separate task that is
        // not kept in this app's back stack.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // If no app handles the market: URI, the same listing opens as a web page in any app
            // that can view it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getApplication().getPackageName())));
        }
    }

    private void shareApp() {
        Intent intent = new Intent(getActivity(), ShareAppActivity.class);
        // The "From" extra tells ShareAppActivity which screen started it.
        intent.putExtra("From", "MainActivity");
        startActivity(intent);
    }
}
