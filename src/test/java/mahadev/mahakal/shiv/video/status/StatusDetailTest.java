/*
 * Exercises the status detail screen against the server: opening it from the home list or by
 * intent, the view count, video playback, the related list, like and favourite, and the error
 * dialogs. The static helpers are imported by other test classes. signIn writes the "login"
 * preferences before a screen opens, openFromHome or openDirectly starts the screen, loaded waits
 * until its content shows, and status reads the server's own record to compare with the screen.
 */
package mahadev.mahakal.shiv.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.start.StartApp.count;
import static stub.start.StartApp.texts;
import static stub.start.StartApp.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.status.Activity.ItemDetailsActivity;
import com.example.status.Service.DownloadVideoService;
import com.example.status.Util.ApiConfig;
import com.example.status.Util.AppHelper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.start.StartApp;

public class StatusDetailTest extends ServerTest {

    @Test
    public void listItemOpensTheDetailCountsTheViewPlaysTheVideoAndOpensRelated() throws Exception {
        // User 7 is the one whose per-user state is read back later through status("1", "7").
        signIn("7");
        Activity detail = openFromHome(0);   // "Har Har Mahadev", a landscape video of category 1
        assertEquals("Har Har Mahadev", ((Toolbar) detail.findViewById(R.id.toolbar_fragment_host)).getTitle());
        // 14 likes before any click; the like tests expect 15 after one.
        assertEquals("14", text(detail, R.id.textView_like_scd));

        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) detail.findViewById(R.id.player_view)).getPlayer();
        // The player's private mediaSource and its uri are read by reflection; the URL must be
        // ApiConfig.SERVER followed by media/shiv.mp4.
        assertEquals(ApiConfig.SERVER + "media/shiv.mp4", String.valueOf(field(field(player, "mediaSource"), "uri")));
        assertTrue(player.getPlayWhenReady());
        // The count changes only after the server answers, so it is polled.
        waitFor(() -> text(detail, R.id.textView_view_scd).equals("121"));
        detail.findViewById(R.id.imageView_play_scd).performClick();   // playing again releases the first player
        assertFalse(player.getPlayWhenReady());
        // A null mediaSource shows this player object was released, not just paused.
        assertEquals(null, field(player, "mediaSource"));
        // Reading the server directly confirms the count on screen is the one it stored.
        assertEquals("121", status("1", "7").get("total_viewer").getAsString());

        assertEquals(2, count(detail, R.id.recyclerView_scd_fragment));   // statuses 6 and 13
        detail.findViewById(R.id.button_related_scd).performClick();
        waitFor(() -> count(detail, R.id.recyclerView_portrait_fragment) > 0);
        // topScreen also asserts that the new page covers the detail beneath it.
        RecyclerView related = topScreen(detail).findViewById(R.id.recyclerView_portrait_fragment);
        assertTrue(texts(related).contains("Jai Mahadev Bhajan"));
        // Opening a related item must add another detail page in the same activity, found by its
        // recyclerView_scd_fragment.
        related.getChildAt(0).findViewById(R.id.relativeLayout_subCat_adapter).performClick();
        waitFor(() -> topScreen(detail).findViewById(R.id.recyclerView_scd_fragment) != null);
    }

    @Test
    public void theServersAdGatesDoNotBlockPlayLikeOrDownload() throws Exception {
        // Sets the three ad-gate flags of status 1 to "true"; play, like and download are then
        // expected to work as usual.
        serveEdited(data -> {
            JsonObject s = data.getAsJsonArray("statuses").get(0).getAsJsonObject();   // status 1, a video
            for (String gate : new String[]{"video_views_status_ad", "like_video_status_ad", "download_video_status_ad"})
                s.addProperty(gate, "true");
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A static field, so the value stays set for later tests in the same JVM.
        AppHelper.canDownload = true;
        new File(ApiConfig.videoPath, "filename-1.mp4").delete();   // a static path: another test may have saved it
        signIn("7");
        Activity detail = openFromHome(0);
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) detail.findViewById(R.id.player_view)).getPlayer();
        assertTrue(player.getPlayWhenReady());
        detail.findViewById(R.id.imageView_like_scd).performClick();
        waitFor(() -> text(detail, R.id.textView_like_scd).equals("15"));
        detail.findViewById(R.id.ll_download_sd).performClick();
        // The download is expected as a started service, and only the class name of its component
        // is checked.
        assertEquals(DownloadVideoService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** The screen added last on frameLayout_main, checked to hide and take the taps of the screens below it. */
    static View topScreen(Activity activity) {
        // An empty fragment list makes get(-1) throw, so this is only for screens that have added
        // at least one page.
        List<Fragment> added = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // The last fragment in getFragments is taken as the one added most recently.
        View top = added.get(added.size() - 1).getView();
        assertTrue(top.isClickable());
        assertEquals(PixelFormat.OPAQUE, top.getBackground().getOpacity());
        return top;
    }

    @Test
    public void signedInLikeAndFavouriteChangeTheServerAndTheScreen() {
        signIn("7");
        Activity detail = openFromHome(0);
        detail.findViewById(R.id.imageView_like_scd).performClick();
        waitFor(() -> text(detail, R.id.textView_like_scd).equals("15"));
        // drawable compares the resource id the image was made from, so the liked state is
        // R.drawable.like_hov and not a pixel match.
        assertEquals(R.drawable.like_hov, drawable(detail, R.id.imageView_like_scd));
        detail.findViewById(R.id.imageView_fav_scd).performClick();
        waitFor(() -> drawable(detail, R.id.imageView_fav_scd) == R.drawable.ic_fav_hov);

        // All three values are compared through getAsString, which also reads JSON numbers and
        // booleans, so 15 and true pass in either form.
        JsonObject s = status("1", "7");
        assertEquals("15", s.get("total_likes").getAsString());
        assertEquals("true", s.get("already_like").getAsString());
        assertEquals("true", s.get("is_favourite").getAsString());
    }

    @Test
    public void errorCodeMinusTwoSignsOutAndAnyOtherCodeShowsTheMessage() {
        signIn("99");   // data.json's blocked user
        openDirectly("1", "video");
        waitFor(() -> message().equals("Your account has been blocked. Please sign in again."));
        // The flag is read with default true, so only a stored false passes: the blocked answer
        // must sign the user out.
        assertFalse(prefs().getBoolean("pref_login", true));

        signIn("7");
        // Status "404" has no entry; its message comes from the server and must leave the user
        // signed in.
        openDirectly("404", "video");
        waitFor(() -> message().equals("Status not found"));
        // The flag is read with default false, so the sign-in must still be stored.
        assertTrue(prefs().getBoolean("pref_login", false));
    }

    // ------------------------------------------------------------------ helpers shared by the detail screen's tests

    static SharedPreferences prefs() {
        // signIn and the settings tests both read and write this "login" file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    static void signIn(String userId) {
        // commit writes at once, before the screen that reads these values is started.
        prefs().edit().putBoolean("pref_login", true).putString("profileId", userId).commit();
    }

    /** Launches the app, clicks the home landscape list's item and starts the detail screen the click asks for. */
    static Activity openFromHome(int position) {
        // The default click hits the row's whole layout.
        return openFromHome(position, R.id.relativeLayout_subCat_adapter);
    }

    /**
     * clickedId chooses which view inside the row gets the click, so callers can tap a button in
     * the row instead of the row itself.
     */
    static Activity openFromHome(int position, int clickedId) {
        Activity main = StartApp.launch();
        RecyclerView list = main.findViewById(R.id.recyclerView_landscape_home);
        HomeTest.click(list, position, clickedId);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Robolectric only records started intents, so the detail activity is started by hand and
        // then waited on until loaded.
        return loaded(StartApp.start(shadowOf(main).getNextStartedActivity()));
    }

    /** Starts the detail screen as a list click does (deep links and notifications do the same). */
    static Activity openDirectly(String id, String statusType) {
        StartApp.installProviders();
        // The id stays a string and goes to the server unchecked, so an unknown id such as "404"
        // comes back as an error dialog.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", "home_sub");
        bundle.putString("status_type", statusType);
        return StartApp.start(new Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity.class)
                .putExtra("bundle", bundle).putExtra("title", "Status"));
    }

    static Activity loaded(Activity detail) {
        // The layout must be VISIBLE and not only present, so a screen that exists but is still
        // hidden doesn't count as loaded.
        waitFor(() -> detail.findViewById(R.id.linearLayout_parent_scd) != null
                && detail.findViewById(R.id.linearLayout_parent_scd).getVisibility() == View.VISIBLE);
        return detail;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int drawable(Activity activity, int id) {
        // The resource id the shadow records for the current drawable is returned, and is compared
        // with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String message() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // "" comes back when there is no dialog or it isn't an AlertDialog, so a polled equals
        // check keeps waiting instead of throwing.
        return dialog instanceof AlertDialog ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : "";
    }

    static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's runtime class, so a field declared in a
        // superclass is not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The server's single_status answer for the status as the user sees it. */
    static JsonObject status(String id, String userId) {
        JsonObject req = new JsonObject();
        req.addProperty("method_name", "single_status");
        req.addProperty("status_id", id);
        req.addProperty("user_id", userId);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.apiUrl).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // The body is data= plus the URL-encoded Base64 of the UTF-8 JSON; for example
                // {"a":1} gives eyJhIjoxfQ==, sent as eyJhIjoxfQ%3D%3D.
                out.write(("data=" + URLEncoder.encode(Base64.getEncoder().encodeToString(req.toString().getBytes(StandardCharsets.UTF_8)),
                        "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            // The object under ApiConfig.RESULT_KEY is returned, or null when that key is missing.
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject(ApiConfig.RESULT_KEY);
        } catch (java.io.IOException e) {
            // I/O failures become an AssertionError, so callers fail the test without declaring
            // IOException.
            throw new AssertionError(e);
        }
    }
}
