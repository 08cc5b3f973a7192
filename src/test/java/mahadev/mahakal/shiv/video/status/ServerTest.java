/*
 * Base class for the screen tests. JUnit starts a server on StatusServer.DEFAULT_PORT before each
 * test and stops it after each test. serveEdited lets a test swap that server for one whose
 * data.json was changed by a lambda. Subclasses reach whichever instance is running through the
 * server field.
 */
package mahadev.mahakal.shiv.video.status;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StatusServer;

/** Runs each test against a fresh stand-in server on the address the app's setting names. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StatusServer server;

    @Before
    public void startServer() throws IOException {
        server = StatusServer.start(StatusServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the stand-in server on a copy of its data changed by edit. */
    protected void serveEdited(Consumer<JsonObject> edit) throws IOException {
        // The first server is stopped before the new one starts on the same port.
        server.stop();
        // The source is made absolute so the symbolic link made below points to a real folder and
        // not to a path relative to the temp directory.
        Path src = Paths.get(StatusServer.DATA_DIR).toAbsolutePath(), dir = Files.createTempDirectory("status-data");
        JsonObject data = JsonParser.parseString(Files.readString(src.resolve("data.json"))).getAsJsonObject();
        edit.accept(data);
        dir.toFile().deleteOnExit();
        Files.writeString(dir.resolve("data.json"), data.toString()).toFile().deleteOnExit();
        // Only data.json is copied and edited; media is linked back to the original folder, so the
        // edited data still finds its files.
        Files.createSymbolicLink(dir.resolve("media"), src.resolve("media")).toFile().deleteOnExit();
        System.setProperty("status.data", dir.toString());
        try {
            server = StatusServer.start(StatusServer.DEFAULT_PORT);
        } finally {
            // The property is cleared in finally so later starts in this JVM are not handed the
            // temp folder, even when start throws.
            System.clearProperty("status.data");
        }
    }
}
