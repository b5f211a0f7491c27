/*
 * Checks ScoreboardActivity, opened with the intent MainActivity's menu starts, as it fills one
 * innings of batting and bowling rows from the score feed and the scorecard. Rows are looked up by
 * view id or through the activity's hashMap of named views. Other tests cover a match id missing
 * from the feed, a process where MainActivity's score link was never set, and the menu, up and
 * back intents.
 */
package com.obnelor.cricketlivelineupdataion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardActivityTest {
    @Rule
    public final AppRun.SampleFeeds feeds = new AppRun.SampleFeeds();

    /** Opens the scoreboard as the main screen's menu does, once the first update is in. */
    private static ScoreboardActivity openFromMainMenu() throws InterruptedException {
        // The intent's url, matchId and innings extras are only filled once MainActivity has its
        // first update, so the tests wait for it before opening the menu.
        MainActivity main = MainActivityTest.started();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        return Robolectric.buildActivity(ScoreboardActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void fillsTheChosenInningsFromTheFeedAndScorecard() throws Exception {
        ScoreboardActivity board = openFromMainMenu();
        // The teams come in asynchronously; a filled batting team marks the end of the load.
        assertTrue(AppRun.waitFor(() -> !AppRun.text(board, R.id.Batting).isEmpty()));
        assertEquals("Harbour Hawks", AppRun.text(board, R.id.Batting));
        assertEquals("Valley Lions", AppRun.text(board, R.id.bowling));
        // Strike rate is 31*100/22 = 140.91; the fifth batsman row stays empty because only four
        // have batted.
        assertEquals("31 22 4 0 140.91 c Berg b Ito",
                AppRun.text(board, R.id.batsmanRun1, R.id.batsmanBall1, R.id.batsmanFour1,
                        R.id.batsmanSix1, R.id.batsmanSR1, R.id.outdescription1));
        assertEquals("", AppRun.text(board, R.id.batsmanRun5));
        // four batted, then eight still to bat: only eleven names fit
        String[] names = {"Abe Cole", "Ben Dunn", "Dev Kohli", "Eli Moss", "Fay Hart", "Gus Lee", "Hal Nair",
                "Ian Pope", "Jay Rand", "Kai Webb", "Leo Yates"};
        // Four who batted plus eight still to bat make twelve, and only the first eleven get name
        // views.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], board.hashMap.get("batsmanName" + (i + 1)).getText().toString());
        }
        // Economy is 12 runs / 2 overs = 6.0; a fifth bowler row stays empty because only four
        // have bowled.
        assertEquals("Ned Shaw 2 0 12 0 6.0",
                AppRun.text(board, R.id.bowlerName4, R.id.bowlerOver4, R.id.bowlerMaiden4,
                        R.id.bowlerRun4, R.id.bowlerWicket4, R.id.bowlerSR4));
        assertEquals("", AppRun.text(board, R.id.bowlerName5));
    }

    @Test
    public void matchMissingFromTheFeedLeavesTheScreenEmpty() throws Exception {
        MainActivityTest.started();
        // Id 999 does not appear in the feed, so nothing matches and every view must stay blank.
        Intent intent = new Intent().putExtra("matchId", "999").putExtra("dummyViewInnings", "2");
        ScoreboardActivity board = Robolectric.buildActivity(ScoreboardActivity.class, intent).setup().get();
        // the detailed scoreboard tasks run one after another: this one runs once they are done
        FutureTask<Void> after = new FutureTask<>(() -> null);
        // get blocks this thread for up to ten seconds until the queued marker has run; the idle
        // that follows delivers any results posted to the main looper.
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppRun.text(board, R.id.Batting));
        assertEquals("", AppRun.text(board, R.id.batsmanName1));
    }

    @Test
    public void processRestartedOnThisScreenLeavesItEmpty() throws Exception {
        // the restarted process has not run the main screen, which sets the links
        MainActivity.jsonurlscore = null;
        // With jsonurlscore null, running the detailed task directly with the activity's view map
        // and waiting for it must still leave the batting team blank.
        Intent intent = new Intent().putExtra("matchId", "1001").putExtra("dummyViewInnings", "1");
        ScoreboardActivity board = Robolectric.buildActivity(ScoreboardActivity.class, intent).setup().get();
        new CricbuzzTaskDetailedScoreboard(board.hashMap, "1001", "1").execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppRun.text(board, R.id.Batting));
    }

    @Test
    public void menuUpAndBackStartTheirIntents() throws Exception {
        ScoreboardActivity board = openFromMainMenu();
        // The scoreboard menu reopens the scoreboard and sends the same market and share links
        // that the main screen uses.
        board.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(ScoreboardActivity.class.getName(),
                shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        board.onOptionsItemSelected(new RoboMenuItem(R.id.iplschedule));
        assertEquals("market://details?id=com.schipl.iplschedule2018",
                shadowOf(board).getNextStartedActivity().getDataString());
        board.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals("market://details?id=" + board.getPackageName(),
                shadowOf(board).getNextStartedActivity().getDataString());
        board.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(board).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + board.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Up and back both start MainActivity flagged with fromScoreboard; back also finishes the
        // scoreboard.
        board.onSupportNavigateUp();
        Intent up = shadowOf(board).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(up.getBooleanExtra("fromScoreboard", false));
        board.onBackPressed();
        Intent back = shadowOf(board).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("fromScoreboard", false));
        assertTrue(board.isFinishing());
    }
}
