/*
 * Robolectric tests of the app's traffic with the score server, using a stubs.ScoreServer or a
 * bare socket on the port taken from R.string.url. register drives the options screen like a
 * player, and the tests cover a stored registration, failed ones, an uploaded best score shown in
 * the ranking, and a ranking against an absent or silent server. tearDown stops any server so the
 * port is free for the next test.
 */
package es.jalrevo.trivialfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    Context app;
    SharedPreferences prefs;
    HttpServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        if (server != null) {
            // Delay 0 stops at once instead of waiting for open exchanges.
            server.stop(0);
        }
    }

    int port() throws Exception {
        // The server must listen on the same port the app's base URL names.
        return new URL(app.getString(R.string.url)).getPort();
    }

    void startServer() throws Exception {
        server = ScoreServer.start(port());
    }

    static String register(String name) throws Exception {
        opciones options = Robolectric.buildActivity(opciones.class).setup().get();
        ((EditText) options.findViewById(R.id.nombre)).setText(name);
        options.findViewById(R.id.registrar).performClick();
        // Waits for the registration task so the result text is final.
        Tasks.settle();
        return ((TextView) options.findViewById(R.id.resultado)).getText().toString();
    }

    @Test
    public void registrationStoresTheIdOnce() throws Exception {
        startServer();
        assertEquals("Registrado", register("Ana"));
        assertEquals(1, prefs.getInt("ID", 0));
        // A stored registration keeps the ID from the reply, today's date as yyyyMMdd and reg "1",
        // next to the saved name and default language.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), prefs.getString("fecha", ""));
        assertEquals("1", prefs.getString("reg", ""));
        assertEquals("Ana", prefs.getString("nombre", ""));
        assertEquals("espa", prefs.getString("idioma", ""));
        // the server hands out a new id, the player keeps the first one
        assertEquals("No se pudo registrar", register("Ana"));
        assertEquals(1, prefs.getInt("ID", 0));
    }

    @Test
    public void aFailedRegistrationStoresNothing() throws Exception {
        // Nothing listens on the port, so the connection is refused.
        assertEquals("No se pudo registrar", register("Ana"));
        // a server that accepts the connection and never answers
        try (ServerSocket silent = new ServerSocket(port(), 50, InetAddress.getLoopbackAddress())) {
            assertEquals("No se pudo registrar", register("Ana"));
        }
        // a reply with a dash that is no "<id>-<date>"
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        // Replies 200 with a body that has a dash but no id and date.
        server.createContext("/", exchange -> {
            byte[] reply = "sin-registro".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        assertEquals("No se pudo registrar", register("Ana"));
        // After all three failures neither the ID nor the reg flag exists.
        assertFalse(prefs.contains("ID"));
        assertFalse(prefs.contains("reg"));
    }

    @Test
    public void theUploadedBestScoresShowInTheRanking() throws Exception {
        startServer();
        // A name with a space and an accent, to check it survives encoding on upload and in the
        // ranking.
        register("Ana María");
        ScoreManager scores = new ScoreManager(app, "4");
        scores.submitScores();
        // With no record saved yet, submitScores starts no upload thread.
        assertNull(scores.submitThread);
        scores.saveRecord(10, 7, 150);
        scores.submitScores();
        // Joining the thread waits for the upload to reach the server.
        scores.submitThread.join();
        // another player's score, sent as the app sends it
        String other = "setPuntuaciones.php?id=9&puntos=180&tipo=4&total=10&ganadas=8&nombre=Luis&idioma=espa";
        try (InputStream in = new URL(app.getString(R.string.url) + other).openStream()) {
            in.readAllBytes();
        }

        ranking screen = Robolectric.buildActivity(ranking.class, new Intent(app, ranking.class).putExtra("tipo", "4")).setup().get();
        Tasks.settle();
        RecyclerView list = screen.findViewById(R.id.lista);
        // Both scores in the category are listed, the higher points first.
        assertEquals(2, list.getAdapter().getItemCount());
        String[][] rows = {{"1", "Luis", "8", "180", "10"}, {"2", "Ana María", "7", "150", "10"}};
        // Cell backgrounds: azulClaro for the first row, blanco for the second.
        int[] colours = {app.getColor(R.color.azulClaro), app.getColor(R.color.blanco)};
        int[] ids = {R.id.pos, R.id.nombre, R.id.ganadas, R.id.puntos, R.id.total};
        for (int r = 0; r < rows.length; r++) {
            ViewGroup row = (ViewGroup) list.getChildAt(r);
            for (int c = 0; c < ids.length; c++) {
                TextView cell = row.findViewById(ids[c]);
                assertEquals(rows[r][c], cell.getText().toString());
                assertEquals(colours[r], ((ColorDrawable) cell.getBackground()).getColor());
            }
        }
    }

    @Test
    public void anUnreachableOrSilentServerLeavesTheRankingEmpty() throws Exception {
        ranking screen = Robolectric.buildActivity(ranking.class, new Intent(app, ranking.class).putExtra("tipo", "0")).setup().get();
        Tasks.settle();
        // An unreachable server leaves the list empty.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.lista)).getAdapter().getItemCount());
        try (ServerSocket silent = new ServerSocket(port(), 50, InetAddress.getLoopbackAddress())) {
            screen = Robolectric.buildActivity(ranking.class, new Intent(app, ranking.class).putExtra("tipo", "0")).setup().get();
            Tasks.settle();
            // A dialog was shown for the request, and it is closed once the task settles even with
            // no answer.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
