/*
 * Downloads one scorecard JSON from the URL given at construction and fills a scoreboard for a
 * single innings, chosen by key under "Innings". The download runs in the background; parsing and
 * all view writes happen in onPostExecute on the UI thread. Player ids found in the batsmen,
 * bowlers and "nextbatsman" fields are turned into names through the "players" array. Views are
 * looked up by a key plus a 1-based row number, such as "batsmanRun1", so the map must hold those
 * keys for every row that can be filled.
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CricbuzzTaskNew extends AsyncTask<String, Void, String> {
    HttpURLConnection urlConnection;
    StringBuilder result = new StringBuilder();
    private Map<String, TextView> currentHashMap;
    /**
     * Complete scorecard URL; the time-based cacheBuster query is appended to it exactly as given.
     */
    private String dataPathUrl;
    /**
     * Key of the innings object under "Innings" whose data is shown.
     */
    private String dummyViewInnings;

    public CricbuzzTaskNew(Map map, String dataPathUrl, String dummyViewInnings) {
        this.currentHashMap = map;
        this.dataPathUrl = dataPathUrl;
        this.dummyViewInnings = dummyViewInnings;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // The current time in milliseconds makes each request URL unique, so no cached
            // scorecard is returned.
            URL url = new URL(dataPathUrl + "?cacheBuster=" + String.valueOf(new Date().getTime()));
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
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
    protected void onPostExecute(final String response) {
        try {
            setDetailedScoreboard(response, dummyViewInnings);
        } catch (Exception e) {
            Log.v("Exception", e.toString(), e);
        }
    }

    /**Sets detailed scoreboard for a match.
     * @param response scorecard JSON
     * @param dummyViewInning key of the innings to show
     */
    private void setDetailedScoreboard(String response, String dummyViewInning) {
        try {
            JSONObject jObject = new JSONObject(response);

            JSONArray players = jObject.getJSONArray("players");

            // Maps a player id to its "fName" value; if an id repeats, the later entry replaces
            // the earlier one.
            Map<Integer, String> playerNames = new HashMap<>();

            for (int i = 0; i < players.length(); i++) {
                JSONObject jPlayer = players.getJSONObject(i);
                playerNames.put(jPlayer.getInt("id"), jPlayer.getString("fName"));
            }

            JSONObject inning = jObject.getJSONObject("Innings");

            // If the requested innings key is absent this throws, and nothing below is written.
            JSONObject inningType = inning.getJSONObject(dummyViewInning);

            String battingTeam = inningType.getString("battingteam");
            String bowlingTeam = inningType.getString("bowlingteam");

            currentHashMap.get("currentBattingTeam").setText(battingTeam);
            currentHashMap.get("currentBowlingTeam").setText(bowlingTeam);

            JSONArray bowlers = inningType.getJSONArray("bowlers");
            int batsmanNo = 1, bowlerNo = 1;

            // Collects names in batting order: batsmen already in, in feed order, followed by
            // those yet to bat.
            List<String> players_Batting_Bowling = new ArrayList<String>();
            String nextBatsmanIds = inningType.getString("nextbatsman");

            JSONArray batsman = inningType.getJSONArray("batsmen");
            for (int ii = 0; ii < batsman.length(); ii++) {
                JSONObject bats = batsman.getJSONObject(ii);
                players_Batting_Bowling.add(playerNames.get(bats.getInt("batsmanId")));
                // Rows are numbered from 1, so the first batsman's figures go to "batsmanRun1",
                // "batsmanFour1" and so on.
                currentHashMap.get("batsmanRun" + batsmanNo).setText(bats.getString("run"));
                currentHashMap.get("batsmanFour" + batsmanNo).setText(bats.getString("four"));
                currentHashMap.get("batsmanSix" + batsmanNo).setText(bats.getString("six"));
                currentHashMap.get("batsmanBall" + batsmanNo).setText(bats.getString("ball"));
                currentHashMap.get("batsmanSR" + batsmanNo).setText(bats.getString("sr"));
                currentHashMap.get("outdescription" + batsmanNo).setText(bats.getString("outdescription"));

                ++batsmanNo;
            }

            // batsmen yet to bat are listed comma separated
            for (String players_TOBATTING_id : nextBatsmanIds.split(",")) {
                if (players_TOBATTING_id != null && !players_TOBATTING_id.isEmpty()) {
                    players_Batting_Bowling.add(playerNames.get(Integer.valueOf(players_TOBATTING_id)));
                }
            }

            // At most 11 name rows are filled: with 13 names, rows 1 to 11 are set, and the loop
            // stops once ii reaches 12, so the remaining names are dropped.
            int ii = 1;
            for (int i = 0; i < players_Batting_Bowling.size(); i++) {
                currentHashMap.get("batsmanName" + String.valueOf(ii)).setText(players_Batting_Bowling.get(i));
                ii++;
                if (ii > 11) break;
            }

            // At most four bowlers are shown: after the fourth, bowlerNo becomes 5 and the loop
            // breaks.
            for (int ctr = 0; ctr < bowlers.length(); ctr++) {
                JSONObject bowler = bowlers.getJSONObject(ctr);

                players_Batting_Bowling.add(playerNames.get(bowler.getInt("bowlerId")));

                currentHashMap.get("bowlerName" + bowlerNo).setText(playerNames.get(bowler.getInt("bowlerId")));
                currentHashMap.get("bowlerOver" + bowlerNo).setText(bowler.getString("over"));
                currentHashMap.get("bowlerMaiden" + bowlerNo).setText(bowler.getString("maiden"));
                currentHashMap.get("bowlerRun" + bowlerNo).setText(bowler.getString("run"));
                currentHashMap.get("bowlerWicket" + bowlerNo).setText(bowler.getString("wicket"));
                currentHashMap.get("bowlerSR" + bowlerNo).setText(bowler.getString("sr"));

                bowlerNo++;
                if (bowlerNo == 5) break;
            }
        } catch (Exception e) {
            // Any exception, such as a missing field or view key, is logged and ends the fill;
            // rows already written keep their new text, and later rows keep their old text.
            Log.v("Exception", e.toString(), e);
        }
    }
}
