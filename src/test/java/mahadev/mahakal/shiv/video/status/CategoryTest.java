/*
 * Walks from the home screen's category row to the all-categories screen, then into one category's
 * landscape list and portrait grid. From there it opens the full portrait grid and comes back.
 * Each step waits on item counts that follow from the test server's data. The last check shows
 * that returning keeps the category's list as it was, rather than loading it and adding it again.
 */
package mahadev.mahakal.shiv.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.start.StartApp.count;
import static stub.start.StartApp.texts;
import static stub.start.StartApp.waitFor;

import android.app.Activity;

import com.example.status.Activity.AllCategoriesActivity;
import com.example.status.Activity.CategoryDetailsActivity;
import com.example.status.Activity.MainActivity;

import org.junit.Test;

import stub.start.StartApp;

public class CategoryTest extends ServerTest {

    @Test
    public void allCategoriesLeadToACategorysLandscapeListAndPortraitGrid() {
        MainActivity main = StartApp.launch();
        // Waits for four category rows plus one more row. The "More" item is clicked next.
        waitFor(() -> count(main, R.id.recyclerView_home_main_fragment) == 4 + 1);
        HomeTest.click(main.findViewById(R.id.recyclerView_home_main_fragment), "More", R.id.cvCategory);
        // Robolectric records the started intent instead of launching it, so the test starts the
        // activity itself.
        Activity all = StartApp.start(shadowOf(main).getNextStartedActivity());
        assertEquals(AllCategoriesActivity.class, all.getClass());
        waitFor(() -> count(all, R.id.recyclerView_home_main_fragment) == 4 + 1);

        HomeTest.click(all.findViewById(R.id.recyclerView_home_main_fragment), "Mahadev", R.id.cvCategory);
        Activity category = StartApp.start(shadowOf(all).getNextStartedActivity());
        assertEquals(CategoryDetailsActivity.class, category.getClass());
        waitFor(() -> count(category, R.id.recyclerView_sub_category) == 3 + 1);     // landscape statuses 1, 6, 13
        waitFor(() -> count(category, R.id.recyclerView_portrait_subcat) == 2 + 1);  // portrait 2, 10 + "view all"
        assertTrue(texts(category.findViewById(R.id.recyclerView_sub_category)).contains("Har Har Mahadev"));

        // Clicks position 2 of the portrait list, the entry after the two portrait statuses.
        HomeTest.click(category.findViewById(R.id.recyclerView_portrait_subcat), 2, R.id.llViewAllPortrait);
        waitFor(() -> !category.findViewById(R.id.ll_portrait_subcat).isShown());         // SubCategoryFragment2 replaced the screen
        waitFor(() -> count(category, R.id.recyclerView_sub_category) == 2 + 1);    // the portrait grid: 2 + load-more row

        category.onBackPressed();                                                      // back on the category's lists
        waitFor(() -> category.findViewById(R.id.ll_portrait_subcat).isShown());
        // Idles for a second so that a late reload would have time to add rows before the count is
        // checked.
        HomeTest.idle(1000);
        assertEquals(3 + 1, count(category, R.id.recyclerView_sub_category));       // kept, not loaded and added again
    }
}
