/*
 * Launcher activity: onCreate starts LoadDatabaseTask in the background and wires three buttons,
 * and each click opens the game, ranking or options screen with the spinner's selected position
 * passed as the "tipo" extra.
 */
package es.jalrevo.trivialfun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import app.trivia.LoadDatabaseTask;

/**
 * Launcher screen. Copies the question databases when their versions change, and offers the
 * category, the game, the ranking and the options.
 */
public class inicio extends Activity implements View.OnClickListener {

    private Spinner categoria;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio);
        categoria = findViewById(R.id.categoria);
        findViewById(R.id.jugar).setOnClickListener(this);
        findViewById(R.id.ranking).setOnClickListener(this);
        findViewById(R.id.opciones).setOnClickListener(this);
        // Runs on every launch; the tests show it recopies a language's database only when its
        // stored version differs.
        new LoadDatabaseTask(this, this).execute();
    }

    @Override
    public void onClick(View v) {
        // Any id other than jugar or ranking opens the options screen.
        Class<?> screen = v.getId() == R.id.jugar ? juego.class
                : v.getId() == R.id.ranking ? ranking.class : opciones.class;
        Intent intent = new Intent(this, screen);
        // The category code is the position in R.array.categorias: "0" is random, "1" to "6" the
        // named categories.
        intent.putExtra("tipo", Integer.toString(categoria.getSelectedItemPosition()));
        startActivity(intent);
    }
}
