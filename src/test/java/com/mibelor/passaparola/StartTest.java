/*
 * Robolectric tests that launch the app through AppTest's startApp, check the main screen's views
 * and a live Parse query, then follow the about button to AboutActivity.
 */
package com.mibelor.passaparola;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.parse.ParseQuery;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void appStartsAndReachesBackend() throws Exception {
        MainActivity main = startApp().get();

        // instanceof also accepts TestParseStarter, which subclasses ParseStarter.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ParseStarter);
        for (int id : new int[]{R.id.playButton, R.id.logInToggleButton, R.id.scoreTableButton,
                R.id.questionSuggestionButton, R.id.aboutButton, R.id.totalScoreTV})
            assertNotNull(main.findViewById(id));
        // Runs a blocking query, so it passes only if the backend is reachable and holds at least
        // one Question.
        assertFalse(ParseQuery.getQuery("Question").find().isEmpty());
    }

    @Test
    public void aboutShowsTheGame() throws Exception {
        startApp().get().findViewById(R.id.aboutButton).performClick();

        TextView text = next(AboutActivity.class).findViewById(R.id.aboutText);
        assertTrue(text.getText().toString().startsWith("Passaparola"));
    }
}
