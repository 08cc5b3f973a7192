/*
 * Writes status files under external storage, then walks through the status saver. Two images and
 * one video appear in their tabs. Saving the video copies it into ApiConfig.SAVED_STATUS_DIR. The
 * toolbar opens the saved list for the same waType, and the saved detail's download row deletes
 * the file and its row. page finds a tab by its fragment class and waits until its list has rows.
 */
package mahadev.mahakal.shiv.video.status;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.home.PortraitFragment;
import app.home.StatusListFragment;

import com.example.status.Activity.DownloadStatusDetail;
import com.example.status.Activity.StatusDetail;
import com.example.status.Activity.StatusSaver;
import com.example.status.Util.ApiConfig;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import stub.start.StartApp;

public class StatusSaverTest extends ServerTest {

    @Test
    public void statusFilesShowInTheirTabsAndSavedOnesInTheSavedListWhereDeleteRemovesThem() throws Exception {
        Application app = StartApp.installProviders();
        File statuses = new File(Environment.getExternalStorageDirectory(), ApiConfig.whatsappStatusPathScoped);
        statuses.mkdirs();
        // Each file holds its own name as content, so a copy can be matched by bytes; the saved
        // c.mp4 must hold the five bytes of "c.mp4".
        for (String name : new String[]{"a.jpg", "b.jpg", "c.mp4"}) Files.write(new File(statuses, name).toPath(), name.getBytes());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);

        StatusSaver saver = (StatusSaver) StartApp.start(new Intent(app, StatusSaver.class).putExtra("type", "status").putExtra("waType", "regular"));
        RecyclerView images = page(saver, StatusListFragment.class), videos = page(saver, PortraitFragment.class);
        // The three files split by extension into two .jpg images and one .mp4 video.
        assertEquals(2, images.getAdapter().getItemCount());
        assertEquals(1, videos.getAdapter().getItemCount());

        // The second image is also saved; the saved list's image count of 1 checks this further
        // down.
        images.getChildAt(1).performClick();
        StartApp.start(shadowOf(saver).getNextStartedActivity()).findViewById(R.id.ll_download_sd).performClick();
        videos.getChildAt(0).performClick();
        Intent open = shadowOf(saver).getNextStartedActivity();
        assertEquals(StatusDetail.class.getName(), open.getComponent().getClassName());
        // A video from the status list opens StatusDetail with type "video", while one from the
        // saved list opens DownloadStatusDetail.
        assertEquals("video", open.getStringExtra("type"));
        StartApp.start(open).findViewById(R.id.ll_download_sd).performClick();
        File saved = new File(ApiConfig.SAVED_STATUS_DIR, "c.mp4");
        assertArrayEquals("c.mp4".getBytes(), Files.readAllBytes(saved.toPath()));

        ((MaterialToolbar) saver.findViewById(R.id.toolbar_ss)).getMenu().performIdentifierAction(R.id.saved_statuses, 0);
        Intent savedList = shadowOf(saver).getNextStartedActivity();
        // waType carries over, so the saved list shows the same kind of statuses as the list it
        // came from.
        assertEquals("regular", savedList.getStringExtra("waType"));
        StatusSaver savedSaver = (StatusSaver) StartApp.start(savedList);
        assertEquals(1, page(savedSaver, StatusListFragment.class).getAdapter().getItemCount());
        // videos now points at the saved list's tab; its adapter is read again after the delete.
        videos = page(savedSaver, PortraitFragment.class);
        assertEquals(1, videos.getAdapter().getItemCount());
        videos.getChildAt(0).performClick();
        open = shadowOf(savedSaver).getNextStartedActivity();
        assertEquals(DownloadStatusDetail.class.getName(), open.getComponent().getClassName());
        Activity detail = StartApp.start(open);
        detail.findViewById(R.id.ll_download_sd).performClick();
        assertFalse(saved.exists());
        // The adapter of the list already on screen drops to 0, so the saved list updates without
        // being reopened.
        assertEquals(0, videos.getAdapter().getItemCount());
        assertTrue(detail.isFinishing());
    }

    /**
     * Takes the first fragment of the given class; both tab kinds keep their list under
     * recyclerView_portrait_fragment. get() throws when no such tab exists, and the wait makes
     * this fit only tabs expected to have rows.
     */
    private static RecyclerView page(StatusSaver saver, Class<? extends Fragment> type) {
        Fragment page = saver.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        RecyclerView list = page.getView().findViewById(R.id.recyclerView_portrait_fragment);
        StartApp.waitFor(() -> list.getChildCount() > 0);
        return list;
    }
}
