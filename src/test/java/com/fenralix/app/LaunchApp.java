package com.fenralix.app;

import android.support.v7.widget.RecyclerView;

import com.fenralix.app.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: starts the app in Robolectric as a launcher would, against the feed service that
 * runs on this machine, and prints the rows of its first screen (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // This class does not extend AppTestBase, so the task runs on its own thread. It sleeps
        // and idles while the dialog shows, up to 200 x 50 ms = 10 s.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            AppTestBase.idle();
        }
        // One more idle lays out the rows bound after the dialog closes.
        AppTestBase.idle();
        List<String> rows = AppTestBase.rowTitles((RecyclerView) activity.findViewById(R.id.recycler_view));
        System.out.println(rows.isEmpty() ? "No newspaper shown: is the feed service running?" : "Newspapers:");
        for (String row : rows) {
            System.out.println("  " + row);
        }
    }
}
