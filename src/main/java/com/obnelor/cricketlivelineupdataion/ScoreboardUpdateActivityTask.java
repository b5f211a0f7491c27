/*
 * Downloads a JSON scorecard on a background thread and writes batsman data into TextViews taken
 * from a string-keyed map. The request URL is a base from MainActivity plus the current time in
 * milliseconds. On the main thread, each batsman's stats go to row keys 1, 2, 3 and so on. Names
 * are listed as those who have batted, followed by the comma-separated next batsmen. Any parse or
 * lookup exception is logged and ends the update, leaving views already set with their new text.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreboardUpdateActivityTask extends AsyncTask<String, Void, String> {

    /**
     * Collects the response body across readLine calls for this single run.
     */
    StringBuilder result = new StringBuilder();
    HttpURLConnection urlConnection;


    private Map<String,TextView>currentHashMap;

    /**
     * Takes a raw Map and stores it as Map<String, TextView>; the keys must follow the batsman key
     * names used by ScoreboardActivity.
     */
    public ScoreboardUpdateActivityTask(Map currentHashMap) {
        this.currentHashMap= currentHashMap;
    }

    @Override
    protected String doInBackground(String... params) {
        URL url = null;
        // current time appended to the URL to avoid cached responses
        long nowtime = System.currentTimeMillis();
        try {
            String str = String.valueOf(nowtime);
            // For example, base plus "1234567890123" forms a fresh URL on each run.
            url = new URL(MainActivity.jsonurlscore + str);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            // readLine strips line breaks, so lines are joined with no separator; this leaves JSON
            // structure intact.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            // On failure the method still returns whatever was read, possibly an empty string;
            // onPostExecute then fails to parse it and logs the error.
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }
        return result.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        try {

            // Runs on the main thread, so setting TextView text here is allowed.
            JSONObject jsonObj = new JSONObject(result);

            JSONObject restScorecardCricbuzz = jsonObj.getJSONObject("restScorecardCricbuzz");

            // getString throws if a key is missing, which skips all view updates below.
            String bowlingTeamName = restScorecardCricbuzz.getString("bowlingTeamName");
            String battingTeamName = restScorecardCricbuzz.getString("battingTeamName");
            String overs = restScorecardCricbuzz.getString("overs");
            String wicket = restScorecardCricbuzz.getString("wicket");
            String nextBatsmen = restScorecardCricbuzz.getString("nextBatsmen");

            JSONArray scoreboardBatsmen = restScorecardCricbuzz.getJSONArray("scoreboardBatsmen");
            JSONArray scoreboardBowlers = restScorecardCricbuzz.getJSONArray("scoreboardBowlers");


            List<String> allbatsmen = new ArrayList<>();
            // Numbering starts at 1 to match the map keys; a 12th batsman finds no view, and the
            // resulting exception ends the update.
            int batsmenNo = 1, nameNo = 1;

            for (int i = 0; i < scoreboardBatsmen.length(); i++) {
                JSONObject c = scoreboardBatsmen.getJSONObject(i);
                allbatsmen.add(c.getString("name"));
                currentHashMap.get("batsmanRun" + batsmenNo).setText(c.getString("run"));
                currentHashMap.get("batsmanFour" + batsmenNo).setText(c.getString("four"));
                currentHashMap.get("batsmanSix" + batsmenNo).setText(c.getString("six"));
                currentHashMap.get("batsmanBall" + batsmenNo).setText(c.getString("ball"));
                currentHashMap.get("batsmanSR" + batsmenNo).setText(c.getString("sr"));
                currentHashMap.get("outdescription" + batsmenNo).setText(c.getString("outDescription"));
                batsmenNo ++;
            }

            // batsmen yet to bat follow the ones already listed
            String []nextbatsman = nextBatsmen.split(",");
            for(String str : nextbatsman){
                // Skips empty pieces, e.g. "A,,B" adds only A and B.
                if(str != null && !str.isEmpty())
                    allbatsmen.add(str);
            }

            // Names are written after all stats, so 3 batted entries plus "D,E" fill name rows 1
            // to 5.
            for(int i=0;i<allbatsmen.size();i++){
                currentHashMap.get("batsmanName" + String.valueOf(nameNo)).setText(allbatsmen.get(i));
                nameNo++;
            }
        } catch (Exception e) {


            Log.v("Exception", e.toString(), e);
        }



    }
}
