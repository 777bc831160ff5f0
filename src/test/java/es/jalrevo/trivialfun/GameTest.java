/*
 * Robolectric tests of the game flow against the real question databases: start launches the
 * launcher and waits for its database copy, open and count give direct SQL access to the copies,
 * and the tests check the version-driven copy, a full ten-question game, question choice and
 * history trimming, undecryptable questions, the countdown and the best-record rule. Each test
 * starts from fresh preferences and app storage.
 */
package es.jalrevo.trivialfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.codec.DecoderException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.trivia.AesDecryptor;
import app.trivia.LoadDatabaseTask;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Where the app's databases are copied; open reads and writes those copies directly.
     */
    static final String DIR = "/data/data/es.jalrevo.trivialfun/databases/";

    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
    }

    inicio start() throws Exception {
        inicio activity = Robolectric.buildActivity(inicio.class).setup().get();
        // Lets the database copy started by the launcher finish, so every test after start finds
        // both databases in place.
        Tasks.settle();
        return activity;
    }

    static SQLiteDatabase open(String name) {
        return SQLiteDatabase.openDatabase(DIR + name, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Returns the first column of the first row, so the query must yield at least one row, as
     * count(*) always does.
     */
    static int count(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void startCopiesTheDatabasesAndOffersTheCategories() throws Exception {
        inicio activity = start();
        // The stored versions after a first copy: 2 under BD for the Spanish database, 3 under
        // BDEN for the English one.
        assertEquals(2, prefs.getInt("BD", 0));
        assertEquals(3, prefs.getInt("BDEN", 0));
        SQLiteDatabase db = open("espatrivial.sqlite");
        assertTrue(count(db, "select count(*) from trivial0 where categoria=?", "6") > 0);
        db.close();
        Spinner categories = activity.findViewById(R.id.categoria);
        // Seven entries: random at position 0 and six categories after it.
        assertEquals(7, categories.getCount());
        assertEquals("Aleatoria", categories.getItemAtPosition(0));
        categories.setSelection(3);
        activity.findViewById(R.id.jugar).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(juego.class.getName(), intent.getComponent().getClassName());
        // The extra carries the selected position as text.
        assertEquals("3", intent.getStringExtra("tipo"));
    }

    @Test
    public void databasesAreCopiedOnlyWhenTheirVersionDiffers() throws Exception {
        inicio activity = start();
        // mark both copies; a start with the same versions keeps them
        for (String name : new String[] {"espatrivial.sqlite", "Engltrivial.sqlite"}) {
            SQLiteDatabase db = open(name);
            // Category "9" marks the row as the test's own, so counting it shows whether the file
            // was recopied.
            db.execSQL("insert into trivial0 (pregunta, categoria) values (?, ?)", new Object[] {"marca", "9"});
            db.close();
        }
        // execute().get() blocks until the task is done; with unchanged versions neither copy is
        // replaced.
        new LoadDatabaseTask(activity, activity).execute().get();
        // Lowering only the Spanish version makes the next run recopy that database alone.
        prefs.edit().putInt("BD", 1).commit();
        new LoadDatabaseTask(activity, activity).execute().get();
        String marks = "select count(*) from trivial0 where categoria=?";
        SQLiteDatabase espa = open("espatrivial.sqlite");
        SQLiteDatabase engl = open("Engltrivial.sqlite");
        assertEquals(0, count(espa, marks, "9"));
        assertEquals(1, count(engl, marks, "9"));
        espa.close();
        engl.close();
        // The recopy also stores the current version again.
        assertEquals(2, prefs.getInt("BD", 0));
    }

    @Test
    public void aGameOfTenQuestionsScoresTheSecondsLeftAndKeepsTheBestRecord() throws Exception {
        start();
        juego game = Robolectric.buildActivity(juego.class, new Intent(app, juego.class).putExtra("tipo", "0")).setup().get();
        TextView question = game.findViewById(R.id.pregunta);
        TextView time = game.findViewById(R.id.tiempo);
        int[] buttons = {R.id.respuesta1, R.id.respuesta2, R.id.respuesta3, R.id.respuesta4};
        SQLiteDatabase db = open("espatrivial.sqlite");
        int points = 0;
        // Nine questions are answered by click; the tenth is left to time out.
        for (int i = 0; i < 9; i++) {
            // Lets two seconds of the countdown pass before answering, so the label shows the
            // seconds left.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            String[] label = time.getText().toString().split(" ");
            assertEquals("segundos", label[1]);
            assertTrue(question.getText().toString().startsWith("¿"));
            String[] answers = new String[4];
            for (int b = 0; b < 4; b++) {
                answers[b] = ((Button) game.findViewById(buttons[b])).getText().toString();
            }
            // The dificultad column holds the number of the right option for the row whose four
            // options are on the buttons.
            int right = count(db, "select dificultad from trivial0 where r1=? and r2=? and r3=? and r4=?", answers);
            // five right answers, then four wrong ones
            int chosen = i < 5 ? right : right % 4 + 1;
            // right % 4 + 1 always picks another button: right 4 gives 1, right 2 gives 3; only
            // the right answers add the seconds shown.
            points += i < 5 ? Integer.parseInt(label[0]) : 0;
            game.findViewById(buttons[chosen - 1]).performClick();
        }
        db.close();
        // the last question runs out of time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Five answers given about two seconds in score well over 100.
        assertTrue(points > 100);
        assertEquals("Fin de la partida: 5 de 10 acertadas, " + points + " puntos", question.getText().toString());
        // The record keys join the language, a letter for points, wins or total, and the category:
        // espap0, espag0, espat0.
        assertEquals(points, prefs.getInt("espap0", 0));
        assertEquals(5, prefs.getInt("espag0", 0));
        assertEquals(10, prefs.getInt("espat0", 0));
    }

    @Test
    public void questionsFollowTheCategoryAndLanguageAndTheHistoryIsTrimmed() throws Exception {
        start();
        // Each case: language value, its database file, and the history limit for category 6 in
        // that database.
        String[][] cases = {{"espa", "espatrivial.sqlite", "685"}, {"engl", "Engltrivial.sqlite", "134"}};
        for (String[] c : cases) {
            prefs.edit().putString("idioma", c[0]).commit();
            // fill category 6's history up to its limit with old entries
            SQLiteDatabase db = open(c[1]);
            int limit = Integer.parseInt(c[2]);
            // Old timestamps make these the oldest entries, numPregunta 1000 first.
            for (int i = 0; i < limit; i++) {
                db.execSQL("insert into preguntasSalieron (numPregunta, categoria, fecha, idApp) values (?, ?, ?, 1)",
                        new Object[] {1000 + i, "6", String.format("2000-01-01 00:%02d:%02d", i / 60 % 60, i % 60)});
            }
            QuestionManager questions = new QuestionManager(app);
            questions.loadQuestion("3");
            // Spanish questions begin with an inverted question mark, English ones do not.
            assertEquals(c[0].equals("espa"), questions.decryptQuestion().startsWith("¿"));
            assertEquals("Deportes", questions.getCategoryLabel());
            // Asking twice gives the same label, so reading it leaves the loaded question as it
            // is.
            assertEquals("Deportes", questions.getCategoryLabel());
            // Loading a question records it once in the history for its category.
            assertEquals(1, count(db, "select count(*) from preguntasSalieron where categoria=?", "3"));
            // one more entry passes the limit: the oldest goes
            questions.loadQuestion("6");
            assertEquals(limit, count(db, "select count(*) from preguntasSalieron where categoria=?", "6"));
            assertEquals(0, count(db, "select count(*) from preguntasSalieron where numPregunta=?", "1000"));
            // no question comes back while it is in the history
            Set<String> asked = new HashSet<>();
            for (int k = 0; k < 10; k++) {
                // Ten extra category-7 rows told apart only by r1.
                db.execSQL("insert into trivial0 (pregunta, r1, categoria) values ('', ?, '7')", new Object[] {"a" + k});
            }
            for (int k = 0; k < 10; k++) {
                questions.loadQuestion("7");
                asked.add(questions.getOption1());
            }
            // Ten loads give ten different rows, so none came back while still in the history.
            assertEquals(10, asked.size());
            db.close();
        }
    }

    @Test
    public void aQuestionThatDoesNotDecryptShowsEmpty() throws Exception {
        start();
        SQLiteDatabase db = open("espatrivial.sqlite");
        // A question text that does not decrypt, next to readable options.
        db.execSQL("insert into trivial0 (pregunta, r1, r2, r3, r4, dificultad, categoria) values (?, 'a', 'b', 'c', 'd', '1', '7')",
                new Object[] {"ABC"});
        db.close();
        QuestionManager questions = new QuestionManager(app);
        questions.loadQuestion("7");
        assertEquals("a", questions.getOption1());
        // The failure shows as an empty question while the options still load.
        assertEquals("", questions.decryptQuestion());
        // Each bad input fails either in hex decoding or in the padding check after decryption.
        for (String bad : new String[] {"ABC", "ZZ", "00000000000000000000000000000000"}) {
            try {
                new AesDecryptor().decryptString(bad);
                fail(bad);
            } catch (DecoderException | javax.crypto.BadPaddingException expected) {
            }
        }
    }

    @Test
    public void theCountdownShowsTheSecondsAndBroadcastsOnlyWhenNotStopped() {
        TextView label = new TextView(app);
        // A 30 s countdown with 1 s ticks writing into a bare label.
        CountdownController countdown = new CountdownController(30000, 1000, label, app, null);
        // Before starting, the label shows the total in milliseconds.
        assertEquals("30000", label.getText().toString());
        countdown.startTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The first tick shows whole seconds left and records 29000 as the last tick.
        assertEquals("29 segundos", label.getText().toString());
        assertEquals(29000, countdown.getLastTickMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // On finishing, the label shows 0 and the time-up broadcast is sent.
        assertEquals("0", label.getText().toString());
        assertEquals("es.jalrevo.trivialfun.ACTION_TIME_UP", shadowOf(app).getBroadcastIntents().get(0).getAction());

        shadowOf(app).clearBroadcastIntents();
        countdown = new CountdownController(30000, 1000, label, app, null);
        countdown.startTimer();
        // A stopped countdown sends no broadcast even after its full time passes.
        countdown.stopTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void onlyAHigherScoreReplacesTheRecord() {
        ScoreManager scores = new ScoreManager(app, "2");
        scores.saveRecord(10, 3, 50);
        // Fewer points keep the old record even with more wins, 8 against 3.
        scores.saveRecord(10, 8, 40);
        assertEquals(50, prefs.getInt("espap2", 0));
        assertEquals(3, prefs.getInt("espag2", 0));
        // More points replace points and wins together.
        scores.saveRecord(10, 9, 60);
        assertEquals(60, prefs.getInt("espap2", 0));
        assertEquals(9, prefs.getInt("espag2", 0));
        // Only the keys of category 2 are written.
        assertFalse(prefs.contains("espap0"));
    }
}
