/*
 * Counts down once from a fixed duration, showing whole seconds left on a TextView, and when the
 * end is reached while not paused writes "0" and broadcasts the time-up action through the stored
 * Context. The constructor only records duration, interval, label and context. startTimer builds a
 * new CountDownTimer from them each time, so every start counts the full duration again. The
 * paused flag, changed by setPaused and stopTimer, gates both the per-tick label update and the
 * final broadcast.
 */
package es.jalrevo.trivialfun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Wraps a CountDownTimer. If it finishes while not paused, it sets the label to "0" and sends the
 * ACTION_TIME_UP broadcast.
 */
public class CountdownController {

    private boolean paused = false;
    private long tickIntervalMillis = 0;
    private CountDownTimer timer;
    long lastTickMillis = 0;
    long durationMillis = 0;
    long remainingMillis = 0;

    TextView label = null;
    Context context = null;

    public CountdownController(long countdownDurationMillis, long intervalMillis, TextView uiLabel, Context context, Activity activity) {
        paused = false;
        this.label = uiLabel;
        this.context = context;
        durationMillis = countdownDurationMillis;
        // Shows the raw millisecond count until the first tick; for example 30000 appears as
        // "30000", not "30 segundos".
        uiLabel.setText(Long.toString(countdownDurationMillis));

        tickIntervalMillis = intervalMillis;

    }

    private void broadcastTimeUp()
    {
        if(timer!=null) {
            label.setText("0");
            Intent intent = new Intent();
            intent.setAction("es.jalrevo.trivialfun.ACTION_TIME_UP");
            context.sendBroadcast(intent);
        }
    }

    public void stopTimer()
    {
        paused = true;
        // Dereferences timer, so this must follow a startTimer call and cannot run twice in a row
        // without a new start.
        timer.cancel();
        timer = null;
    }

    public void createTimer()
    {
        timer = null;
        timer =  new CountDownTimer(durationMillis,tickIntervalMillis)
        {

            @Override
            public void onTick(long millisUntilFinished) {
                if(!paused) {
                    lastTickMillis=millisUntilFinished;
                    // Integer division drops the fraction; for example 29450 ms shows as "29"
                    // followed by the localized seconds word.
                    label.setText(millisUntilFinished / 1000 + " " + context.getString(R.string.segundos));
                    remainingMillis = millisUntilFinished;
                }

            }

            @Override
            public void onFinish() {
                cancel();
                if(!paused) {
                    broadcastTimeUp();


                }
            }
        };

    }

    public long getLastTickMillis()
    {
        return lastTickMillis;
    }

    public void setPaused(boolean pauseOn)
    {
        paused=pauseOn;
    }

    public void startTimer()
    {
        // Only overwrites the reference; an earlier running timer is not cancelled here, and
        // paused is not reset, so after stopTimer the labels stay frozen until setPaused(false).
        createTimer();
        timer.start();
    }

}
