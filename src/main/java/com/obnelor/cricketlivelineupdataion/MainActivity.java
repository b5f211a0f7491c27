/*
 * Runs a live cricket score screen. onCreate maps layout TextViews by string key into
 * textViewHashMap, and AutomaticScoreUpdateTask and CricbuzzTaskMiniScoreboard fill that map in.
 * The feed link under "cricliv", and two more links, come first from the "MyPref" cache and then
 * from Firebase Realtime Database listeners on three children. Once a "cricliv" link is known,
 * initializeApp registers a local receiver for "data-event" broadcasts and starts the update
 * tasks. Scores can be spoken with text-to-speech under a sound toggle, and onPause and onResume
 * unregister and re-register the receiver.
 */
package com.obnelor.cricketlivelineupdataion;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own Firebase listener, so one onDataChange handles all three link children
 * and tells them apart by key.
 */
public class MainActivity extends AppCompatActivity implements ValueEventListener {

    FirebaseDatabase firebaseDatabase;
    /**
     * Feed link handed to every AutomaticScoreUpdateTask when it is built. It is set from the
     * cache in onCreate with a default of "", so onResume can compare it without a null check.
     */
    public static String jsonurllive;
    public static String jsonurlscore;
    public static String jsonurltix;
    SharedPreferences sharedpreferences;
    public static final String PREFERENCES_CRICLINK = "PREFERENCES_CRICLINK";
    /**
     * True only while onCreate runs, so tasks built during onCreate get true and later ones get
     * false.
     */
    public boolean doNotSpeakOnCreate = false;
    /**
     * Passed by value to each task's constructor, so a toggle only affects tasks created after it.
     */
    public boolean soundOn = false;
    /**
     * Maps keys set in onCreate to score views; the same map instance is handed to both task
     * types, which write into it.
     */
    public Map<String, TextView> textViewHashMap = new HashMap<>();
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Guards against registering mRegistrationBroadcastReceiver twice; onPause clears it.
     */
    private boolean isReceiverRegistered;
    private DatabaseReference mRootReference;
    private DatabaseReference mliveChildReference;
    private DatabaseReference mscoreChildReference;
    private DatabaseReference mtixChildReference;
    SharedPreferences pref ;

    SharedPreferences.Editor editor;
    /**
     * Cached as "checkValidLinks"; false until the first "cricliv" value arrives, and while false
     * onCreate waits behind the spinner.
     */
    boolean CheckValidLinks = false;
    private ProgressDialog pdia;
    ConnectivityManager connMgr;
    NetworkInfo networkInfo;
    /**
     * Becomes true in onPause and false again in onResume; each task copies the value it had when
     * built.
     */
    public boolean showToast = false;
    public boolean isFromScoreboard;
    private AdView mAdView;
    public TextToSpeech textToSpeech;
    InterstitialAd interAd;

    /**
     * Builds a new task on each call, because an AsyncTask instance can only be executed once.
     */
    public void callAsynchronousTaskCricBuzz(){
        new CricbuzzTaskMiniScoreboard(textViewHashMap).execute();
    }

