package com.obnelor.cricketlivelineupdataion;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as Android would on a fresh install, over the feeds in the
 * folder given by -Dfeeds (default: the samples in stubs/feeds), and prints each screen's
 * TextViews. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = AppRun.serve(new File(System.getProperty("feeds", "stubs/feeds")));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppRun.waitFor(() -> !AppRun.text(main, R.id.runs).isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
            AppRun.waitFor(() -> !AppRun.text(main, R.id.strikerName).isEmpty());
            System.out.println("== Main screen");
            AppRun.print(main.getWindow().getDecorView());

            main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
            Intent intent = shadowOf(main).getNextStartedActivity();
            ScoreboardActivity board = Robolectric.buildActivity(ScoreboardActivity.class, intent).setup().get();
            AppRun.waitFor(() -> !AppRun.text(board, R.id.Batting).isEmpty());
            System.out.println("== Scoreboard screen");
            AppRun.print(board.findViewById(android.R.id.content));
        } finally {
            server.stop(0);
        }
    }
}
