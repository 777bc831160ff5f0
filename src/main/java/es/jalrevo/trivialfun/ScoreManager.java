/*
 * Stores the best result for each game type and language in the "trivialfun" preferences and
 * uploads it to the score endpoint. saveRecord writes points, wins and total together under keys
 * built as language + letter + game type, for example "espap0", "espag0" and "espat0", and clears
 * the matching "E" flag. submitScores reads those keys back and sends them through HttpRequestTask
 * on a new thread, but only when the flag is 0 and the best points are non-zero.
 */
package es.jalrevo.trivialfun;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.concurrent.ExecutionException;

public class ScoreManager {

    Thread submitThread=null;
    String gameType = "0";
    Context context = null;


    // Constructor keeps a reference to the current context and the game mode type for later use
    ScoreManager(Context context, String gameType) {
        this.context = context;
        this.gameType = gameType;
    }

    public void submitScores() {

        try {
            // Construct URL and run HttpRequestTask to send remote HTTP request
            if (getPendingFlag(gameType) == 0 && Integer.parseInt(getBestScore(gameType)) != 0) {

                // The worker blocks on get() until the request finishes, so submitScores itself
                // returns at once.
                submitThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the name is encoded here; HttpRequestTask then appends its own
                        // encoded name, language, type and install date parameters.
                        String url = "setPuntuaciones.php?id=" + getPlayerId() + "&puntos=" + getBestScore(gameType) + "&tipo=" + gameType + "&total=" + getTotalCount(gameType) + "&ganadas=" + getWinCount(gameType) + "&nombre=" + Uri.encode(getPlayerName()) + "&fechaInstalacion=" + getInstallDate() + "&idioma=" + getLanguage();
                        // No progress dialog and tag 0; no listener is assigned, so the server's
                        // reply is not passed anywhere.
                        HttpRequestTask request = new HttpRequestTask(context, url, gameType, false, 0);

                        try {

                            request.execute().get();

                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        } catch (ExecutionException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                submitThread.start();
            }
        } catch (Exception ex) {

        }
    }


    public void saveRecord(int total,int win,int points) {

        try {
            SharedPreferences prefs = context.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);

            // Compare retrieved metrics with stored best scores for given game type
            int bestPoints = prefs.getInt(getLanguage() + "p" + gameType, -1);
            int bestWins = prefs.getInt(getLanguage() + "g" + gameType, -1);
            int bestTotal = prefs.getInt(getLanguage() + "t" + gameType, -1);

            // If current match yields higher points than stored value, persist new metrics locally
            if (points > bestPoints) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(getLanguage() + "p" + gameType, points);
                editor.putInt(getLanguage() + "g" + gameType, win);
                editor.putInt(getLanguage() +"t" + gameType, total);
                editor.putInt(getLanguage() + "E" + gameType, 0);
                // commit writes synchronously, so a following submitScores on this thread already
                // sees the new values.
                editor.commit();
            }
        } catch (Exception ex) {

        }

    }

    // Fetch install date from preferences or provide default value
    String getInstallDate() {

        SharedPreferences prefs = context.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        // Uses a placeholder pattern as the default when no date has been stored.
        return prefs.getString("fecha", "yyyymmdd");

    }

    String getWinCount(String type) {
        SharedPreferences prefs = context.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        return Integer.toString(prefs.getInt(getLanguage() + "g" + type, 0));

    }

    String getPlayerId() {
        SharedPreferences prefs = context.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        // The player ID is kept as an int and defaults to 0 when it has not been stored.
        return String.valueOf(prefs.getInt("ID", 0));
    }

    String getLanguage() {
        SharedPreferences prefs = context.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        return prefs.getString("idioma", "espa");
    }

    String getBestScore(String type) {

        SharedPreferences prefs = context.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        return Integer.toString(prefs.getInt(getLanguage() + "p" + type, 0));
    }

    String getTotalCount(String type) {
        SharedPreferences prefs = context.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);

        return Integer.toString(prefs.getInt(getLanguage() + "t" + type, 0));
    }

    String getPlayerName() {
        SharedPreferences prefs = context.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        return prefs.getString("nombre", "guest");
    }

    int getPendingFlag(String type) {
        SharedPreferences prefs = context.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        // submitScores proceeds only while this reads 0, which is also the value for a missing
        // key.
        return prefs.getInt(getLanguage() + "E" + type, 0);
    }

}