    /**
     * Both branches send speech to STREAM_MUSIC, the stream the volume keys control after
     * onCreate, and QUEUE_FLUSH drops any speech still queued.
     */
    void speak(String temp){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.v("==", "Speak new API");
            Bundle params = new Bundle();
            params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC);
            // From Lollipop on, speak takes a Bundle and an utterance id.
            textToSpeech.speak(temp, TextToSpeech.QUEUE_FLUSH, params, null);
        }
        else {
            Log.v("--", "Speak old API");
            // Older APIs take a String map, so the stream number is passed as text.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
            textToSpeech.speak(temp, TextToSpeech.QUEUE_FLUSH, params);
        }
    }
    /**
     * The receiver must exist before registerReceiver runs. A non-null receiver is also the sign
     * onResume uses to tell that this method has run.
     */
    private void initializeApp() {
        mRegistrationBroadcastReceiver = new ScoreUpdateReceiver();
        registerReceiver();
        callAsyncTaskScoreUpdate();
    }
    /**
     * Builds a task only to run its onPostExecute directly on the calling thread with the
     * broadcast text, so only the result step runs and no background work starts.
     */
    public void updateValue(String mMyServerResponse) {
        AutomaticScoreUpdateTask automaticScoreUpdateTask=new AutomaticScoreUpdateTask(textViewHashMap,textToSpeech,soundOn,doNotSpeakOnCreate,showToast,getApplicationContext(),getIntent(),jsonurllive);
        automaticScoreUpdateTask.onPostExecute(mMyServerResponse);
    }
    private void registerReceiver() {
        // Skips the call when already registered, so onResume and initializeApp can both call this
        // without a double registration.
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("data-event"));
            isReceiverRegistered = true;
        }
    }
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedpreferences = getSharedPreferences(PREFERENCES_CRICLINK, Context.MODE_PRIVATE);
        Intent intent = getIntent();
        // Read here but not used elsewhere in this class.
        isFromScoreboard = intent.getBooleanExtra("fromScoreboard", false);

        pdia = new ProgressDialog(this);
        pdia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdia.setMessage("Loading...");
        // The spinner cannot be cancelled. The "cricliv" branch of onDataChange or a failed read
        // in onCancelled dismisses it.
        pdia.setCancelable(false);
       AppRater.app_launched(this);

        // The engine starts asynchronously; TtsInitListener sets its language once it is ready.
        textToSpeech = new TextToSpeech(getApplicationContext(),
                new TtsInitListener());
        MainActivity.this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Any task started below through initializeApp, on a start with cached links, is built
        // with this flag true.
        doNotSpeakOnCreate=true;

        // Each key names the value a task writes into that view.
        textViewHashMap.put("runs", (TextView) findViewById(R.id.runs));
        textViewHashMap.put("overs", (TextView) findViewById(R.id.overs));
        textViewHashMap.put("wickets", (TextView) findViewById(R.id.wickets));
        textViewHashMap.put("wicketType", (TextView) findViewById(R.id.lastWicket));
        textViewHashMap.put("comments", (TextView) findViewById(R.id.comments));
        textViewHashMap.put("venuDetails", (TextView) findViewById(R.id.venuDetails));
        textViewHashMap.put("valueToDisplay", (TextView) findViewById(R.id.valueToDisplay));
        textViewHashMap.put("marketValueTeamA", (TextView) findViewById(R.id.marketValueTeamA));
        textViewHashMap.put("marketValueTeamB", (TextView) findViewById(R.id.marketValueTeamB));
        textViewHashMap.put("battingTeam", (TextView) findViewById(R.id.battingTeam));
        textViewHashMap.put("bowlingTeam", (TextView) findViewById(R.id.bowlingTeam));
        textViewHashMap.put("target", (TextView) findViewById(R.id.target));
        textViewHashMap.put("crr", (TextView) findViewById(R.id.crr));
        textViewHashMap.put("runsNeeded", (TextView) findViewById(R.id.runsNeeded));
        textViewHashMap.put("ballsLeft", (TextView) findViewById(R.id.ballsLeft));
        textViewHashMap.put("rrr", (TextView) findViewById(R.id.rrr));
        textViewHashMap.put("ballsx", (TextView) findViewById(R.id.ballsx));
        textViewHashMap.put("runsx", (TextView) findViewById(R.id.runsx));
        textViewHashMap.put("session", (TextView) findViewById(R.id.session));
        textViewHashMap.put("sessionOvers", (TextView) findViewById(R.id.sessionOvers));
        textViewHashMap.put("favouriteTeam", (TextView) findViewById(R.id.favouriteTeam));
        textViewHashMap.put("ball1", (TextView) findViewById(R.id.ball1));
        textViewHashMap.put("ball2", (TextView) findViewById(R.id.ball2));
        textViewHashMap.put("ball3", (TextView) findViewById(R.id.ball3));
        textViewHashMap.put("ball4", (TextView) findViewById(R.id.ball4));
        textViewHashMap.put("ball5", (TextView) findViewById(R.id.ball5));
        textViewHashMap.put("ball6", (TextView) findViewById(R.id.ball6));

        textViewHashMap.put("OversInSessionLabel", (TextView) findViewById(R.id.OversInSessionLabel));
        textViewHashMap.put("OversInSession", (TextView) findViewById(R.id.OversInSession));

        textViewHashMap.put("strikerName", (TextView) findViewById(R.id.strikerName));
        textViewHashMap.put("strikerBall", (TextView) findViewById(R.id.strikerBall));
        textViewHashMap.put("strikerFours", (TextView) findViewById(R.id.strikerFours));
        textViewHashMap.put("strikerSixes", (TextView) findViewById(R.id.strikerSixes));
        textViewHashMap.put("strikerRuns", (TextView) findViewById(R.id.strikerRuns));

        textViewHashMap.put("nonStrikerName", (TextView) findViewById(R.id.nonStrikerName));
        textViewHashMap.put("nonStrikerBall", (TextView) findViewById(R.id.nonStrikerBall));
        textViewHashMap.put("nonStrikerFours", (TextView) findViewById(R.id.nonStrikerFours));
        textViewHashMap.put("nonStrikerSixes", (TextView) findViewById(R.id.nonStrikerSixes));
        textViewHashMap.put("nonStrikerRuns", (TextView) findViewById(R.id.nonStrikerRuns));

        textViewHashMap.put("bowlerWicket", (TextView) findViewById(R.id.bowlerWicket));
        textViewHashMap.put("bowler_Run", (TextView) findViewById(R.id.bowler_Run));
        textViewHashMap.put("bowler_Maiden", (TextView) findViewById(R.id.bowler_Maiden));
        textViewHashMap.put("bowler_Over", (TextView) findViewById(R.id.bowler_Over));
        textViewHashMap.put("striker_Bowler_name", (TextView) findViewById(R.id.striker_Bowler_name));

        // Hidden views whose text carries the match id and innings for the scoreboard menu item.
        textViewHashMap.put("dummyView", (TextView) findViewById(R.id.dummyView));
        textViewHashMap.put("dummyViewInnings", (TextView) findViewById(R.id.dummyViewInnings));


        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interAd = new InterstitialAd(this);
        // set the ad unit ID
        interAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        interAd.loadAd(adRequest1);
        // The interstitial is shown as soon as it finishes loading; the other callbacks do
        // nothing.
        interAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayinterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });


         // Cached links from earlier runs, so a later launch can start updating before Firebase
         // answers.
         pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
         editor = pref.edit();
        jsonurllive= pref.getString("cricliv", "");
        Log.d("PrefLinks", "onCreate: "+jsonurllive);
        jsonurlscore= pref.getString("scorboard", "");
        Log.d("PrefLinks", "onCreate: "+jsonurlscore);
        jsonurltix= pref.getString("tix", "");
        Log.d("PrefLinks", "onCreate: "+jsonurltix);
        CheckValidLinks= pref.getBoolean("checkValidLinks", false);

        connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connMgr.getActiveNetworkInfo();

        // When offline, no Firebase listener is attached and the child references stay null, which
        // onDestroy checks.
        if (!isConnected(MainActivity.this)) {
            buildDialog(MainActivity.this).show();
        } else {

            // First run: the spinner blocks until onDataChange gets "cricliv". With cached links,
            // updates start at once with the cached feed link.
            if(!CheckValidLinks) {
                pdia.show();
                Log.d("Dialog Show", "onCreate: Dialog Show");
            }
            else {
                initializeApp();

            }
            firebaseDatabase=FirebaseDatabase.getInstance();    //To create firebase inctance
             mRootReference = firebaseDatabase.getReference();

        mliveChildReference = mRootReference.child("cricliv");
        mscoreChildReference = mRootReference.child("scorboard");
        mtixChildReference = mRootReference.child("tix");

        // Each listener first fires with the current value and then again on every change.
        mliveChildReference.addValueEventListener(this);
        mscoreChildReference.addValueEventListener(this);
        mtixChildReference.addValueEventListener(this);
            }

        final ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton);
        imageButton.setBackgroundResource(R.drawable.sound);
        // Sound starts on, matching the starting icon.
        soundOn= true;
        imageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                soundOn = !soundOn;
                if(soundOn)
                    imageButton.setBackgroundResource(R.drawable.sound);
                else
                    imageButton.setBackgroundResource(R.drawable.mute1);
            }
        });

        // Only the tasks started while the screen is being created stay silent.
        doNotSpeakOnCreate=false;
    }

    public void  displayinterstitial(){

        if(interAd.isLoaded()){
            interAd.show();
        }

    }

    // check network connection
    public boolean isConnected(Context context) {

        // Returns true only when there is an active network and the mobile or Wi-Fi network is
        // connected or connecting. For example, a device whose only active network is neither
        // mobile nor Wi-Fi returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting())) {
                return true;
            } else
                return false;
        } else
            return false;


    }

    /**
     * Returns the builder unshown so the caller decides when to show it. Tapping Ok finishes the
     * screen and ends the process.
     */
    public AlertDialog.Builder buildDialog(Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet connection.");
        builder.setMessage("You have no internet connection");

        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.this.finish();
        System.exit(0);
           }
        });
        return builder;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        if ( dataSnapshot.getValue(String.class)!= null) {
           String valueToGet= dataSnapshot.getKey();
            if(valueToGet.equals("cricliv")) {
                jsonurllive = dataSnapshot.getValue(String.class);
                editor.putString("cricliv", jsonurllive);
                Log.d("hiiii", "hello"+jsonurllive);
                // Starts updates only on the first link. Later changes just replace jsonurllive,
                // which is read by tasks created after that.
                if(!CheckValidLinks)
                {
                    initializeApp();
                }

                // Persisting true lets the next launch skip the spinner and start from the cached
                // link.
                CheckValidLinks=true;
                editor.putBoolean("checkValidLinks", CheckValidLinks); // Storing boolean - true/false

                if (pdia != null && pdia.isShowing()) {
                    Log.d("Dialog Hide", "onCreate: Dialog Dismis");
                    pdia.dismiss();
                }
            }
            else if(valueToGet.equals("scorboard")){
                jsonurlscore = dataSnapshot.getValue(String.class);
                editor.putString("scorboard", jsonurlscore);
                Log.d("hiiii", "hello"+jsonurlscore);

            }
            else if(valueToGet.equals("tix")){
                jsonurltix= dataSnapshot.getValue(String.class);
                editor.putString("tix", jsonurltix);
                Log.d("hiiii", "hello"+jsonurltix);

            }


            // Writes synchronously, for whichever key matched; an unknown key writes nothing new.
            editor.commit(); // commit changes

        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // The links can't be read, so the first-run spinner must not wait for them.
        if (pdia != null && pdia.isShowing()) {
            pdia.dismiss();
            Toast.makeText(getApplicationContext(), "Could not load the score links", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the full update task at once and the mini scoreboard task 5000 ms later. Each task
     * copies soundOn, doNotSpeakOnCreate, showToast and jsonurllive at the time it is built.
     */
    private void callAsyncTaskScoreUpdate() {

        AutomaticScoreUpdateTask automaticScoreUpdateTask = new AutomaticScoreUpdateTask(textViewHashMap,textToSpeech, soundOn, doNotSpeakOnCreate,showToast, getApplicationContext(), getIntent(),jsonurllive);
        automaticScoreUpdateTask.execute();

        // The Handler is created on the main thread, so the delayed task is started from the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callAsynchronousTaskCricBuzz();
            }
        }, 5 * 1000);

    }

    /**
     * For each "data-event" broadcast, the "messageData" text goes through updateValue, then a
     * fresh mini scoreboard task runs.
     */
    class ScoreUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateValue(intent.getStringExtra("messageData"));
            callAsynchronousTaskCricBuzz();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Every branch returns true, so all items count as handled. The store links try the market
     * scheme first and fall back to the web page when no app can open it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {

            // The link is re-read from "MyPref", not from jsonurllive. Match id and innings are
            // passed as the CharSequence text of the hidden views.
            Intent intent = new Intent(this, ScoreboardActivity.class);
            intent.putExtra("url", pref.getString("cricliv", ""));
            // Match id and innings are whatever text the tasks last put in the hidden views.
            intent.putExtra("matchId", textViewHashMap.get("dummyView").getText());
            intent.putExtra("dummyViewInnings", textViewHashMap.get("dummyViewInnings").getText());
            startActivity(intent);

        }

        else if(item.getItemId() == R.id.iplschedule) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.schipl.iplschedule2018")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.schipl.iplschedule2018")));
            }
        }

        else if(item.getItemId() == R.id.cricklivetv) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cricks.livetvcricket.info")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cricks.livetvcricket.info")));
            }
        }

        else if(item.getItemId() == R.id.rate) {
            // Opens this app's own store page, using the same market-then-web fallback.
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
        else if(item.getItemId() == R.id.share) {
            // Shares this app's store page as plain text through the system chooser.
            String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Crick Live Line");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share"));


        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        showToast=true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // Updates restart only once a "cricliv" link is known and initializeApp has run, which an
        // offline start skips. On a start with cached links, this runs in addition to the task
        // started by initializeApp in onCreate.
        if(!jsonurllive.equals("") && mRegistrationBroadcastReceiver != null) {
            callAsyncTaskScoreUpdate();
            // Tasks already started in this call were built while showToast was still true.
            showToast=false;
            registerReceiver();

        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // A destroyed screen must not keep getting link changes.
        if (mliveChildReference != null) {
            mliveChildReference.removeEventListener(this);
            mscoreChildReference.removeEventListener(this);
            mtixChildReference.removeEventListener(this);
        }
        // Releases the speech engine; no speak call may follow.
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Runs once the engine is ready. If the engine fails to start, nothing is shown; if US English
     * is missing or not supported, a toast tells the user.
     */
    class TtsInitListener implements TextToSpeech.OnInitListener {

        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.US);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), "This language is not supported", Toast.LENGTH_SHORT).show();
                }
                else{
                    Log.v("TTS", "onInit succeeded");
                }
            }
        }
    }
}
