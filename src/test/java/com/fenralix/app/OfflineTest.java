/*
 * Runs MainActivity with nothing answering at SERVER, after seeding the database first. A row
 * dated today must be shown as it is. A stale row leads to a failed request, and the test checks
 * both the toast it produces and the state that must survive it.
 */
package com.fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.fenralix.app.activity.MainActivity;
import com.fenralix.app.model.Image;

import java.sql.Date;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The newspaper list with no feed service running.
 */
public class OfflineTest extends AppTestBase {

    @Test
    public void freshStoredFeedsAreShownWithoutAskingTheService() {
        // Today's date in the yyyy-mm-dd form that Date.valueOf in storeFeed expects.
        storeFeed("1", "Diario Guardado", "Portada", SERVER + "/rss/a.xml", new Date(System.currentTimeMillis()).toString());

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();

        assertEquals(Arrays.asList("Diario Guardado"), rowTitles((RecyclerView) activity.findViewById(R.id.recycler_view)));
    }

    @Test
    public void anUnreachableServiceSaysSoAndKeepsWhatIsStored() {
        storeFeed("1", "Diario Guardado", "Portada", SERVER + "/rss/a.xml", "2020-01-01");
        Image image = new Image();
        image.setImageUrl("http://diario/foto.png");
        image.save();

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();

        // The progress dialog must be dismissed after a failure as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No se pudo actualizar la lista de diarios", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Diario Guardado"), rowTitles((RecyclerView) activity.findViewById(R.id.recycler_view)));
        // The failed update must leave the Image table alone, even though the table is emptied on
        // each feed update.
        assertEquals(1, new Select().from(Image.class).execute().size());
        assertFalse(activity.isFinishing());
    }
}
