package es.jalrevo.trivialfun;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * Registration request. If the reply contains '-' and the player is not yet registered, it stores
 * the id and date. The reply then goes to opciones.showRegistrationResult, and the Boolean result
 * is always false.
 */
public class ServerSyncTask extends AsyncTask<Void, String, Boolean> {

    private String url = "";
    private String serverResponse = "";
    opciones options;

    public ServerSyncTask(Context context, opciones options, String url) {
        this.options = options;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        SharedPreferences prefs = options.getSharedPreferences("trivialfun",
                Context.MODE_PRIVATE);
        // "reg" becomes "1" only when saveServerData reaches commit. After that, replies are
        // passed through unparsed.
        String reg = prefs.getString("reg", "0");
        serverResponse = fetchResponse();

        // Store the "id-date" response unless already registered
        if(serverResponse.indexOf('-')!=-1 && !"1".equals(reg)){
            saveServerData(serverResponse);
            // The UI receives "1" only when saveServerData stored the registration.
            if ("1".equals(prefs.getString("reg", "0")))
                serverResponse ="1";
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        options.showRegistrationResult(serverResponse);
    }

    protected String fetchResponse() {

        BufferedReader reader = null;
        String result = "";
        try {

            // Construct data
            String data = "";

            // Send data
            URL url = new URL(this.url);
            URLConnection conn = url.openConnection();
            // Enabling output and writing the empty data makes HttpURLConnection send a POST with
            // an empty body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setReadTimeout(10000);

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();

            // Get the server response

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // Read Server Response
            while((line = reader.readLine()) != null)
            {
                // Append server response in string and keep appending until all is read
                sb.append(line);
            }

            // Lines are joined with no separator, so "7-X\n" arrives as "7-X".
            result = sb.toString();


        } catch (Exception ex) {

        } finally {
            try {

                // reader is still null if the failure came before opening it, and the resulting
                // exception is swallowed.
                reader.close();
            }
            catch(Exception ex) {}
        }
        return result;
    }

    // Store server-provided registration information in local preferences
    void saveServerData(String serverResponse) {
        try {
            // Get the user's preferences to load the data

            SharedPreferences prefs = options.getSharedPreferences("trivialfun",
                    Context.MODE_PRIVATE);

            // Parse response data and store player ID and registration date
            String[] serverData = serverResponse.split("-");
            String id = serverData[0].replaceAll("[\n\r]", "");
            String date = serverData[1].replaceAll("[\n\r]", "");

            SharedPreferences.Editor editor = prefs.edit();
            // ScoreManager.getPlayerId reads "ID", and both HttpRequestTask and ScoreManager read
            // "fecha" as the install date.
            editor.putInt("ID", Integer.parseInt(id)); // value to store
            editor.putString("fecha", date);
            editor.putString("reg", "1");
            editor.commit();

        } catch (Exception ex) {
        }
    }
}
