package com.fenralix.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenralix.app.R;
import com.fenralix.app.task.FeedListTask;

/**
 * Launcher: shows the newspaper list that FeedListTask loads into recycler_view.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This runs on every creation, including recreation after a configuration change, so each
        // one starts a new load.
        new FeedListTask(this).execute();
    }
}
