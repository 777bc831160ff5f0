/*
 * Settings screen: onCreate fills the name box and language choice from the "trivialfun"
 * preferences, save writes them back on every pause and before registering, and the register
 * button sends the name to the score server through ServerSyncTask, whose answer is shown by
 * showRegistrationResult.
 */
package es.jalrevo.trivialfun;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * The player's name and language ("espa" or "engl") in the "trivialfun" preferences, and the
 * registration with the score server.
 */
public class opciones extends Activity implements View.OnClickListener {

    private EditText nombre;
    private RadioGroup idioma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opciones);
        nombre = findViewById(R.id.nombre);
        idioma = findViewById(R.id.idioma);
        SharedPreferences prefs = getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        nombre.setText(prefs.getString("nombre", ""));
        // Any stored language other than "engl", including none at all, selects Spanish.
        idioma.check("engl".equals(prefs.getString("idioma", "espa")) ? R.id.engl : R.id.espa);
        findViewById(R.id.registrar).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        save();
        super.onPause();
    }

    void save() {
        SharedPreferences.Editor editor = getSharedPreferences("trivialfun", Context.MODE_PRIVATE).edit();
        editor.putString("nombre", nombre.getText().toString());
        editor.putString("idioma", idioma.getCheckedRadioButtonId() == R.id.engl ? "engl" : "espa");
        // commit writes synchronously, so the values are stored before onClick starts the request.
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        save();
        // Uri.encode escapes spaces and accented letters in the name so it fits in the query
        // string.
        new ServerSyncTask(this, this, getString(R.string.url) + "registro.php?nombre="
                + Uri.encode(nombre.getText().toString())).execute();
    }

    // ServerSyncTask turns a stored registration into "1"
    public void showRegistrationResult(String result) {
        ((TextView) findViewById(R.id.resultado))
                .setText("1".equals(result) ? R.string.registrado : R.string.noRegistrado);
    }
}
