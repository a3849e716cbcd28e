package scriptlog.hanumanchalisa.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import scriptlog.hanumanchalisa.TestServer;

@RunWith(RobolectricTestRunner.class)
public class BackGroundTaskTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final TestServer server = new TestServer();
    String[] response;
    boolean onMainThread;
    final ServiceInterface listener = r -> {
        response = new String[] {r};
        onMainThread = Looper.myLooper() == Looper.getMainLooper();
        return null;
    };

    public BackGroundTaskTest() throws Exception {
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void run(BackGroundTask task) throws InterruptedException {
        task.execute();
        TestServer.waitFor(() -> response != null);
    }

    @Test
    public void getHandsTheBodyToTheListenerOnTheMainThread() throws Exception {
        server.body = "the body";
        run(new BackGroundTask(server.url(), "msg", activity, listener));
        assertEquals("the body", response[0]);
        assertTrue(onMainThread);
        assertEquals(Arrays.asList("GET "), server.requests);
    }

    @Test
    public void paramsArePostedFormEncoded() throws Exception {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("name", "a b");
        params.put("q", "x&y=z");
        run(new BackGroundTask(server.url(), "msg", activity, params, listener));
        assertEquals(Arrays.asList("POST name=a+b&q=x%26y%3Dz"), server.requests);
    }

    @Test
    public void aFailedRequestHandsNull() throws Exception {
        server.stop();
        run(new BackGroundTask(server.url(), "msg", activity, listener));
        assertNull(response[0]);
    }

    @Test
    public void theDialogShowsUntilTheResponse() throws Exception {
        BackGroundTask task = new BackGroundTask(server.url(), "Please Wait!!!", activity, null, listener, true);
        task.execute();
        ProgressDialog dialog = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Wait!!!", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        TestServer.waitFor(() -> response != null);
        assertFalse(dialog.isShowing());
    }
}
