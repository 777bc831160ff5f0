/*
 * Sends one GET request built from a base URL in the string resources plus a caller-given path and
 * query. The URL-encoded player name, language, game type and install date, read from the
 * "trivialfun" preferences, are appended to it. The constructor fixes the URL. onPreExecute may
 * show a non-cancelable progress dialog, and doInBackground opens the connection, reads the whole
 * body and disconnects. onPostExecute dismisses the dialog and passes the text together with the
 * caller's tag to listener. Failures in the network steps end as an empty result string instead of
 * an exception.
 */
package es.jalrevo.trivialfun;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class HttpRequestTask extends AsyncTask<Void, String, String> {

    URL url;
    HttpURLConnection con  = null;
    String body = "";
    Context c = null;
    String lang = "espa";
    String tipo = "0";
    ProgressDialog m_ProgressDialog = null;
    Boolean showProgress = false;

    /**
     * Must be assigned before the task runs; the call in onPostExecute is wrapped in a catch-all,
     * so with no listener the result is silently dropped.
     */
    public ResultCallback listener;

    /**
     * Passed back unchanged in onResult so one listener can tell several requests apart.
     */
    int requestTag = 0;

    HttpRequestTask(Context c, String fullUrl, String tipo, Boolean showProgress, int tag) {

            requestTag = tag;

            this.c = c;
            lang = getLanguage();
            this.tipo=tipo;
            this.showProgress=showProgress;

            try {

                if(showProgress)
                    m_ProgressDialog = new ProgressDialog(this.c);  //Creo loading

                // Add name, language, type and install date
                try {
                    String encodedNombre = URLEncoder.encode(getPlayerName(), "UTF-8");
                    String encodedLang = URLEncoder.encode(lang, "UTF-8");
                    String encodedTipo = URLEncoder.encode(tipo, "UTF-8");
                    String encodedInstallDate = URLEncoder.encode(getInstallDate(), "UTF-8");

                    // Parameters are joined with "&", so fullUrl must already contain "?" and a
                    // first parameter, for example "setPuntuaciones.php?id=5" becomes
                    // "setPuntuaciones.php?id=5&nombre=…&idioma=…&tipo=…&fechaInstalacion=…".
                    fullUrl = fullUrl+
                            "&nombre="+encodedNombre+
                            "&idioma="+encodedLang+
                            "&tipo="+encodedTipo+
                            "&fechaInstalacion="+encodedInstallDate;


                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }

                // If this throws, url stays null; the failure in doInBackground is then swallowed
                // and the task delivers "".
                url = new URL(this.c.getString(R.string.url)+fullUrl);

            }catch (MalformedURLException ex) {
                ex.printStackTrace();
            }

    }

    void showProgressDialog()
    {
        if(showProgress) {
            m_ProgressDialog.setTitle(c.getText(R.string.cargando));
            m_ProgressDialog.setMessage(c.getText(R.string.espere));
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {

        try {

            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Content-Language", "es-ES");

            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(false);

            // Only the connect timeout is set here; the 10 s read timeout is set in readResponse
            // before the stream is requested.
            con.setConnectTimeout(2500);

        }catch(Exception ex)
        {
        }

        // With output disabled, writeBody returns false and the request stays a GET; the
        // response is read either way.
        writeBody();

        String response = readResponse();
        if (con != null)
            con.disconnect();
        return response;
    }

    boolean writeBody()
    {

        try
        {
            //Write the body out
            DataOutputStream outputStream = new DataOutputStream (con.getOutputStream());
            outputStream.writeBytes(body);
            outputStream.flush();
            outputStream.close();
            return true;
        }
        catch (Exception ex)
        {

            return false;
        }

    }

    String getInstallDate() {
        SharedPreferences prefs = c.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        // Falls back to a fixed default when no install date has been stored yet.
        return prefs.getString("fecha", "19800709");
    }

    String getLanguage()
    {

        SharedPreferences prefs = c.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        return prefs.getString("idioma", "espa");
    }

    String getPlayerName()
    {
        SharedPreferences prefs = c.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        return prefs.getString("nombre", "INV");
    }

    String readResponse()
    {
        try {

            con.setReadTimeout(10000);

            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

            String line = null;
            StringBuffer sb = new StringBuffer();
            // Each line gets a trailing '\r' in place of its original separator, so a body "a\nb"
            // is returned as "a\rb\r".
            while ((line = reader.readLine()) != null) {

                sb.append(line);
                sb.append('\r');

            }
            reader.close();

            return sb.toString();

        }catch (Exception ex)
        {
        }

        // Reached on any read failure, including a null connection, so callers see "" rather than
        // an error.
        return "";
    }


    @Override
    protected void onPostExecute(String result) {

        // The dialog exists only when showProgress was true in the constructor, which this check
        // mirrors.
        if(showProgress)
            m_ProgressDialog.dismiss();

        try {
            listener.onResult(result,requestTag);
        }catch (Exception ex)
        {
        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


        showProgressDialog();


    }
}
