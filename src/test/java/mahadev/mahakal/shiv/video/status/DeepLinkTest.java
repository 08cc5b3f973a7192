/*
 * Starts MainActivity the way a link would, with type, id and title extras, and checks that it
 * goes straight to a status or a category. The status case checks the view and like counts from
 * the server and that no home list was built. The category case checks the category's landscape
 * list and portrait grid, then opens the full portrait grid.
 */
package mahadev.mahakal.shiv.video.status;

import static mahadev.mahakal.shiv.video.status.StatusDetailTest.text;
import static org.junit.Assert.assertEquals;
import static stub.start.StartApp.count;
import static stub.start.StartApp.texts;
import static stub.start.StartApp.waitFor;

import android.app.Activity;
import android.content.Intent;

import com.example.status.Activity.MainActivity;

import org.junit.Test;

import stub.start.StartApp;

public class DeepLinkTest extends ServerTest {

    @Test
    public void aLinkOfTypeSingleStatusOrCategoryOpensThatStatusOrCategory() {
        Activity status = open("single_status", "1", "Har Har Mahadev");
        // Waits until the view count is filled, so the numbers checked below come from the loaded
        // status.
        waitFor(() -> text(status, R.id.textView_view_scd).length() > 0);
        assertEquals("120", text(status, R.id.textView_view_scd));  // status 1's views
        assertEquals("14", text(status, R.id.textView_like_scd));
        assertEquals(0, count(status, R.id.recyclerView_landscape_home));   // no home screen

        Activity category = open("category", "3", "Bholenath");
        waitFor(() -> count(category, R.id.recyclerView_sub_category) == 2 + 1);   // landscape statuses 4, 12 of category 3
        waitFor(() -> count(category, R.id.recyclerView_portrait_subcat) == 2 + 1); // portrait 8, 14 + "view all"
        assertEquals("Bholenath Shiv Blessings", texts(category.findViewById(R.id.recyclerView_sub_category)).get(0));
        HomeTest.click(category.findViewById(R.id.recyclerView_portrait_subcat), 2, R.id.llViewAllPortrait);
        waitFor(() -> !category.findViewById(R.id.ll_portrait_subcat).isShown());   // the portrait grid took the main screen
        waitFor(() -> count(category, R.id.recyclerView_sub_category) == 2 + 1);
    }

    /**
     * Every link is marked as a video status; only the type, id and title change between calls.
     */
    private static Activity open(String type, String id, String title) {
        StartApp.installProviders();
        return StartApp.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", type).putExtra("id", id).putExtra("title", title).putExtra("status_type", "video"));
    }
}
