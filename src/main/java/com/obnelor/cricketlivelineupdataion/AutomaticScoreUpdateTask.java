/*
 * Fetches live match JSON on a background thread and, on the UI thread, writes score, overs,
 * wickets, session, chase and last-six-ball values into TextViews looked up by string key in the
 * supplied map. onPostExecute reads the runs, wickets and overs shown from the previous poll
 * before overwriting them. It uses the differences to announce runs, extras and wickets through
 * speakText, which shows a toast and, when sound is on, speaks through TextToSpeech. Reaching a
 * ten-over mark also loads an interstitial ad that shows itself once loaded. Any exception stops
 * the update where it occurs, so later views keep their old text.
 */
package com.obnelor.cricketlivelineupdataion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutomaticScoreUpdateTask extends AsyncTask<String, Void, String> {
    Intent intent;
    private TextToSpeech textToSpeech;
    /**
     * Collects the response body; lines are appended without separators, which JSON parsing does
     * not need.
     */
    StringBuilder result = new StringBuilder();
    HttpURLConnection urlConnection;
    private InterstitialAd mInterstitialAd;
    /**
     * Keyed by view name; every key read in onPostExecute and setLastSixBalls must be present, or
     * the lookup yields null and the update ends in the catch block.
     */
    private Map<String,TextView> textViewMap;
    private  boolean soundOn;
    /**
     * When true, speakText does nothing at all, neither toast nor speech, while the views still
     * update.
     */
    private boolean doNotSpeakOnCreate;
    private Context context;
    String url;
    private boolean showToast;

    /**
     * The map arrives as a raw type and is stored unchecked; the intent supplies the
     * fromScoreboard extra checked before an ad is shown.
     */
    public AutomaticScoreUpdateTask(Map textViewMap , TextToSpeech textToSpeech,boolean soundOn,boolean doNotSpeakOnCreate,boolean showToast,Context context,Intent intent,String url) {
        this.textViewMap = textViewMap;
        this.textToSpeech = textToSpeech;
        this.context = context;
        this.soundOn = soundOn;
        this.doNotSpeakOnCreate = doNotSpeakOnCreate;
        this.url  = url;
        Log.d("url", "AutomaticScoreUpdateTask: "+url);
        this.showToast = showToast;
        this.intent= intent;
    }



    @Override
    protected String doInBackground(String... strings) {
        try {
            // Appends the current time in milliseconds to the base URL, so successive request URLs
            // differ.
            URL url = new URL(MainActivity.jsonurllive + String.valueOf(System.currentTimeMillis()));
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }
        return result.toString();
    }

    @Override
    protected void onPostExecute(String array) {
        try {
            String score = "0";
            // Most keys are checked with has before being read; lastSixBalls is read
            // unconditionally, so its absence throws and ends the update.
            JSONObject object = new JSONObject(array);
            setValueToDisplay(object);

            if (object.has("version")) {
                Log.d("===", "onPostExecute: ");
            }
            if (object.has("score")) {
                score = object.getString("score");

            }
            if (object.has("matchId")){
                textViewMap.get("dummyView").setText(object.getString("matchId"));
            }

            if(object.has("innings")){
                textViewMap.get("dummyViewInnings").setText(object.getString("innings"));
            }

            boolean secondInnings = false;
            if (object.has("secondInnings")) {
                secondInnings = object.getBoolean("secondInnings");
            }

            String overs = "0.0";
            int ballBowled = 0;
            if (object.has("overs")) {
                overs = object.getString("overs");
                // The overs string must contain a dot: "12.3" splits into 12 overs and 3 balls,
                // giving 75 balls bowled; a value without a dot throws here and the rest of the
                // update is skipped.
                String[] overBalls = overs.split("\\.");
                int totalOvers = Integer.valueOf(overBalls[0]) ;
                int totalBalls = Integer.valueOf(overBalls[1]) ;
                ballBowled = ((totalOvers * 6) + (totalBalls));
                // The overs view is overwritten later in this method, so this still holds the over
                // count from the previous poll.
                String previousOver = (String) textViewMap.get("overs").getText();

                // Show an interstitial every ten completed overs
                if(totalOvers % 10 ==0 && totalOvers !=0 && totalBalls==0 && previousOver!=null && !previousOver.isEmpty()){
                    // The previous poll's over count must differ, so "20.0" after "19.5" triggers
                    // one ad while a repeated "20.0" triggers none; opening from the scoreboard
                    // suppresses it entirely.
                    int pre_overs = Integer.valueOf(previousOver.split("\\.")[0]);
                    boolean fromScoreboard = intent.getBooleanExtra("fromScoreboard", false);
                    if(!fromScoreboard && pre_overs != totalOvers ){
                        loadAdd();
                        showAdd();
                    }
                }
            }

            String wickets = "0";
            if (object.has("wickets")) {
                wickets = object.getString("wickets");
            }
            if(object.has("comment")){
                textViewMap.get("comments").setText(object.getString("comment"));
            }
            if(object.has("marketValueTeamA")){
                textViewMap.get("marketValueTeamA").setText(object.getString("marketValueTeamA"));
            }
            if(object.has("marketValueTeamB")){
                textViewMap.get("marketValueTeamB").setText(object.getString("marketValueTeamB"));
            }

            if(object.has("battingTeam")){
                textViewMap.get("battingTeam").setText(object.getString("battingTeam"));
            }
            if(object.has("bowlingTeam")){
                textViewMap.get("bowlingTeam").setText(object.getString("bowlingTeam"));
            }
            // Parsed again as an int for the session arithmetic below, while score stays a string
            // for display and run comparison.
            int scoreInt =0;
            if(object.has("score")){
                scoreInt = object.getInt("score");
            }


            float cpr = 0;
            // Zero runs keep the rate at 0. The rate is runs per six balls bowled, so 75 runs at
            // "12.3" (75 balls) gives 6.
            if( Integer.valueOf(score) != 0) {
                cpr = Float.valueOf(score) * 6 / ballBowled;
            }

            // Formats rates with at most two fraction digits, e.g. 6.6666 becomes "6.67".
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(2);
            if(object.has("favouriteTeam")){
                textViewMap.get("favouriteTeam").setText(object.getString("favouriteTeam"));
            }
            int targetScore =0;
            if(object.has("targetScore")){
                targetScore = object.getInt("targetScore");
            }

            JSONArray jsonArray = object.getJSONArray("lastSixBalls");
            setLastSixBalls(jsonArray);
            // Strips the slash added when runs are displayed, turning "120/" back into "120"; the
            // runs view is only overwritten later, so this is the previous poll's score.
            String previousScore = (textViewMap.get("runs")).getText().toString().replace("/","");

            // An empty previous value (first display) or a zero score skips announcements; only a
            // rise of 1 to 6 runs is spoken, so a jump such as 120 to 128 between polls stays
            // silent.
            if (!previousScore.equals(score) && !previousScore.equals("") && Integer.valueOf(score) >0) {
                int run = Integer.valueOf(score)-Integer.valueOf(previousScore);
                if (run >0 && run <=6){
                    String dummyValue = String.valueOf(run);
                    // For a one-run rise the last delivered ball in lastSixBalls decides the
                    // words: an N marker is announced as a no ball, a W marker as a wide, and
                    // otherwise " Single " is spoken.
                    if (run == 1){
                        boolean ballExtra = false ;
                        // Index of the last delivered ball in the array
                        int nullIndex = -1;
                        for (int i =0 ;i<jsonArray.length();i++) {
                            if (jsonArray.getString(i)=="null"){
                                nullIndex = (i-1);
                                break;
                            }
                        }
                        if (nullIndex == -1 && jsonArray.getString(0)!="null"){
                            nullIndex = jsonArray.length()-1;
                        }
                        if (nullIndex != -1 && jsonArray.getString(0)!="null") {
                            boolean nb = jsonArray.getString(nullIndex).contains("N");
                            boolean wb = jsonArray.getString(nullIndex).contains("W");
                            if (nb) {
                                speakText("No ball");
                                ballExtra  =true;
                            } else if (wb){
                                speakText("Wide ball");
                                ballExtra  =true;
                            }
                        }
                        if (!ballExtra){
                            speakText(" Single ");
                        }
                    }
                    // Boundaries repeat the number, so a rise of 4 speaks "4-4-4"; 3 and 5 speak
                    // e.g. "3 run ", and 1 was handled above.
                    if (run ==4 || run ==6){
                        speakText(dummyValue + "-" +dummyValue +"-"+ dummyValue);
                    } else if (run == 2){
                        speakText(" Double ");
                    } else if (run != 1){
                        speakText(dummyValue + " run ");
                    }
                }
            }

            String previousWickets = textViewMap.get("wickets").getText().toString();
            // Only a rise of exactly one wicket is announced, e.g. 3 to 4; an empty view on first
            // display, a new value of 0 or a jump of two stays silent.
            if (!previousWickets.equals("")){
                int difference= ((Integer.valueOf(wickets)) - (Integer.valueOf(previousWickets)));
                if (!previousWickets.equals(wickets) && Integer.valueOf(wickets) != 0 && difference == 1){
                    //speak out
                    speakText("out-out-out");
                }
            }

            // Written only after the comparisons above, so the next poll reads these as its
            // previous values.
            textViewMap.get("runs").setText(score + "/");
            textViewMap.get("overs").setText(overs);
            textViewMap.get("wickets").setText(wickets);
            if (object.has("venuDetails")){
                textViewMap.get("venuDetails").setText(object.getString("venuDetails"));
            }
            // In the second innings every session view is reset to zero or blank and the session
            // keys are ignored.
            if (secondInnings){
                textViewMap.get("sessionOvers").setText("0");
                textViewMap.get("OversInSession").setText("");
                textViewMap.get("runsx").setText("0");
                textViewMap.get("ballsx").setText("0");
                textViewMap.get("session").setText("0");
            } else {
                if (object.has("sessionOvers")){
                    textViewMap.get("sessionOvers").setText(object.getString("sessionOvers"));
                } else {
                    textViewMap.get("sessionOvers").setText("0");
                }
                // Both keys are needed: with sessionOvers 60, score 45, oversInSession 10 and 57
                // balls bowled, runsx is 15 and ballsx is 3. The session key is then read without
                // a check and throws if absent.
                if (object.has("oversInSession") && object.has("sessionOvers") ) {
                    int inningOvers = object.getInt("oversInSession");
                    int rx  = object.getInt("sessionOvers");
                    String runsx = String.valueOf(rx-  scoreInt);
                    String rb = String.valueOf((inningOvers * 6 ) -  ballBowled );
                    textViewMap.get("OversInSession").setText(String.valueOf(inningOvers));
                    textViewMap.get("runsx").setText(runsx);
                    textViewMap.get("ballsx").setText(rb);
                    textViewMap.get("session").setText(object.getString("session"));
                } else {
                    textViewMap.get("OversInSession").setText("");
                    textViewMap.get("runsx").setText("0");
                    textViewMap.get("ballsx").setText("0");
                    textViewMap.get("session").setText("0");
                }
            }

            int ballLeft = 0;
            // Without this key ballLeft stays 0 and the ballsLeft view keeps its previous text;
            // for example 20 overs with 75 balls bowled leave 45.
            if (object.has("totalNumberOfOvers")) {
                ballLeft = (object.getInt("totalNumberOfOvers") * 6) - (ballBowled);
                textViewMap.get("ballsLeft").setText(String.valueOf(ballLeft));
            }
            // A target of 0, which also covers a missing key, clears the three chase views.
            if (targetScore != 0) {
                setScondInningsDetails(score,targetScore,ballLeft);
            }else {
                textViewMap.get("target").setText("");
                textViewMap.get("rrr").setText("");
                textViewMap.get("runsNeeded").setText("");
            }
            // Set last, so any exception above leaves the previous run rate on screen.
            textViewMap.get("crr").setText(decimalFormat.format(cpr));
        } catch (Exception e) {
            Log.v("Exception", e.toString(), e);
        }
    }

    /**
     * The required rate divides by the overs left, balls counted as sixths. For example, 45 balls
     * left gives 7.5, and 50 runs needed gives about 6.67. With 0 balls left the float division
     * yields infinity instead of throwing.
     */
    private void setScondInningsDetails(String score,int targetScore,int ballLeft) {
        // Splits balls left into whole overs and leftover balls, e.g. 45 gives 7 overs and 3
        // balls.
        int oversLeft = ballLeft/ 6;
        int balls = ballLeft - (oversLeft * 6);
        int runsNeeded = targetScore - (Integer.valueOf(score));
        // Once the target is reached or passed the target is still shown, while the required rate
        // and runs needed both show 0.
        if (runsNeeded>0) {
            float requiredRunRate = runsNeeded / (oversLeft + balls / 6f);
            textViewMap.get("target").setText(String.valueOf(targetScore));
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(2);
            textViewMap.get("rrr").setText(decimalFormat.format(requiredRunRate));
            textViewMap.get("runsNeeded").setText(String.valueOf(runsNeeded));
        } else {
            textViewMap.get("target").setText(String.valueOf(targetScore));
            textViewMap.get("rrr").setText("0");
            textViewMap.get("runsNeeded").setText("0");
        }

    }

    /**
     * Fills ball1 to ball6 from the first six array entries in order, so the array needs at least
     * six entries or getString throws. For each entry the first matching rule wins: a W without an
     * H is shown with a D suffix in white, e.g. "1W" becomes "1WD"; any of HW, LB, CO, BO, RO or
     * SO is shown as a red W; a 4 or 6 is shown in yellow; anything else in white.
     */
    private void setLastSixBalls(JSONArray jsonArray) throws JSONException {

        if (jsonArray.getString(0 )==("null")){
            textViewMap.get("ball1").setText("");
        } else if(jsonArray.getString(0).contains("W") && !jsonArray.getString(0).contains("H")) {
            textViewMap.get("ball1").setText(jsonArray.getString(0)+"D");
            textViewMap.get("ball1").setTextColor(Color.WHITE);
        }else if( jsonArray.getString(0).contains("HW") || jsonArray.getString(0).contains("LB") || jsonArray.getString(0).contains("CO") || jsonArray.getString(0).contains("BO") || jsonArray.getString(0).contains("RO") || jsonArray.getString(0).contains("SO")){
            textViewMap.get("ball1").setText("W");
            textViewMap.get("ball1").setTextColor(Color.RED);
        } else if (jsonArray.getString(0).contains("4") || jsonArray.getString(0).contains("6") ){
            textViewMap.get("ball1").setText(jsonArray.getString(0));
            textViewMap.get("ball1").setTextColor(Color.YELLOW);
        }else {
            textViewMap.get("ball1").setText(jsonArray.getString(0));
            textViewMap.get("ball1").setTextColor(Color.WHITE);
        }

        if (jsonArray.getString(1 )==("null")){
            textViewMap.get("ball2").setText("");
        }  else if(jsonArray.getString(1).contains("W") && !jsonArray.getString(1).contains("H")){
            textViewMap.get("ball2").setText(jsonArray.getString(1)+"D");
            textViewMap.get("ball2").setTextColor(Color.WHITE);
        }else if( jsonArray.getString(1).contains("HW") || jsonArray.getString(1).contains("LB") || jsonArray.getString(1).contains("CO") || jsonArray.getString(1).contains("BO") || jsonArray.getString(1).contains("RO") || jsonArray.getString(1).contains("SO")){
            textViewMap.get("ball2").setText("W");
            textViewMap.get("ball2").setTextColor(Color.RED);
        } else if (jsonArray.getString(1).contains("4") || jsonArray.getString(1).contains("6") ){
            textViewMap.get("ball2").setText(jsonArray.getString(1));
            textViewMap.get("ball2").setTextColor(Color.YELLOW);
        } else {
            textViewMap.get("ball2").setText(jsonArray.getString(1));
            textViewMap.get("ball2").setTextColor(Color.WHITE);
        }

        if (jsonArray.getString(2 )==("null")){
            textViewMap.get("ball3").setText("");
        }  else if(jsonArray.getString(2).contains("W") && !jsonArray.getString(2).contains("H")){
            textViewMap.get("ball3").setText(jsonArray.getString(2)+"D");
            textViewMap.get("ball3").setTextColor(Color.WHITE);
        }else if( jsonArray.getString(2).contains("HW") || jsonArray.getString(2).contains("LB") || jsonArray.getString(2).contains("CO") || jsonArray.getString(2).contains("BO") || jsonArray.getString(2).contains("RO") || jsonArray.getString(2).contains("SO") ){
            textViewMap.get("ball3").setText("W");
            textViewMap.get("ball3").setTextColor(Color.RED);
        } else if (jsonArray.getString(2).contains("4") || jsonArray.getString(2).contains("6") ){
            textViewMap.get("ball3").setText(jsonArray.getString(2));
            textViewMap.get("ball3").setTextColor(Color.YELLOW);
        }  else {
            textViewMap.get("ball3").setText(jsonArray.getString(2));
            textViewMap.get("ball3").setTextColor(Color.WHITE);
        }

        if (jsonArray.getString(3 )==("null")){
            textViewMap.get("ball4").setText("");
        }  else if(jsonArray.getString(3).contains("W") && !jsonArray.getString(3).contains("H")){
            textViewMap.get("ball4").setText(jsonArray.getString(3)+"D");
            textViewMap.get("ball4").setTextColor(Color.WHITE);
        }else if( jsonArray.getString(3).contains("HW") || jsonArray.getString(3).contains("LB") || jsonArray.getString(3).contains("CO") || jsonArray.getString(3).contains("BO") || jsonArray.getString(3).contains("RO") || jsonArray.getString(3).contains("SO")){
            textViewMap.get("ball4").setText("W");
            textViewMap.get("ball4").setTextColor(Color.RED);
        } else if (jsonArray.getString(3).contains("4") || jsonArray.getString(3).contains("6") ){
            textViewMap.get("ball4").setText(jsonArray.getString(3));
            textViewMap.get("ball4").setTextColor(Color.YELLOW);
        } else {
            textViewMap.get("ball4").setText(jsonArray.getString(3));
            textViewMap.get("ball4").setTextColor(Color.WHITE);
        }

        if (jsonArray.getString(4 )==("null")){
            textViewMap.get("ball5").setText("");
        }  else if(jsonArray.getString(4).contains("W") && !jsonArray.getString(4).contains("H")){
            textViewMap.get("ball5").setText(jsonArray.getString(4)+"D");
            textViewMap.get("ball5").setTextColor(Color.WHITE);
        }else if( jsonArray.getString(4).contains("HW") || jsonArray.getString(4).contains("LB") || jsonArray.getString(4).contains("CO") || jsonArray.getString(4).contains("BO") || jsonArray.getString(4).contains("RO") || jsonArray.getString(4).contains("SO")){
            textViewMap.get("ball5").setText("W");
            textViewMap.get("ball5").setTextColor(Color.RED);
        } else if (jsonArray.getString(4).contains("4") || jsonArray.getString(4).contains("6") ){
            textViewMap.get("ball5").setText(jsonArray.getString(4));
            textViewMap.get("ball5").setTextColor(Color.YELLOW);
        } else {
            textViewMap.get("ball5").setText(jsonArray.getString(4));
            textViewMap.get("ball5").setTextColor(Color.WHITE);
        }

        // The sixth entry is the last one read; entries beyond index 5 are never shown.
        if (jsonArray.getString(5 )==("null")){
            textViewMap.get("ball6").setText("");
        }  else if(jsonArray.getString(5).contains("W") && !jsonArray.getString(5).contains("H")){
            textViewMap.get("ball6").setText(jsonArray.getString(5)+"D");
            textViewMap.get("ball6").setTextColor(Color.WHITE);
        }else if( jsonArray.getString(5).contains("HW") || jsonArray.getString(5).contains("LB") || jsonArray.getString(5).contains("CO") || jsonArray.getString(5).contains("BO") || jsonArray.getString(5).contains("RO") || jsonArray.getString(5).contains("SO")){
            textViewMap.get("ball6").setText("W");
            textViewMap.get("ball6").setTextColor(Color.RED);
        } else if (jsonArray.getString(5).contains("4") || jsonArray.getString(5).contains("6") ){
            textViewMap.get("ball6").setText(jsonArray.getString(5));
            textViewMap.get("ball6").setTextColor(Color.YELLOW);
        }else {
            textViewMap.get("ball6").setText(jsonArray.getString(5));
            textViewMap.get("ball6").setTextColor(Color.WHITE);
        }

    }

    private void speakText(String text) {

        // The flag silences toasts as well as speech; soundOn only controls speech, so with sound
        // off the text still appears as a toast.
        if (!doNotSpeakOnCreate) {
            Toast.makeText(context,text,Toast.LENGTH_LONG).show();
            if (soundOn){
                // API 21 added the Bundle overload of speak; older versions take the stream as a
                // string in a HashMap. Both send speech to the music stream, and QUEUE_FLUSH drops
                // anything still queued so only the newest event is heard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.v("==","Speak new API");
                    Bundle params = new Bundle();
                    params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC);
                    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH,params,null);
                } else {
                    Log.v("--", "Speak old API");
                    HashMap<String, String> params = new HashMap<>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
                    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
                }
            }
        }
    }

    /**
     * Clears the view when the key is absent so a value from an earlier poll does not linger.
     */
    private void setValueToDisplay(JSONObject object) throws JSONException {
        if (object.has("valueToDisplay")) {
            textViewMap.get("valueToDisplay").setText(object.getString("valueToDisplay"));
        } else {
            textViewMap.get("valueToDisplay").setText("");
        }
    }

    /**
     * Creates a fresh interstitial on every call and starts loading it; showAdd must run after
     * this, since it uses the object created here.
     */
    private void loadAdd() {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The ad is not shown directly; the listener shows it when onAdLoaded fires.
     */
    private void showAdd(){
        mInterstitialAd.setAdListener(new InterstitialAdListener());
    }

    class InterstitialAdListener extends AdListener{
        @Override
        public void onAdLoaded() {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Converts through the float's string form before rounding half up, so round(6.665f, 2) gives
     * 6.67.
     */
    private static BigDecimal round(float d, int decimalPlace) {
        return new BigDecimal(Float.toString(d)).setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
    }

}
