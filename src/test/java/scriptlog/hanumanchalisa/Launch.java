package scriptlog.hanumanchalisa;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        MainActivity activity = MainActivityTest.start();
        TextView data = (TextView) activity.findViewById(R.id.data);
        System.out.println(); // BackGroundTask's own log line ends without a line break
        if (ShadowToast.getLatestToast() != null) {
            System.out.println(ShadowToast.getTextOfLatestToast());
        } else if (data.getVisibility() == View.VISIBLE) {
            System.out.println(data.getText());
        }
        for (String title : MainActivityTest.titles(activity)) {
            System.out.println(title);
        }
    }
}
