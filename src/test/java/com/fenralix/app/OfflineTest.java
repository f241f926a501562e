package com.fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.fenralix.app.activity.MainActivity;

import java.sql.Date;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The newspaper list with no feed service running.
 */
public class OfflineTest extends AppTestBase {

    @Test
    public void freshStoredFeedsAreShownWithoutAskingTheService() {
        storeFeed("1", "Diario Guardado", "Portada", SERVER + "/rss/a.xml", new Date(System.currentTimeMillis()).toString());

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();

        assertEquals(Arrays.asList("Diario Guardado"), rowTitles((RecyclerView) activity.findViewById(R.id.recycler_view)));
    }

    @Test
    public void anUnreachableServiceClosesTheDialogAndTheAppStaysUp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
        assertFalse(activity.isFinishing());
    }
}
