package mahadev.mahakal.shiv.video.status;

import java.io.IOException;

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
}
