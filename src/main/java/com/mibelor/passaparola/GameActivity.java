/*
 * Runs one timed round over MainActivity.questionMap. onCreate builds a queue of letters and the
 * shared result list in ALPHABET order, shows the head letter and starts a five-minute countdown.
 * The answer and pass click handlers each take the head off the queue and call nextQuestion, which
 * shows the new head or ends the game once the queue is empty. The timer's onFinish can also end
 * the game. endGame stops the timer, hands the counts and the clock label to GameResultActivity
 * and closes this screen.
 */
package com.mibelor.passaparola;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * One game over MainActivity.questionMap: the letters in alphabet order, passed letters again
 * after the others, until every letter is answered or the time is up.
 */
public class GameActivity extends AppCompatActivity {

    /**
     * Five minutes in milliseconds is the countdown's total, so the clock's first label is 5:00.
     */
    private static final long GAME_TIME = 5 * 60 * 1000;

    /**
     * The questions of the current or last game, in alphabet order, read by GameResultActivity.
     */
    private static ArrayList<Question> gameResultList = new ArrayList<>();

    private HashMap<Character, Question> questionMap;
    /**
     * Letters not answered yet; the head is the current one and a pass moves it to the end.
     */
    private LinkedList<Character> letters = new LinkedList<>();
    /**
     * These are counted as answers are checked; the letters still queued when the game ends are
     * reported as passes instead.
     */
    private int rightAnswerNumber, wrongAnswerNumber;

    private TextView letterText, meaningText, timeText;
    private EditText answerEditText;
    private CountDownTimer countDownTimer;

    public static ArrayList<Question> getGameResultList() {
        return gameResultList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make window full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_game);

        letterText = findViewById(R.id.letterText);
        meaningText = findViewById(R.id.meaningText);
        timeText = findViewById(R.id.timeText);
        answerEditText = findViewById(R.id.answerEditText);

        // MainActivity.questionMap must be set before this screen opens. Letters the map lacks are
        // left out of both the queue and the result list.
        questionMap = MainActivity.questionMap;
        // The static list outlives each game, so it is emptied before this game's questions go in.
        gameResultList.clear();
        for (char letter : GameModel.ALPHABET.toCharArray())
            if (questionMap.containsKey(letter)) {
                letters.add(letter);
                gameResultList.add(questionMap.get(letter));
            }

        showQuestion();

        countDownTimer = new CountDownTimer(GAME_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds, so 299,400 ms left shows 5:00 and 59,001 ms shows
                // 1:00.
                long seconds = (millisUntilFinished + 999) / 1000;
                timeText.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                timeText.setText("0:00");
                endGame();
            }
        }.start();
    }

    public void answer(View view) {
        // Polling removes the head, so once a letter is answered, right or wrong, it never comes
        // back.
        Question question = questionMap.get(letters.poll());
        // Both sides are trimmed and upper-cased with Turkish rules, so " kara " matches "Kara"
        // and a typed i becomes İ, as in the alphabet.
        String answer = answerEditText.getText().toString().trim().toUpperCase(GameModel.TURKISH);

        if (answer.equals(question.getWord().trim().toUpperCase(GameModel.TURKISH)))
            rightAnswerNumber++;
        else
            wrongAnswerNumber++;

        nextQuestion();
    }

    public void pass(View view) {
        // Moves the head to the tail, so a passed letter comes back after every other letter still
        // left.
        letters.add(letters.poll());
        nextQuestion();
    }

    private void nextQuestion() {
        answerEditText.setText("");
        // The queue empties only through answers, because pass keeps its size.
        if (letters.isEmpty())
            endGame();
        else
            showQuestion();
    }

    private void showQuestion() {
        letterText.setText(String.valueOf(letters.peek()));
        meaningText.setText(questionMap.get(letters.peek()).getMeaning());
    }

    private void endGame() {
        countDownTimer.cancel();

        Intent intent = new Intent(getApplicationContext(), GameResultActivity.class);
        intent.putExtra("rightAnswerNumber", rightAnswerNumber);
        intent.putExtra("wrongAnswerNumber", wrongAnswerNumber);
        // letters.size() counts every letter still unanswered, whether it was passed or never
        // reached.
        intent.putExtra("passNumber", letters.size());
        // This is the clock label as last shown, for example 0:00 after onFinish.
        intent.putExtra("timeLeft", timeText.getText().toString());
        startActivity(intent);
        // Closing the game means back from the result screen does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A game left with the back key must not open its result later.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
