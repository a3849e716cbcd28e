package scriptlog.hanumanchalisa.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import scriptlog.hanumanchalisa.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** Runs one update check against server, with isAvailable set to before until the response. */
    boolean updateCheck(TestServer server, PausedExecutorService executor, String vName, boolean before) {
        server.body = "{\"color\":[{\"v_name\":\"" + vName + "\"}]}";
        assertFalse(Utils.isUpdateAvailabale(context));
        Utils.isAvailable = before;
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return Utils.isAvailable;
    }

    @Test
    public void updateCheckComparesVersionNameWithVersionCode() throws Exception {
        TestServer server = new TestServer();
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Utils.saveSharedPreferences("version_url", server.url(), context);
        assertTrue(updateCheck(server, executor, "2", false));
        assertFalse(updateCheck(server, executor, "1", true));
        assertTrue(updateCheck(server, executor, "not a number", true));
        assertEquals(3, server.requests.size());
        server.stop();
    }

    @Test
    public void checkPermissionAsksOnlyWhenNotGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        shadowOf(activity.getApplication()).grantPermissions(permission);
        Utils.checkPermission(activity, permission, 1);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity.getApplication()).denyPermissions(permission);
        Utils.checkPermission(activity, permission, 2);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        Utils.checkPermission(activity, permission, 3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Permission required", title.getText().toString());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void networkStateByType() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, 1, 0}, {ConnectivityManager.TYPE_MOBILE, 1, 1},
                {ConnectivityManager.TYPE_ETHERNET, 0, 2}};
        for (int[] c : cases) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, c[0], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(c[1] == 1, Utils.isNetworkAvaliable(context));
            assertEquals(c[2], Utils.chkStatus(context));
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Utils.isNetworkAvaliable(context));
        assertEquals(2, Utils.chkStatus(context));
    }

    @Test
    public void downloadFolderHoldsTheCreatedFiles() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/ecourse/.download");
        assertFalse(folder.exists());
        assertEquals(new File(folder, "a.pdf"), Utils.createDirIfNotExists("a.pdf"));
        assertEquals(new File(folder, "b.pdf"), Utils.createDirIfNotExists("b.pdf"));
        assertTrue(new File(folder, "a.pdf").isFile() && new File(folder, "b.pdf").length() == 0);
        assertTrue(Utils.checkFile("b.pdf"));
        assertFalse(Utils.checkFile("c.pdf"));
    }

    @Test
    public void preferencesReadBackWhatWasSaved() {
        Utils.saveSharedPreferences("key", "value", context);
        assertEquals("value", Utils.getSharedPreferences("key", context));
        assertNull(Utils.getSharedPreferences("missing", context));
    }
}
