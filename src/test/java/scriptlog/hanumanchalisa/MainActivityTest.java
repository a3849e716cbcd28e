package scriptlog.hanumanchalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import scriptlog.hanumanchalisa.common.Utils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String STORE = "https://play.google.com/store/apps/details?id=com.scriptlog.hanumanchalisa";
    TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        server.body = sheet("{\"c\":[{\"v\":\"One\"},{\"v\":\"skipped\"},{\"v\":\"First\"}]},{\"c\":[{\"v\":\"Two\"},{\"v\":\"Second\"}]}");
        Utils.saveSharedPreferences("sheet_url", server.url(), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String sheet(String rows) {
        return "/*O_o*/\ngoogle.visualization.Query.setResponse({\"version\":\"0.6\",\"status\":\"ok\","
                + "\"table\":{\"cols\":[],\"rows\":[" + rows + "]}});";
    }

    static MainActivity start() throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        TestServer.waitFor(() -> !refresh.isRefreshing() || ShadowToast.shownToastCount() > toasts);
        return activity;
    }

    static List<String> titles(MainActivity activity) {
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.cardList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            titles.add(((TextView) cards.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void launcherStartsMainActivityWhichRequestsTheSheet() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("scriptlog.hanumanchalisa");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        start();
        assertEquals(Arrays.asList("GET "), server.requests);
    }

    @Test
    public void loadShowsACardPerRow() throws Exception {
        MainActivity activity = start();
        assertEquals(Arrays.asList("One", "Two"), titles(activity));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void pullToRefreshShowsTheNewRows() throws Exception {
        MainActivity activity = start();
        server.body = sheet("{\"c\":[{\"v\":\"Three\"},{\"v\":\"Third\"}]}");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        // A pull ends in the layout's own listener; its spinner animation does not run here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestServer.waitFor(() -> !refresh.isRefreshing());
        assertEquals(Arrays.asList("Three"), titles(activity));
        assertEquals(2, server.requests.size());
    }

    @Test
    public void tappingACardOpensItInSecondActivity() throws Exception {
        MainActivity activity = start();
        ((RecyclerView) activity.findViewById(R.id.cardList)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("One", "First"), Arrays.asList(activity.ti, activity.con));
        assertEquals(R.anim.animation_leave, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        assertEquals("One", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals("First", ((TextView) second.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void rateOpensTheStoreLink() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.rate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE, intent.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals("Unable to Connect Try Again...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Select Messanger", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "text/plain", STORE),
                Arrays.asList(send.getAction(), send.getType(), send.getStringExtra(Intent.EXTRA_TEXT)));
    }

    @Test
    public void errorPaths() throws Exception {
        server.body = sheet("");
        TextView data = (TextView) start().findViewById(R.id.data);
        assertEquals(View.VISIBLE, data.getVisibility());
        assertTrue(data.getText().toString().startsWith("You have not subscribed any courses."));

        server.body = "not a query response";
        start();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error:"));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int requests = server.requests.size();
        start();
        assertEquals("Please Connect to internet!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requests.size());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        server.stop();
        start();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error:"));
    }
}
