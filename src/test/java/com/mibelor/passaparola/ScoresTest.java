/*
 * Tests the scores table and the question suggestion form. Score rows are written straight to the
 * backend and read back through each tab's list. The form is filled with inputs that break its
 * rules before a valid one is saved under the logged-in user.
 */
package com.mibelor.passaparola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ScoresTest extends AppTest {

    /**
     * Writes a Score row directly to the backend without playing a game.
     */
    static void saveScore(String username, int highest, double average, int total) throws Exception {
        ParseObject score = ParseObject.create("Score");
        score.put("username", username);
        score.put("highestScore", highest);
        score.put("averageScore", average);
        score.put("totalScore", total);
        score.save();
    }

    @Test
    public void tabsRankUsersByTheirOwnColumn() throws Exception {
        // The nanoTime suffixes keep the names unique between runs.
        String first = "first" + System.nanoTime(), second = "second" + System.nanoTime();
        // Each column orders the pair differently: first leads on highest, while second leads on
        // average and total.
        saveScore(first, 900000, 800000, 700000);
        saveScore(second, 800000, 900000, 900000);

        MainActivity main = startApp().get();
        main.findViewById(R.id.scoreTableButton).performClick();
        // Checks that the button starts the table screen, then the test builds its own instance of
        // it.
        next(ScoresTableActivity.class);
        ScoresTableActivity table = Robolectric.buildActivity(ScoresTableActivity.class).setup().recreate().get();
        TabLayout tabs = table.findViewById(R.id.tabs);
        ViewPager pager = table.findViewById(R.id.view_pager);

        String[] titles = {"En Yüksek", "Ortalama", "Toplam"};
        String[][] order = {{first, second}, {second, first}, {second, first}};
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(titles[tab], tabs.getTabAt(tab).getText());
            // Selecting the tab and idling lets its fragment create its view and start loading.
            pager.setCurrentItem(tab);
            shadowOf(Looper.getMainLooper()).idle();
            ListView listView = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.listView);
            ListAdapter adapter = listView.getAdapter();
            // Waits until the backend's rows have filled the list before reading them.
            await(() -> listView.getCount() > 1);
            List<String> users = new ArrayList<>();
            double previous = Double.MAX_VALUE;
            for (int place = 0; place < listView.getCount(); place++) {
                View row = adapter.getView(place, null, listView);
                // Places are numbered from 1, and scores never rise further down the list.
                assertEquals(String.valueOf(place + 1), ResultTest.text(row, R.id.placeText));
                double score = Double.parseDouble(ResultTest.text(row, R.id.scoreText));
                assertTrue(score <= previous);
                previous = score;
                users.add(ResultTest.text(row, R.id.usernameText));
            }
            // Only the pair's relative order is checked, since other users' rows may sit between
            // them.
            assertTrue(users.indexOf(order[tab][0]) < users.indexOf(order[tab][1]));
        }
    }

    @Test
    public void suggestionChecksBothRulesAndSavesWithUsername() throws Exception {
        ActivityController<MainActivity> controller = startApp();
        MainActivity main = controller.get();
        String username = signUp(controller);
        main.findViewById(R.id.questionSuggestionButton).performClick();
        QuestionSuggestionActivity suggestion = next(QuestionSuggestionActivity.class);

        // A one-letter word and a meaning of 201 x characters break both rules and give two
        // toasts.
        type(suggestion, R.id.wordEditText, "a");
        // new String(new char[201]) holds 201 null characters, and each one is replaced with x.
        type(suggestion, R.id.meaningEditText, new String(new char[201]).replace('\0', 'x'));
        suggestion.findViewById(R.id.suggestButton).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        // A three-word entry breaks one rule while the meaning is now valid, so one more toast
        // appears.
        type(suggestion, R.id.wordEditText, "üç kelimeli kavram");
        type(suggestion, R.id.meaningEditText, "Geçerli bir anlam");
        suggestion.findViewById(R.id.suggestButton).performClick();
        assertEquals(3, ShadowToast.shownToastCount());

        // A two-word entry with spaces around it passes. It is saved trimmed under the username,
        // and both fields are then cleared.
        type(suggestion, R.id.wordEditText, " kara kutu ");
        suggestion.findViewById(R.id.suggestButton).performClick();
        await(() -> ResultTest.text(suggestion.getWindow().getDecorView(), R.id.wordEditText).isEmpty());
        List<ParseObject> saved = ParseQuery.getQuery("SuggestedQuestion").whereEqualTo("username", username).find();
        assertEquals(1, saved.size());
        assertEquals("kara kutu", saved.get(0).getString("word"));
        assertEquals("Geçerli bir anlam", saved.get(0).getString("meaning"));
        assertEquals("", ResultTest.text(suggestion.getWindow().getDecorView(), R.id.meaningEditText));
    }
}
