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

/**
 * Task for the detailed scoreboard of a match.<br>
 * Finds the match in the score feed and downloads its scorecard (batsmen, bowlers, teams).
 */
public class CricbuzzTaskDetailedScoreboard extends AsyncTask<String, Void, String> {
    HttpURLConnection urlConnection;
    StringBuilder result = new StringBuilder();
    private Map<String, TextView> currentHashMap;
    private String matchId;
    private String dummyViewInnings;

    public CricbuzzTaskDetailedScoreboard(Map map, String matchId, String dummyViewInnings) {
        this.currentHashMap = map;
        this.matchId = matchId;
        this.dummyViewInnings = dummyViewInnings;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // The current time in milliseconds is appended so every request URL differs and a
            // cached copy of the feed is not reused.
            URL url = new URL(MainActivity.jsonurlscore + String.valueOf(new Date().getTime()));
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            // readLine drops line breaks. Joining the lines without them still gives valid JSON.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // No connection is opened when the link is unset, as in a process restarted on this
            // screen; the screen then stays empty.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result.toString();
    }

    @Override
    protected void onPostExecute(final String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            // A null or non-positive match id skips the search. A non-numeric id throws here and
            // is caught.
            if (matchId != null && Integer.valueOf(matchId) > 0) {
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    JSONObject jObject = jsonArray.getJSONObject(ii);
                    // Only the first feed entry with this id is used.
                    if (jObject.getString("matchId").equalsIgnoreCase(matchId)) {
                        setDetailedScoreboard(jObject, "");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.v("Exception", e.toString(), e);
        }
    }

    /**@param jObject json object of the match
     * @return dataPath of the match
     * @throws JSONException
     */
    private String getDataPathId(JSONObject jObject) throws JSONException {
        return jObject.getString("datapath");
    }

    /**Downloads detailed scoreboard JSON and fills it in for the innings of this task.
     * @param jObject (json object of respective match in the score feed)
     * @param unused (not used)
     */
    private void setDetailedScoreboard(JSONObject jObject, String unused) {
        try {
            //get the data path where scorecard JSON is present
            String dataPathUrl = getDataPathId(jObject);

            //download the JSON and fill in on ScoreBoard UI
            new CricbuzzTaskNew(currentHashMap, MainActivity.jsonurltix + dataPathUrl + "/scorecard.json", dummyViewInnings).execute();

        } catch (Exception e) {
            Log.v("Exception", e.toString(), e);
        }
    }
}
