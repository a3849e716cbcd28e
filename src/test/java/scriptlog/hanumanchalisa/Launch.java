package scriptlog.hanumanchalisa;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import scriptlog.hanumanchalisa.common.Utils;

/**
 * Starts the app under Robolectric against the sheet at -Dsheet.url and prints what the screen
 * shows: each card's title, or the placeholder text, or the toast.
 *   mvn -q test -Dtest=Launch -Dsheet.url=URL
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Utils.saveSharedPreferences("sheet_url", System.getProperty("sheet.url"), RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        TestServer.waitFor(() -> !refresh.isRefreshing() || ShadowToast.getLatestToast() != null);

        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.cardList);
        TextView data = (TextView) activity.findViewById(R.id.data);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println(ShadowToast.getTextOfLatestToast());
        } else if (data.getVisibility() == View.VISIBLE) {
            System.out.println(data.getText());
        }
        for (int i = 0; i < cards.getChildCount(); i++) {
            System.out.println(((TextView) cards.getChildAt(i)).getText());
        }
    }
}
