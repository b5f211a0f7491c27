/*
 * Fetches and shows the detailed scoreboard of one match, with a banner ad and a full-screen ad on
 * top. onCreate reads the match values from the launching intent and builds a map from string keys
 * to the screen's TextViews: 11 batsman rows of 7 fields, 5 bowler rows of 6 fields, and team-name
 * labels. A background task gets that map with the match id and innings value and writes into the
 * views. The task starts in onCreate and again in every onResume, so it runs twice on first
 * display and once more each time the screen returns to the foreground. The menu and back or up
 * navigation lead to this same screen, store pages, a share sheet or the main screen.
 */
package com.obnelor.cricketlivelineupdataion;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ScoreboardActivity extends AppCompatActivity {
    /**
     * Used only for logging and for passing on unchanged when the screen relaunches itself from
     * the menu.
     */
    String url;
    boolean isReceiverRegistered;
    Timer timer = new Timer();
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    private String matchId;
    private String dummyViewInnings;
    /**
     * The keys are the contract with the task that fills the views: a base name plus a row number,
     * e.g. "batsmanRun" + 3. Batsman rows run 1 to 11 and bowler rows 1 to 5, so a lookup such as
     * "batsmanRun12" returns null.
     */
    public Map<String, TextView> hashMap = new HashMap<String, TextView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoreboard);
        Intent intent = getIntent();
        // Any of these extras is null if the caller did not put it; the values are passed on
        // without checks.
        url = intent.getStringExtra("url");
        Log.d("url","onCreate: "+url);
        matchId = intent.getStringExtra("matchId");
        dummyViewInnings = intent.getStringExtra("dummyViewInnings");

        // Every findViewById result is cast and stored before any task starts, so the task only
        // reads the map and never looks up views itself.
        hashMap.put("battingTeamName", (TextView) findViewById(R.id.battingTeamName));

        hashMap.put("batsmanName1", (TextView) findViewById(R.id.batsmanName1));
        hashMap.put("batsmanName2", (TextView) findViewById(R.id.batsmanName2));
        hashMap.put("batsmanName3", (TextView) findViewById(R.id.batsmanName3));
        hashMap.put("batsmanName4", (TextView) findViewById(R.id.batsmanName4));
        hashMap.put("batsmanName5", (TextView) findViewById(R.id.batsmanName5));
        hashMap.put("batsmanName6", (TextView) findViewById(R.id.batsmanName6));
        hashMap.put("batsmanName7", (TextView) findViewById(R.id.batsmanName7));
        hashMap.put("batsmanName8", (TextView) findViewById(R.id.batsmanName8));
        hashMap.put("batsmanName9", (TextView) findViewById(R.id.batsmanName9));
        hashMap.put("batsmanName10", (TextView) findViewById(R.id.batsmanName10));
        hashMap.put("batsmanName11", (TextView) findViewById(R.id.batsmanName11));

        hashMap.put("batsmanRun1", (TextView) findViewById(R.id.batsmanRun1));
        hashMap.put("batsmanRun2", (TextView) findViewById(R.id.batsmanRun2));
        hashMap.put("batsmanRun3", (TextView) findViewById(R.id.batsmanRun3));
        hashMap.put("batsmanRun4", (TextView) findViewById(R.id.batsmanRun4));
        hashMap.put("batsmanRun5", (TextView) findViewById(R.id.batsmanRun5));
        hashMap.put("batsmanRun6", (TextView) findViewById(R.id.batsmanRun6));
        hashMap.put("batsmanRun7", (TextView) findViewById(R.id.batsmanRun7));
        hashMap.put("batsmanRun8", (TextView) findViewById(R.id.batsmanRun8));
        hashMap.put("batsmanRun9", (TextView) findViewById(R.id.batsmanRun9));
        hashMap.put("batsmanRun10", (TextView) findViewById(R.id.batsmanRun10));
        hashMap.put("batsmanRun11", (TextView) findViewById(R.id.batsmanRun11));

        hashMap.put("batsmanBall1", (TextView) findViewById(R.id.batsmanBall1));
        hashMap.put("batsmanBall2", (TextView) findViewById(R.id.batsmanBall2));
        hashMap.put("batsmanBall3", (TextView) findViewById(R.id.batsmanBall3));
        hashMap.put("batsmanBall4", (TextView) findViewById(R.id.batsmanBall4));
        hashMap.put("batsmanBall5", (TextView) findViewById(R.id.batsmanBall5));
        hashMap.put("batsmanBall6", (TextView) findViewById(R.id.batsmanBall6));
        hashMap.put("batsmanBall7", (TextView) findViewById(R.id.batsmanBall7));
        hashMap.put("batsmanBall8", (TextView) findViewById(R.id.batsmanBall8));
        hashMap.put("batsmanBall9", (TextView) findViewById(R.id.batsmanBall9));
        hashMap.put("batsmanBall10", (TextView) findViewById(R.id.batsmanBall10));
        hashMap.put("batsmanBall11", (TextView) findViewById(R.id.batsmanBall11));

        hashMap.put("batsmanSix1", (TextView) findViewById(R.id.batsmanSix1));
        hashMap.put("batsmanSix2", (TextView) findViewById(R.id.batsmanSix2));
        hashMap.put("batsmanSix3", (TextView) findViewById(R.id.batsmanSix3));
        hashMap.put("batsmanSix4", (TextView) findViewById(R.id.batsmanSix4));
        hashMap.put("batsmanSix5", (TextView) findViewById(R.id.batsmanSix5));
        hashMap.put("batsmanSix6", (TextView) findViewById(R.id.batsmanSix6));
        hashMap.put("batsmanSix7", (TextView) findViewById(R.id.batsmanSix7));
        hashMap.put("batsmanSix8", (TextView) findViewById(R.id.batsmanSix8));
        hashMap.put("batsmanSix9", (TextView) findViewById(R.id.batsmanSix9));
        hashMap.put("batsmanSix10", (TextView) findViewById(R.id.batsmanSix10));
        hashMap.put("batsmanSix11", (TextView) findViewById(R.id.batsmanSix11));

        hashMap.put("batsmanFour1", (TextView) findViewById(R.id.batsmanFour1));
        hashMap.put("batsmanFour2", (TextView) findViewById(R.id.batsmanFour2));
        hashMap.put("batsmanFour3", (TextView) findViewById(R.id.batsmanFour3));
        hashMap.put("batsmanFour4", (TextView) findViewById(R.id.batsmanFour4));
        hashMap.put("batsmanFour5", (TextView) findViewById(R.id.batsmanFour5));
        hashMap.put("batsmanFour6", (TextView) findViewById(R.id.batsmanFour6));
        hashMap.put("batsmanFour7", (TextView) findViewById(R.id.batsmanFour7));
        hashMap.put("batsmanFour8", (TextView) findViewById(R.id.batsmanFour8));
        hashMap.put("batsmanFour9", (TextView) findViewById(R.id.batsmanFour9));
        hashMap.put("batsmanFour10", (TextView) findViewById(R.id.batsmanFour10));
        hashMap.put("batsmanFour11", (TextView) findViewById(R.id.batsmanFour11));

        hashMap.put("batsmanSR1", (TextView) findViewById(R.id.batsmanSR1));
        hashMap.put("batsmanSR2", (TextView) findViewById(R.id.batsmanSR2));
        hashMap.put("batsmanSR3", (TextView) findViewById(R.id.batsmanSR3));
        hashMap.put("batsmanSR4", (TextView) findViewById(R.id.batsmanSR4));
        hashMap.put("batsmanSR5", (TextView) findViewById(R.id.batsmanSR5));
        hashMap.put("batsmanSR6", (TextView) findViewById(R.id.batsmanSR6));
        hashMap.put("batsmanSR7", (TextView) findViewById(R.id.batsmanSR7));
        hashMap.put("batsmanSR8", (TextView) findViewById(R.id.batsmanSR8));
        hashMap.put("batsmanSR9", (TextView) findViewById(R.id.batsmanSR9));
        hashMap.put("batsmanSR10", (TextView) findViewById(R.id.batsmanSR10));
        hashMap.put("batsmanSR11", (TextView) findViewById(R.id.batsmanSR11));

        hashMap.put("outdescription1", (TextView) findViewById(R.id.outdescription1));
        hashMap.put("outdescription2", (TextView) findViewById(R.id.outdescription2));
        hashMap.put("outdescription3", (TextView) findViewById(R.id.outdescription3));
        hashMap.put("outdescription4", (TextView) findViewById(R.id.outdescription4));
        hashMap.put("outdescription5", (TextView) findViewById(R.id.outdescription5));
        hashMap.put("outdescription6", (TextView) findViewById(R.id.outdescription6));
        hashMap.put("outdescription7", (TextView) findViewById(R.id.outdescription7));
        hashMap.put("outdescription8", (TextView) findViewById(R.id.outdescription8));
        hashMap.put("outdescription9", (TextView) findViewById(R.id.outdescription9));
        hashMap.put("outdescription10", (TextView) findViewById(R.id.outdescription10));
        hashMap.put("outdescription11", (TextView) findViewById(R.id.outdescription11));

        hashMap.put("bowlerName1", (TextView) findViewById(R.id.bowlerName1));
        hashMap.put("bowlerName2", (TextView) findViewById(R.id.bowlerName2));
        hashMap.put("bowlerName3", (TextView) findViewById(R.id.bowlerName3));
        hashMap.put("bowlerName4", (TextView) findViewById(R.id.bowlerName4));
        hashMap.put("bowlerName5", (TextView) findViewById(R.id.bowlerName5));

        hashMap.put("bowlerOver1", (TextView) findViewById(R.id.bowlerOver1));
        hashMap.put("bowlerOver2", (TextView) findViewById(R.id.bowlerOver2));
        hashMap.put("bowlerOver3", (TextView) findViewById(R.id.bowlerOver3));
        hashMap.put("bowlerOver4", (TextView) findViewById(R.id.bowlerOver4));
        hashMap.put("bowlerOver5", (TextView) findViewById(R.id.bowlerOver5));

        hashMap.put("bowlerMaiden1", (TextView) findViewById(R.id.bowlerMaiden1));
        hashMap.put("bowlerMaiden2", (TextView) findViewById(R.id.bowlerMaiden2));
        hashMap.put("bowlerMaiden3", (TextView) findViewById(R.id.bowlerMaiden3));
        hashMap.put("bowlerMaiden4", (TextView) findViewById(R.id.bowlerMaiden4));
        hashMap.put("bowlerMaiden5", (TextView) findViewById(R.id.bowlerMaiden5));

        hashMap.put("bowlerRun1", (TextView) findViewById(R.id.bowlerRun1));
        hashMap.put("bowlerRun2", (TextView) findViewById(R.id.bowlerRun2));
        hashMap.put("bowlerRun3", (TextView) findViewById(R.id.bowlerRun3));
        hashMap.put("bowlerRun4", (TextView) findViewById(R.id.bowlerRun4));
        hashMap.put("bowlerRun5", (TextView) findViewById(R.id.bowlerRun5));

        hashMap.put("bowlerSR1", (TextView) findViewById(R.id.bowlerSR1));
        hashMap.put("bowlerSR2", (TextView) findViewById(R.id.bowlerSR2));
        hashMap.put("bowlerSR3", (TextView) findViewById(R.id.bowlerSR3));
        hashMap.put("bowlerSR4", (TextView) findViewById(R.id.bowlerSR4));
        hashMap.put("bowlerSR5", (TextView) findViewById(R.id.bowlerSR5));

        hashMap.put("bowlerWicket1", (TextView) findViewById(R.id.bowlerWicket1));
        hashMap.put("bowlerWicket2", (TextView) findViewById(R.id.bowlerWicket2));
        hashMap.put("bowlerWicket3", (TextView) findViewById(R.id.bowlerWicket3));
        hashMap.put("bowlerWicket4", (TextView) findViewById(R.id.bowlerWicket4));
        hashMap.put("bowlerWicket5", (TextView) findViewById(R.id.bowlerWicket5));

        // These two keys do not match their view ids, unlike the numbered keys above.
        hashMap.put("currentBattingTeam", (TextView) findViewById(R.id.Batting));
        hashMap.put("currentBowlingTeam", (TextView) findViewById(R.id.bowling));

        // The up arrow shown here sends the user back to the main screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // loadAdd must run before showAdd, because showAdd dereferences the interstitial that
        // loadAdd creates.
        loadAdd();
        showAdd();
       // Starts the first fetch; onResume, which follows onCreate, starts a second one with the
       // same arguments.
       callAsynchronousTask();
        // The banner is requested after the fetch has started, so it does not hold up the
        // scoreboard request.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    /**
     * Creates the full-screen ad with the unit id from string resources and starts loading it;
     * nothing is shown here.
     */
    private void loadAdd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Shows the ad by attaching a listener that displays it as soon as loading finishes, instead
     * of calling show directly.
     */
    private void showAdd() {
        mInterstitialAd.setAdListener(new InterstitialAdListener());
    }

    /**
     * Builds a new task on every call, since an AsyncTask instance can be executed only once. It
     * takes the shared view map, so results land in this activity's views.
     */
    public void callAsynchronousTask() {

        new CricbuzzTaskDetailedScoreboard(hashMap, matchId, dummyViewInnings).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scoreboard, menu);
        return true;
    }
    /**
     * Opens the main screen with the fromScoreboard flag set to true. Unlike onBackPressed, it
     * does not finish this activity.
     */
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        intent.putExtra("fromScoreboard",true);
        startActivity(intent);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Goes to the main screen with the same flag and then finishes, so pressing back there
        // does not return to this scoreboard.
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        intent.putExtra("fromScoreboard",true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        callAsynchronousTask();

    }

    @Override
    public void onDestroy() {
        // Stops the timer's background thread when the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the flag on every pause.
        isReceiverRegistered = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Relaunches this screen with the same three extras, so a fresh instance builds its views
        // and runs the fetch again. This instance is not finished and stays underneath on the back
        // stack.
        if (item.getItemId()== R.id.action_settings) {
            Intent intent = new Intent(getApplicationContext(), ScoreboardActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("matchId", matchId);
            intent.putExtra("dummyViewInnings", dummyViewInnings);
            startActivity(intent);
        }else if (item.getItemId()== R.id.iplschedule) {
            // Opens the store app page first; if no app handles that URI, startActivity throws
            // ActivityNotFoundException and the web page opens in a browser instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.schipl.iplschedule2018")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.schipl.iplschedule2018")));
            }

        }else if (item.getItemId()== R.id.rate) {
            // Uses this app's own package name, so the rate link always points at this app, with
            // the same store-app then web fallback.
            String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }


        }else if (item.getItemId()== R.id.share) {
            // Shares the store web link for this app as plain text through a chooser titled
            // "Share".
            String appPackageUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Crick Live Line");
            intent.putExtra(Intent.EXTRA_TEXT, appPackageUrl);
            startActivity(Intent.createChooser(intent, "Share"));

        } else if (item.getItemId() == android.R.id.home) {
            // The home item just closes this screen, returning to whatever is below it on the back
            // stack.
            finish();
        }
        // Returns true for every item, including ones matched by no branch, so the system treats
        // each selection as handled.
        return true;
    }
    /**
     * Shows the interstitial the moment it has loaded; attached through showAdd.
     */
    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            // Checked again before showing, so show is only called on an ad reported as loaded.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }


}
