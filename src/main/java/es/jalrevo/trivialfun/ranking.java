/*
 * Ranking screen: onCreate sets up a RecyclerView over the entries list and sends an
 * HttpRequestTask with the stored player ID and the category, with this activity as listener.
 * onResult parses the reply into entries and tells the adapter to redraw.
 */
package es.jalrevo.trivialfun;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The score server's ranking for one category, one RankingEntry a line of its reply
 * ("position;name;wins;points;total").
 */
public class ranking extends Activity implements ResultCallback {

    private final List<RankingAdapter.RankingEntry> entries = new ArrayList<>();
    private RankingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking);
        RecyclerView lista = findViewById(R.id.lista);
        lista.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RankingAdapter(this, entries);
        lista.setAdapter(adapter);
        String tipo = getIntent().getStringExtra("tipo");
        // A player who never registered sends id=0.
        int id = getSharedPreferences("trivialfun", Context.MODE_PRIVATE).getInt("ID", 0);
        HttpRequestTask task = new HttpRequestTask(this, "getPuntuaciones.php?id=" + id, tipo, true, 0);
        // The listener is set before execute so the reply reaches onResult.
        task.listener = this;
        task.execute();
    }

    // HttpRequestTask ends each line of the reply with '\r'; a failure gives "".
    @Override
    public void onResult(String rawResult, int requestCode) {
        for (String line : rawResult.split("\r")) {
            String[] fields = line.split(";");
            // Lines without exactly five fields are dropped; an empty reply splits into one empty
            // line with one field, so it adds nothing.
            if (fields.length == 5) {
                RankingAdapter.RankingEntry entry = new RankingAdapter.RankingEntry();
                entry.position = fields[0];
                entry.playerName = fields[1];
                entry.wins = fields[2];
                entry.points = fields[3];
                entry.total = fields[4];
                entries.add(entry);
            }
        }
        // The adapter holds this same list, so a change notice is enough to show the new rows.
        adapter.notifyDataSetChanged();
    }
}
