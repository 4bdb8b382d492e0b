/*
 * Tests play from the main screen through to the result intent. The tests cover loading questions
 * from the backend, the saved question file when offline, the order of answered and passed
 * letters, and the clock ending a game. Helpers type into the answer field and click a button,
 * then return whatever activity the app started next; the other test classes reuse them.
 */
package com.mibelor.passaparola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class GameTest extends AppTest {

    /**
     * Starts the app and waits until the app's threads, its two background loads (onResume,
     * DatabaseSync) among them, are done.
     */
    static MainActivity startLoaded() throws Exception {
        MainActivity main = startApp().get();
        // Joins each running thread whose class is in the app's package, such as DatabaseSync.
        // This ensures the saved question file is written before the test goes on.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getClass().getName().startsWith("com.mibelor"))
                thread.join();
        return main;
    }

    static GameActivity play(MainActivity main) throws Exception {
        main.findViewById(R.id.playButton).performClick();
        return next(GameActivity.class);
    }

    static Intent answer(GameActivity game, String answer) {
        type(game, R.id.answerEditText, answer);
        // A null answer clears the field and clicks pass instead of answer.
        game.findViewById(answer == null ? R.id.passButton : R.id.answerButton).performClick();
        // The result is null unless the click ended the game.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String shown(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void playLoadsOneQuestionPerLetterFromBackend() throws Exception {
        // A null map makes play load the questions from the backend.
        MainActivity.questionMap = null;
        play(startApp().get());

        // Every ALPHABET letter must get a question whose word begins with that key letter.
        assertEquals(GameModel.ALPHABET.length(), MainActivity.questionMap.size());
        for (Map.Entry<Character, Question> entry : MainActivity.questionMap.entrySet()) {
            assertEquals(entry.getKey().charValue(), entry.getValue().getWord().toUpperCase(GameModel.TURKISH).charAt(0));
            assertEquals(10, entry.getValue().getObjectId().length());
        }
    }

    @Test
    public void playOfflineWithoutSavedFileShowsToast() throws Exception {
        MainActivity main = startLoaded();
        // With no saved file, no map and no network, play has nothing to start a game with.
        new QuestionMapFile(main).removeObjectFile();
        MainActivity.questionMap = null;
        goOffline();

        main.findViewById(R.id.playButton).performClick();
        await(() -> "Oynamak için internet bağlantısı gerekli!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void savedFileIsUsedOnceEvenOffline() throws Exception {
        MainActivity main = startLoaded();
        // This is the file DatabaseSync wrote during startLoaded.
        HashMap<Character, Question> saved = (HashMap<Character, Question>) new QuestionMapFile(main).readObjectFromFile();
        MainActivity.questionMap = null;
        goOffline();

        main.findViewById(R.id.playButton).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(saved.get('A').getObjectId(), MainActivity.questionMap.get('A').getObjectId());
        // Once a game has started from it, the file can no longer be read.
        assertNull(new QuestionMapFile(main).readObjectFromFile());
    }

    @Test
    public void rightWrongAndPassedLettersComeBack() throws Exception {
        GameActivity game = play(startLoaded());
        HashMap<Character, Question> questions = MainActivity.questionMap;

        assertEquals("A", shown(game, R.id.letterText));
        assertEquals(questions.get('A').getMeaning(), shown(game, R.id.meaningText));
        // Padding spaces and case do not matter, so A counts as right.
        answer(game, "  " + questions.get('A').getWord().toUpperCase(GameModel.TURKISH) + " ");
        // B is answered wrong and C passed, so the loop starts at Ç, the fourth letter.
        answer(game, "yanlış");
        answer(game, null);
        for (char letter : GameModel.ALPHABET.substring(3).toCharArray()) {
            assertEquals(String.valueOf(letter), shown(game, R.id.letterText));
            answer(game, questions.get(letter).getWord());
        }
        // Only C is left now; passing it shows it again.
        assertEquals("C", shown(game, R.id.letterText));
        answer(game, null);
        Intent result = answer(game, questions.get('C').getWord());

        assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
        // A, the 25 letters from Ç to Z and C make 27 right answers, one fewer than the 28
        // letters. B is the only wrong one, and nothing is left to count as a pass.
        assertEquals(GameModel.ALPHABET.length() - 1, result.getIntExtra("rightAnswerNumber", -1));
        assertEquals(1, result.getIntExtra("wrongAnswerNumber", -1));
        assertEquals(0, result.getIntExtra("passNumber", -1));
        assertEquals(shown(game, R.id.timeText), result.getStringExtra("timeLeft"));
        assertTrue(game.isFinishing());
        assertEquals(questions.size(), GameActivity.getGameResultList().size());
        // The result list keeps alphabet order, not play order, so index 3 is Ç.
        assertEquals(questions.get('Ç'), GameActivity.getGameResultList().get(3));
    }

    @Test
    public void clockEndsTheGame() throws Exception {
        GameActivity game = play(startLoaded());
        answer(game, null);
        // After one pass the clock still reads 5:00, since onTick rounds up.
        assertEquals("5:00", shown(game, R.id.timeText));

        // Running the main looper for five minutes fires onFinish. Nothing was answered, so all 28
        // letters are still queued and count as passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(0, result.getIntExtra("rightAnswerNumber", -1));
        assertEquals(GameModel.ALPHABET.length(), result.getIntExtra("passNumber", -1));
        assertEquals("0:00", result.getStringExtra("timeLeft"));
    }
}
