/*
 * Downloads the score feed in the background, then on the UI thread finds the entry whose
 * "matchId" equals the text of the "dummyView" view. It copies that entry's striker, non-striker
 * and bowler figures into views looked up by key in the supplied map. The map is the only shared
 * state, so it must hold "dummyView" and each output key used below. A missing key gives null, and
 * the resulting exception, caught and logged, stops the update at that point.
 */
package com.obnelor.cricketlivelineupdataion;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CricbuzzTaskMiniScoreboard extends AsyncTask<String, Void, String> {
    HttpURLConnection urlConnection;
    /**
     * Holds the response body; lines are joined without separators, which JSON parsing does not
     * need. An AsyncTask instance can execute only once, so the builder starts empty for each
     * download.
     */
    StringBuilder result = new StringBuilder();
    /**
     * Views keyed by name; the same map is both the source of the match id and the target of every
     * value written.
     */
    private Map<String, TextView> textViewHashMap;

    public CricbuzzTaskMiniScoreboard(Map map) {
        this.textViewHashMap = map;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // The current time in milliseconds is appended to the feed link so each request URL
            // differs and no cached copy is returned.
            URL url = new URL(MainActivity.jsonurlscore + String.valueOf(new Date().getTime()));
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            // After a failure the partial or empty body is still returned, and onPostExecute then
            // fails to parse it and only logs.
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }
        return result.toString();
    }

    @Override
    protected void onPostExecute(final String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            TextView dummyView = textViewHashMap.get("dummyView");
            // An empty or non-numeric id makes Integer.valueOf throw; the catch below logs it and
            // leaves every view unchanged.
            String matchId = (String) dummyView.getText();
            if (matchId != null && Integer.valueOf(matchId) > 0) {
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    JSONObject jObject = jsonArray.getJSONObject(ii);
                    // Ids compare ignoring case, and the first matching entry wins; the break
                    // skips any later duplicates.
                    if (jObject.getString("matchId").equalsIgnoreCase(matchId)) {
                        JSONObject miniScore = jObject.getJSONObject("miniscore");
                        setStrikerNonStriker(miniScore);
                        break;
                    }

                }
            }
        } catch (Exception e) {
            Log.v("Exception", e.toString(), e);
        }
    }

    /** Sets mini scoreboard i.e. appearance in mini scoreboard
     * @param miniScore mini score json object of the match
     * @throws JSONException
     */
    private void setStrikerNonStriker(JSONObject miniScore) throws JSONException {
        // Each field is written only when its key is present, so a missing key keeps whatever text
        // the view showed after the previous refresh.
        if (miniScore.has("striker")) {
            JSONObject striker = miniScore.getJSONObject("striker");
            if (striker.has("fullName")) {
                // The striker's name is shown with a trailing asterisk to set it apart from the
                // non-striker, whose name is written as given.
                textViewHashMap.get("strikerName").setText(striker.getString("fullName") + "*");
            }
            if (striker.has("balls")) {
                textViewHashMap.get("strikerBall").setText(striker.getString("balls"));
            }
            if (striker.has("fours")) {
                textViewHashMap.get("strikerFours").setText(striker.getString("fours"));
            }
            if (striker.has("sixes")) {
                textViewHashMap.get("strikerSixes").setText(striker.getString("sixes"));
            }
            if (striker.has("runs")) {
                textViewHashMap.get("strikerRuns").setText(striker.getString("runs"));
            }
        }

        if (miniScore.has("nonStriker")) {
            JSONObject nonStriker = miniScore.getJSONObject("nonStriker");
            if (nonStriker.has("fullName")) {
                textViewHashMap.get("nonStrikerName").setText(nonStriker.getString("fullName"));
            }
            if (nonStriker.has("fours")) {
                textViewHashMap.get("nonStrikerFours").setText(nonStriker.getString("fours"));
            }
            if (nonStriker.has("balls")) {
                textViewHashMap.get("nonStrikerBall").setText(nonStriker.getString("balls"));
            }
            if (nonStriker.has("runs")) {
                textViewHashMap.get("nonStrikerRuns").setText(nonStriker.getString("runs"));
            }
            if (nonStriker.has("sixes")) {
                textViewHashMap.get("nonStrikerSixes").setText(nonStriker.getString("sixes"));
            }
        }

        if (miniScore.has("bowler")) {
            JSONObject bowler = miniScore.getJSONObject("bowler");
            if (bowler.has("wicket")) {
                textViewHashMap.get("bowlerWicket").setText(bowler.getString("wicket"));
            }
            if (bowler.has("runs")) {
                textViewHashMap.get("bowler_Run").setText(bowler.getString("runs"));
            }
            if (bowler.has("maidens")) {
                textViewHashMap.get("bowler_Maiden").setText(bowler.getString("maidens"));
            }
            if (bowler.has("overs")) {
                textViewHashMap.get("bowler_Over").setText(bowler.getString("overs"));
            }
            if (bowler.has("fullName")) {
                textViewHashMap.get("striker_Bowler_name").setText(bowler.getString("fullName"));
            }
        }
    }
}
