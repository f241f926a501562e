package com.fenralix.app;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.fenralix.app.activity.FeedsActivity;
import com.fenralix.app.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import feedservice.FeedServer;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the stand-in feed service of stubs/ on the address Constants.SERVICE_URL names.
 */
public abstract class ServerTestBase extends AppTestBase {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Relative to the working directory, so the tests must run where stubs/ lies; the port
        // stays bound until stopServer.
        server = FeedServer.start(FeedServer.PORT, new File("stubs"));
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 closes the server at once, so the next test class can bind the same port
        // again.
        server.stop(0);
    }

    /** Starts the app, taps a row of the newspaper list and opens the newspaper screen it asks for. */
    protected static ActivityController<FeedsActivity> openNewspaper(int row) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(row).performClick();
        // Robolectric only records the intent the tap started, so the newspaper screen is built
        // from that recorded intent.
        ActivityController<FeedsActivity> controller = Robolectric.buildActivity(FeedsActivity.class, nextStartedActivity()).setup();
        idle();
        return controller;
    }

    /** Taps a feed of the newspaper screen's strip. */
    protected static void tapFeed(FeedsActivity activity, int feed) {
        // Child 0 of the stub HListView is its inner row, whose children are the feed views.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hListView1)).getChildAt(0);
        strip.getChildAt(feed).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }
}
