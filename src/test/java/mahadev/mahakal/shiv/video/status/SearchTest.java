/*
 * Tests of the search screen that opens from the home toolbar's search view. Two tests check the
 * results and the request-status dialog that appears when a word has no results. Two others
 * replace the server with one that answers 300 ms late, close the screen before the answers
 * arrive, and pass only if the late answers are taken without error. The late server is bound to
 * the default port after the usual one is stopped, and is shut down after each test.
 */
package mahadev.mahakal.shiv.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.start.StartApp.count;
import static stub.start.StartApp.texts;
import static stub.start.StartApp.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.example.status.Activity.MainActivity;
import com.example.status.Activity.SearchActivity;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StatusServer;
import stub.start.StartApp;

public class SearchTest extends ServerTest {
    /**
     * Set only by answerLate and stopped in stopLateServer.
     */
    private HttpServer late;

    @Test
    public void aWordSearchedFromTheHomeMenuShowsItsPortraitAndLandscapeResults() {
        Activity search = searchFromHome("shiv");
        waitFor(() -> count(search, R.id.recyclerView_portrait_subcat) == 4 + 1);   // portrait 2, 8, 11, 14 + "view all"
        waitFor(() -> count(search, R.id.recyclerView_sub_category) == 3 + 1);      // landscape 4, 5, 9 + load-more row
        assertTrue(texts(search.findViewById(R.id.recyclerView_sub_category)).contains("Bholenath Shiv Blessings"));
    }

    @Test
    public void noResultsOfferTheRequestStatusDialogWhichSendsAContactMessage() {
        Activity search = searchFromHome("Ganesh");
        // "Ganesh" has no results, so the request-status section is shown instead.
        waitFor(() -> search.findViewById(R.id.llRequestStatus).isShown());
        search.findViewById(R.id.btnRequestStatus).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmitRequestStatus) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_feed_back)).setText("Please add Ganesh");
        dialog.findViewById(R.id.btnSubmitRequestStatus).performClick();
        // Submitting the request closes the search screen.
        waitFor(search::isFinishing);

        assertEquals(1, server.contacts().size());
        JsonObject sent = server.contacts().get(0);
        assertEquals("Request Status", sent.get("contact_name").getAsString());
        assertEquals("2", sent.get("contact_subject").getAsString());   // the id of get_contact's "Request Status"
        // The message is the typed text, then " SEARCH: " and the searched word, then " PACKAGE: "
        // and the package name.
        assertEquals("Please add Ganesh SEARCH: Ganesh PACKAGE: mahadev.mahakal.shiv.video.status", sent.get("contact_msg").getAsString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void searchResultsThatFailAfterTheScreenClosedAreDropped() throws Exception {
        Intent search = searchIntent("shiv");
        AtomicInteger answered = answerLate(500, "");
        // The screen is destroyed right after setup, well before the 300 ms delay ends.
        Robolectric.buildActivity(SearchActivity.class, search).setup().pause().stop().destroy();
        waitFor(() -> answered.get() >= 2);     // the portrait and the landscape results
        HomeTest.idle(500);
    }

    @Test
    public void aStatusRequestAnsweredAfterTheScreenClosedIsTakenQuietly() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, searchIntent("Ganesh")).setup();
        Activity search = controller.get();
        waitFor(() -> search.findViewById(R.id.llRequestStatus).isShown());
        search.findViewById(R.id.btnRequestStatus).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmitRequestStatus) != null);
        AtomicInteger answered = answerLate(200, "{\"STATUS_APP\":{\"msg\":\"Sent\",\"success\":\"1\"}}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmitRequestStatus).performClick();
        // Destroys the screen right after submitting, so the late success answer arrives after it
        // has closed.
        controller.pause().stop().destroy();
        waitFor(() -> answered.get() >= 1);
        HomeTest.idle(500);
    }

    /** Stops the stand-in server; from now on a server answers each request with this HTTP code and body, 300 ms late. */
    private AtomicInteger answerLate(int httpCode, String body) throws IOException {
        // The usual server is stopped first to free DEFAULT_PORT for the late one. A backlog of 0
        // lets HttpServer use the system default.
        server.stop();
        AtomicInteger answered = new AtomicInteger();
        late = HttpServer.create(new InetSocketAddress(StatusServer.DEFAULT_PORT), 0);
        late.createContext("/", exchange -> {
            try {
                Thread.sleep(300);              // answers after the screen that asked has closed
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer to send no body, which is the case for an empty body
            // string.
            exchange.sendResponseHeaders(httpCode, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // The count rises only after the exchange is closed, so callers wait for answers that
            // have been fully sent.
            answered.incrementAndGet();
        });
        late.start();
        return answered;
    }

    @After
    public void stopLateServer() {
        // stop(0) shuts the server down without waiting for exchanges in progress.
        if (late != null) late.stop(0);
    }

    /** Types the word into the home screen's search menu and opens the screen it starts. */
    private static Activity searchFromHome(String word) {
        Activity search = StartApp.start(searchIntent(word));
        assertEquals(SearchActivity.class, search.getClass());
        return search;
    }

    private static Intent searchIntent(String word) {
        MainActivity main = StartApp.launch();
        Toolbar toolbar = main.findViewById(R.id.toolbar_main_title);
        ((SearchView) toolbar.getMenu().findItem(R.id.ic_search_lg).getActionView()).setQuery(word, true);
        return shadowOf(main).getNextStartedActivity();
    }
}
