package com.mibelor.passaparola;

import android.content.Context;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * Reads the game's questions from the backend's Question class and keeps the players' Score rows.
 */
public class GameModel {

    /**
     * The letters of the game in Turkish alphabet order; no word starts with Ğ.
     */
    public static final String ALPHABET = "ABCÇDEFGHIİJKLMNOÖPRSŞTUÜVYZ";
    public static final Locale TURKISH = new Locale("tr", "TR");

    /**
     * Loads that share this lock run one at a time.
     */
    private Object lock;
    private Random random = new Random();

    /**
     * The context is the callers' form; the model needs only the lock.
     */
    public GameModel(Context context, Object lock) {
        this.lock = lock;
    }

    public GameModel(Context context) {
        this(context, new Object());
    }

    /**
     * Blocks until the backend answers, so it must run off the UI thread; returns one question
     * per letter, picked at random among the words that begin with it.
     */
    public HashMap<Character, Question> getQuestionMap() throws ParseException {
        synchronized (lock) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Question");
            // Only the first 1000 rows are read; words beyond that are never picked.
            query.setLimit(1000);

            HashMap<Character, ArrayList<Question>> questionsByLetter = new HashMap<>();
            for (ParseObject object : query.find()) {
                String word = object.getString("word");
                // The key is the first letter after trimming and Turkish upper-casing, so a word
                // written as çay goes under Ç.
                char letter = word.trim().toUpperCase(TURKISH).charAt(0);
                if (!questionsByLetter.containsKey(letter))
                    questionsByLetter.put(letter, new ArrayList<Question>());
                questionsByLetter.get(letter).add(new Question(word, object.getString("meaning"), object.getObjectId()));
            }

            HashMap<Character, Question> questionMap = new HashMap<>();
            // Letters outside ALPHABET are dropped, and a letter with no words gets no entry, so
            // the map can hold fewer than all 28 letters.
            for (char letter : ALPHABET.toCharArray()) {
                ArrayList<Question> questions = questionsByLetter.get(letter);
                if (questions != null)
                    questionMap.put(letter, questions.get(random.nextInt(questions.size())));
            }
            return questionMap;
        }
    }

    /**
     * Adds one game's score to the logged-in user's Score row in the background, creating the row
     * on the user's first game.
     */
    public void addScore(final int score) {
        // A logged-in user is required here.
        final String username = ParseUser.getCurrentUser().getUsername();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Score");
        query.whereEqualTo("username", username);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                // A missing row comes back as OBJECT_NOT_FOUND; it is not treated as a failure but
                // leads to creating the row.
                if (e != null && e.getCode() != ParseException.OBJECT_NOT_FOUND) {
                    e.printStackTrace();
                    return;
                }

                if (object == null) {
                    object = ParseObject.create("Score");
                    object.put("username", username);
                }

                // On a new row the missing fields read as 0, so a first game of 30 gives a total
                // of 30, a game count of 1 and an average of 30.0.
                int totalScore = object.getInt("totalScore") + score;
                int gameCount = object.getInt("gameCount") + 1;
                object.put("totalScore", totalScore);
                object.put("highestScore", Math.max(object.getInt("highestScore"), score));
                object.put("gameCount", gameCount);
                // The cast comes before the division, so 50 over 3 games gives 16.666… rather than
                // 16.
                object.put("averageScore", (double) totalScore / gameCount);
                object.saveInBackground();
            }
        });
    }
}
