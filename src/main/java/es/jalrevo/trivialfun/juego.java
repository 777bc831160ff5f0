/*
 * Plays one round: nextQuestion loads a question from QuestionManager for "tipo" and restarts the
 * CountdownController, and either a button click or the controller's time-up broadcast calls
 * answer, which scores it and moves on. After the tenth answer the record is saved through
 * ScoreManager and submitted, and the screen switches to a summary. total, wins and points are the
 * tally shared across these calls.
 */
package es.jalrevo.trivialfun;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A game of ten questions of one category. Each question has 30 seconds; a right answer scores
 * the seconds left, a wrong or missed one nothing.
 */
public class juego extends Activity implements View.OnClickListener {

    static final int PREGUNTAS = 10;

    private String tipo;
    private QuestionManager questions;
    private CountdownController countdown;
    private final Button[] answers = new Button[4];
    private TextView categoria;
    private TextView marcador;
    private TextView pregunta;
    /**
     * Questions answered so far; the marker shows total + 1, so after three answers it reads
     * question 4 of 10.
     */
    private int total = 0;
    private int wins = 0;
    private int points = 0;

    // CountdownController sends this broadcast when the time runs out.
    private final BroadcastReceiver timeUp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            answer(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juego);
        categoria = findViewById(R.id.categoria);
        marcador = findViewById(R.id.marcador);
        pregunta = findViewById(R.id.pregunta);
        int[] ids = {R.id.respuesta1, R.id.respuesta2, R.id.respuesta3, R.id.respuesta4};
        for (int i = 0; i < answers.length; i++) {
            answers[i] = findViewById(ids[i]);
            answers[i].setOnClickListener(this);
        }
        tipo = getIntent().getStringExtra("tipo");
        questions = new QuestionManager(this);
        countdown = new CountdownController(30000, 1000, findViewById(R.id.tiempo), this, this);
        // Registered before nextQuestion starts the first countdown, so the receiver is in place
        // before any time-up can be sent.
        registerReceiver(timeUp, new IntentFilter("es.jalrevo.trivialfun.ACTION_TIME_UP"));
        nextQuestion();
    }

    @Override
    protected void onDestroy() {
        countdown.setPaused(true);
        unregisterReceiver(timeUp);
        super.onDestroy();
    }

    void nextQuestion() {
        questions.loadQuestion(tipo);
        categoria.setText(questions.getCategoryLabel());
        pregunta.setText(questions.decryptQuestion());
        answers[0].setText(questions.getOption1());
        answers[1].setText(questions.getOption2());
        answers[2].setText(questions.getOption3());
        answers[3].setText(questions.getOption4());
        marcador.setText(getString(R.string.marcador, total + 1, PREGUNTAS, points));
        // stopTimer leaves the controller paused
        countdown.setPaused(false);
        countdown.startTimer();
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked button to its 1-based option number; the loop has no break, but the
        // buttons are distinct objects so at most one matches.
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] == v) {
                answer(i + 1);
            }
        }
    }

    /**
     * Answers 1 to 4 are the buttons; 0 is a question missed when the time ran out.
     */
    void answer(int chosen) {
        // The timer stops before scoring; the last tick read below is then this question's
        // remaining time.
        countdown.stopTimer();
        total++;
        if (chosen == questions.getCorrectOptionIndex()) {
            wins++;
            // Whole seconds left at the last tick: a last tick of 28000 ms adds 28 points.
            points += countdown.getLastTickMillis() / 1000;
        }
        if (total < PREGUNTAS) {
            nextQuestion();
            return;
        }
        // Reached only after the tenth answer: the record is saved before it is submitted.
        ScoreManager scores = new ScoreManager(this, tipo);
        scores.saveRecord(total, wins, points);
        scores.submitScores();
        // Hides the timer and buttons, leaving the question text as the final summary.
        findViewById(R.id.tiempo).setVisibility(View.GONE);
        for (Button button : answers) {
            button.setVisibility(View.GONE);
        }
        marcador.setText("");
        pregunta.setText(getString(R.string.resultado, wins, total, points));
    }
}
