/*
 * Tests the result screen after a played game. It checks the counts, score and question list
 * shown, the user's Score row being created and then updated, and reporting a question once while
 * online. playGame drives a game through GameTest's helpers and lets the clock end it before
 * building the result screen from the started intent.
 */
package com.mibelor.passaparola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class ResultTest extends AppTest {

    /**
     * Plays a game with the given number of right answers and one wrong one until the clock ends
     * it, and opens its result screen.
     */
    static ActivityController<GameResultActivity> playGame(MainActivity main, int rightAnswers) throws Exception {
        GameActivity game = GameTest.play(main);
        // Answers the first rightAnswers letters in alphabet order, then the next one wrong, and
        // leaves the rest to the clock.
        for (int i = 0; i < rightAnswers; i++)
            GameTest.answer(game, MainActivity.questionMap.get(GameModel.ALPHABET.charAt(i)).getWord());
        GameTest.answer(game, "yanlış");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        return Robolectric.buildActivity(GameResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<ParseObject> scoreRows(String username) throws Exception {
        return ParseQuery.getQuery("Score").whereEqualTo("username", username).find();
    }

    @Test
    public void showsCountsScoreAndQuestions() throws Exception {
        View result = playGame(GameTest.startLoaded(), 2).get().getWindow().getDecorView();

        // With 2 right and 1 wrong, the other 25 of the 28 letters count as passes. The score
        // shown is 20, which is ten per right answer.
        assertEquals("2 Doğru", text(result, R.id.righAnswerNumber));
        assertEquals("1 Yanlış", text(result, R.id.wrongAnswerNumber));
        assertEquals(GameModel.ALPHABET.length() - 3 + " Pas", text(result, R.id.passNumber));
        assertEquals("Kalan Süre: 0:00", text(result, R.id.timeLeft));
        assertEquals("20 Puan", text(result, R.id.score));
        ListView listView = result.findViewById(R.id.listView);
        // The list holds every letter's question, answered or not.
        assertEquals(GameModel.ALPHABET.length(), listView.getCount());
        assertEquals(MainActivity.questionMap.get('A').toString(),
                text(listView.getAdapter().getView(0, null, listView), R.id.questionText));
    }

    @Test
    public void scoreRowIsCreatedThenUpdated() throws Exception {
        String username = signUp(startApp());
        MainActivity main = GameTest.startLoaded();

        // One right answer scores 10. Recreating the result screen must not add that score again.
        playGame(main, 1).recreate();
        await(() -> scoreRows(username).size() == 1);
        playGame(main, 3);
        // Three right answers then score 30, giving a total of 10 + 30 = 40, a highest score of 30
        // and an average of 40 / 2 games = 20.0, all in a single row.
        await(() -> scoreRows(username).get(0).getInt("totalScore") == 40);

        ParseObject row = scoreRows(username).get(0);
        assertEquals(30, row.getInt("highestScore"));
        assertEquals(20.0, row.getDouble("averageScore"), 0);
        assertEquals(1, scoreRows(username).size());
    }

    @Test
    public void reportRaisesCountOnceAndNeedsNetwork() throws Exception {
        GameResultActivity result = playGame(GameTest.startLoaded(), 0).get();
        ListView listView = result.findViewById(R.id.listView);
        View reportButton = listView.getAdapter().getView(0, null, listView).findViewById(R.id.reportButton);
        String questionId = MainActivity.questionMap.get('A').getObjectId();
        // The count before reporting is read straight from the backend.
        int reportCount = ParseQuery.getQuery("Question").get(questionId).getInt("reportCount");

        reportButton.performClick();
        await(() -> ShadowToast.showedToast("Raporunuz editörlere iletildi. Teşekkürler!"));
        // A second report of the same question is refused at once with a toast, so the stored
        // count rises only once.
        reportButton.performClick();
        assertEquals("Bu soruyu zaten raporlamıştınız! :)", ShadowToast.getTextOfLatestToast());
        assertEquals(reportCount + 1, ParseQuery.getQuery("Question").get(questionId).getInt("reportCount"));

        // Offline, a click only shows the no-connection toast.
        goOffline();
        reportButton.performClick();
        assertTrue(ShadowToast.showedToast("İnternet bağlantısı yok!"));
    }
}
