/*
 * Robolectric tests of the downloads screen and of AppHelper.downloadMedia, run against the server
 * that ServerTest provides. Most tests seed files and StatusDatabase rows directly through save.
 * They then open DownloadedItemsActivity with storage permission already granted and reach each
 * layout's list through tab, which waits until every row is bound. The other tests call
 * downloadMedia against the server and wait on the toast count as the sign that each download has
 * reported. Assertions cover the list texts, the intents started, the files on disk and the rows
 * left in the database.
 */
package mahadev.mahakal.shiv.video.status;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.database.StatusDatabase;
import app.model.ContentDetails;

import com.example.status.Activity.DownloadedItemsActivity;
import com.example.status.Activity.VideoPlayer;
import com.example.status.Activity.ViewImage;
import com.example.status.Util.ApiConfig;
import com.example.status.Util.AppHelper;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.start.StartApp;

public class DownloadsTest extends ServerTest {

    @Test
    public void tabsListTheSavedRowsByLayoutAndOpenViewPlayAndDelete() throws Exception {
        Application app = StartApp.installProviders();
        // save returns the media path. Here that is videoPath + "filename-1.mp4", and for the
        // image below it is imagePath + "filename-8.jpg", which the intent checks compare against.
        String video = save(app, "1", "Har Har Mahadev", "Landscape", "video");
        String image = save(app, "8", "Shiv Parvati Love", "Portrait", "image");
        DownloadedItemsActivity downloads = open(app);
        RecyclerView landscape = tab(downloads, "Landscape"), portrait = tab(downloads, "Portrait");
        // texts collects every text in the list's rows, so each one-row list gives its title
        // followed by the "Mahadev" text that save stores.
        assertEquals(List.of("Har Har Mahadev", "Mahadev"), StartApp.texts(landscape));
        assertEquals(List.of("Shiv Parvati Love", "Mahadev"), StartApp.texts(portrait));

        // click always hits the first shown row; each list holds exactly one row here.
        click(landscape, R.id.rel_imageView_download_adapter);
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("Video_url"));
        click(portrait, R.id.rel_imageView_download_adapter);
        Intent viewImage = shadowOf(downloads).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), viewImage.getComponent().getClassName());
        assertEquals(image, viewImage.getStringExtra("path"));

        // Delete asks for confirmation first. Pressing the positive button and then idling the
        // main looper lets the deletion and the list update run before the checks. Only the
        // landscape row may go; the portrait row must stay.
        click(landscape, R.id.imageView_delete_download_adapter);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(video).exists());
        assertEquals(0, landscape.getAdapter().getItemCount());
        assertTrue(new StatusDatabase(app).getDownloads("Landscape").isEmpty());
        assertEquals(1, new StatusDatabase(app).getDownloads("Portrait").size());
    }

    @Test
    public void aRowWhoseFileIsGoneIsDroppedFromTheListAndTheDatabase() throws Exception {
        // Rows are checked against their files when the screen loads: a row whose file is missing
        // disappears from the list and from the database, while rows whose files exist are kept.
        Application app = StartApp.installProviders();
        save(app, "1", "Har Har Mahadev", "Landscape", "video");
        // The image's row is written and its file removed at once, leaving a row that points at
        // nothing.
        new File(save(app, "3", "Mahakal Darshan", "Landscape", "image")).delete();
        RecyclerView landscape = tab(open(app), "Landscape");
        assertEquals(List.of("Har Har Mahadev", "Mahadev"), StartApp.texts(landscape));
        assertEquals(1, new StatusDatabase(app).getDownloads("Landscape").size());
    }

    @Test
    public void aStatusDownloadedTwiceIsSavedOnceUnderItsLayout() {
        // Downloading the same status id twice must leave one Portrait row and no Landscape row.
        // The stored row's getCategory holds the saved file's path.
        Application app = StartApp.installProviders();
        AppHelper helper = new AppHelper(app);
        for (int i = 1; i <= 2; i++) {
            helper.downloadMedia("8", "Shiv Parvati Love", "Mahadev", ApiConfig.SERVER + "media/shiv.jpg",
                    ApiConfig.SERVER + "media/shiv.png", "", "Portrait", "image", "", "false");
            // A copy of i is needed because the lambda can only capture effectively final locals.
            // Waiting for the i-th toast makes the second download start only after the first has
            // reported.
            int shown = i;
            StartApp.waitFor(() -> ShadowToast.shownToastCount() == shown);
        }
        List<ContentDetails> rows = new StatusDatabase(app).getDownloads("Portrait");
        assertEquals(1, rows.size());
        assertEquals(ApiConfig.imagePath + "filename-8.jpg", rows.get(0).getCategory());
        assertTrue(new StatusDatabase(app).getDownloads("Landscape").isEmpty());
    }

    @Test
    public void openedForPortraitItShowsThePortraitPage() {
        Application app = StartApp.installProviders();
        // The permission is not yet granted, so this start leads DownloadedItemsActivity to start
        // another activity, and the test then starts that activity itself.
        Activity downloads = StartApp.start(new Intent(app, DownloadedItemsActivity.class).putExtra("isForPortrait", true));
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);   // allowed on the permission screen, after onCreate
        StartApp.start(shadowOf(downloads).getNextStartedActivity());
        ViewPager pager = downloads.findViewById(R.id.viewpager_ss);
        // The pager gets its adapter only once the permission step is done. Tab and page index 1
        // are the portrait ones, chosen by the "isForPortrait" extra.
        StartApp.waitFor(() -> pager.getAdapter() != null);
        assertEquals(1, ((TabLayout) downloads.findViewById(R.id.tab_layout_ss)).getSelectedTabPosition());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void anImageTheServerLacksLeavesNoFileNorRowAndSaysSo() {
        // The file is deleted first so that a copy left by another test cannot make the later
        // existence check fail.
        Application app = StartApp.installProviders();
        File file = new File(ApiConfig.imagePath, "filename-8.jpg");
        file.delete();
        new AppHelper(app).downloadMedia("8", "Shiv Parvati Love", "Mahadev", ApiConfig.SERVER + "media/shiv.jpg",
                ApiConfig.SERVER + "media/lost.png", "", "Portrait", "image", "", "false");
        // A failed download shows two toasts, and the latest must be failed_try_again.
        StartApp.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.failed_try_again), ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        assertTrue(new StatusDatabase(app).getDownloads("Portrait").isEmpty());
    }

    /** Writes the status's file(s) and its row as AppHelper's DownloadMediaTask does; returns the media file's path. */
    private static String save(Application app, String id, String title, String layout, String type) throws Exception {
        // Videos go under videoPath as filename-<id>.mp4 with a separate Image-<id>.jpg thumbnail.
        // Images go under imagePath, and the one file serves as both media and thumbnail. For
        // example, id "8" as an image gives imagePath + "filename-8.jpg" twice. mkdirs lets the
        // writes succeed on a fresh directory, and three bytes suffice because only each file's
        // existence is checked. The row carries the media path only for videos.
        boolean isVideo = type.equals("video");
        String dir = isVideo ? ApiConfig.videoPath : ApiConfig.imagePath;
        new File(dir).mkdirs();
        String media = dir + "filename-" + id + (isVideo ? ".mp4" : ".jpg");
        String thumb = isVideo ? dir + "Image-" + id + ".jpg" : media;
        Files.write(new File(media).toPath(), new byte[]{1, 2, 3});
        Files.write(new File(thumb).toPath(), new byte[]{1, 2, 3});
        new StatusDatabase(app).saveDetails(new ContentDetails(id, title, isVideo ? media : "", "", thumb, thumb, "Mahadev", layout, type));
        return media;
    }

    private static DownloadedItemsActivity open(Application app) {
        // Granting first lets the screen build its lists straight away, unlike the portrait test,
        // which grants afterwards.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        return (DownloadedItemsActivity) StartApp.start(new Intent(app, DownloadedItemsActivity.class));
    }

    /** The list of the tab whose SubCategoryFragment shows this layout, once its rows have loaded. */
    static RecyclerView tab(Activity activity, String layout) {
        // The page is picked by its "typeLayout" argument. get() throws NoSuchElementException if
        // no fragment shows that layout.
        Fragment page = ((DownloadedItemsActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(f -> layout.equals(f.getArguments().getString("typeLayout"))).findFirst().get();
        RecyclerView list = page.getView().findViewById(R.id.recyclerView_sub_category);
        // Waits until there is a bound child for every adapter item, so that texts and
        // getChildAt(0) see all rows. With zero items, only the adapter has to be set.
        StartApp.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private static void click(RecyclerView list, int id) {
        list.getChildAt(0).findViewById(id).performClick();
    }
}
