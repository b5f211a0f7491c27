/*
 * Feeds score JSON through ScoreMessagingService the way a Firebase data message would, then
 * checks how an open MainActivity applies it: the score views, the mini scoreboard refresh, spoken
 * and toasted announcements, the ten-over mark and the mute button. score() builds each push from
 * the sample feed, and push() idles the main looper so the local broadcast reaches the activity
 * before the assertions run.
 */
package com.obnelor.cricketlivelineupdataion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageButton;

import com.google.firebase.messaging.RemoteMessage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScoreMessagingServiceTest {
    @Rule
    public final AppRun.SampleFeeds feeds = new AppRun.SampleFeeds();

    /** The sample score (75/2 in 12.3 overs) with other runs, wickets and last six balls. */
    private static String score(int runs, int wickets, Object... lastSixBalls) throws Exception {
        // Starts from the sample feed so that every field besides runs, wickets and last six balls
        // matches what the screen already shows; wickets is put as a string.
        JSONObject score = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/feeds/score.json")),
                StandardCharsets.UTF_8));
        return score.put("score", runs).put("wickets", String.valueOf(wickets))
                .put("lastSixBalls", new JSONArray(Arrays.asList(lastSixBalls))).toString();
    }

    /** Hands a data message to the service as Firebase would, and lets the app take it. */
    private static void push(String scoreJson) {
        // The service is built fresh for each push; the broadcast it sends is delivered only once
        // the looper idles.
        ScoreMessagingService service = Robolectric.setupService(ScoreMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("messageData", scoreJson).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedScoreFillsTheViewsAndRefreshesTheMiniScoreboard() throws Exception {
        MainActivity main = MainActivityTest.started();
        // 77 runs and a last ball of "2" must replace the 75 and "0" shown before.
        push(score(77, 2, "1", "4", "CO", "1W", "6", "2"));
        assertEquals("77/", AppRun.text(main, R.id.runs));
        assertEquals("2", AppRun.text(main, R.id.ball6));
        // no 5 s wait: the push itself refreshes the mini scoreboard
        assertTrue(AppRun.waitFor(() -> AppRun.text(main, R.id.strikerName).equals("Dev Kohli*")));
    }

    @Test
    public void runsAndWicketsAreAnnounced() throws Exception {
        MainActivity main = MainActivityTest.started();
        push(score(79, 3, "4", "CO", "1W", "6", "0", "4"));
        // a new over whose first ball is a no-ball: the rest of the over is null
        push(score(80, 3, "1N", null, null, null, null, null));
        // The first push (score 79, wickets 3) is announced first as a four and then as a wicket;
        // the second push adds the no-ball, and every announcement is both spoken and toasted.
        assertEquals(Arrays.asList("4-4-4", "out-out-out", "No ball"), shadowOf(main.textToSpeech).getSpokenTextList());
        assertTrue(ShadowToast.showedToast("4-4-4") && ShadowToast.showedToast("out-out-out"));
        assertEquals("No ball", ShadowToast.getTextOfLatestToast());
        // A null ball in the last six leaves its view empty.
        assertEquals("", AppRun.text(main, R.id.ball2));
    }

    @Test
    public void tenOverMarkAsksForAFullScreenAdAndStillUpdates() throws Exception {
        MainActivity main = MainActivityTest.started();
        // 20.0 overs crosses the mark; the ad replacement's isLoaded is always false, so no ad
        // shows and the push still updates runs and overs.
        push(new JSONObject(score(120, 2, "1", "4", "CO", "1W", "6", "0")).put("overs", "20.0").toString());
        assertEquals("120/ 20.0", AppRun.text(main, R.id.runs, R.id.overs));
    }

    @Test
    public void soundButtonMutesSpeechButNotToasts() throws Exception {
        MainActivity main = MainActivityTest.started();
        ImageButton sound = main.findViewById(R.id.imageButton);
        // One click mutes: the background turns to mute1, a pushed six is toasted but not spoken,
        // and a second click restores the sound icon.
        sound.performClick();
        assertEquals(R.drawable.mute1, shadowOf(sound.getBackground()).getCreatedFromResId());
        push(score(81, 2, "1", "4", "CO", "1W", "6", "6"));
        assertEquals("6-6-6", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(main.textToSpeech).getSpokenTextList().isEmpty());
        sound.performClick();
        assertEquals(R.drawable.sound, shadowOf(sound.getBackground()).getCreatedFromResId());
    }
}
