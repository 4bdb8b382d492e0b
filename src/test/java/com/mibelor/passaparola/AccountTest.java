/*
 * Tests the account flows against the backend: signing up, logging out and back in, the main
 * screen's score row for the logged-in user, and the rule that suggesting a question needs a
 * logged-in user.
 */
package com.mibelor.passaparola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    @Test
    public void signUpLogOutAndLogIn() throws Exception {
        ActivityController<MainActivity> controller = startApp();
        MainActivity main = controller.get();
        String username = signUp(controller);

        // While a user is logged in, the toggle logs out; once the logout has settled, the next
        // click opens the log-in screen.
        main.findViewById(R.id.logInToggleButton).performClick();
        await(() -> ParseUser.getCurrentUser() == null);
        // Gives the logout's remaining callbacks time to arrive and run before the toggle is
        // pressed again.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.logInToggleButton).performClick();
        LogInActivity logIn = next(LogInActivity.class);

        // With no username, the check fails before anything is sent and a toast is shown.
        type(logIn, R.id.passwordEditText, "secret");
        logIn.findViewById(R.id.logInButton).performClick();
        assertEquals("Kullanıcı adı ve şifre boş bırakılamaz!", ShadowToast.getTextOfLatestToast());

        type(logIn, R.id.usernameEditText, username);
        // A wrong password shows the server's message, leaves the screen open and logs no one in.
        type(logIn, R.id.passwordEditText, "wrong");
        logIn.findViewById(R.id.logInButton).performClick();
        await(() -> ShadowToast.showedToast("Invalid username/password."));
        assertNull(ParseUser.getCurrentUser());
        assertFalse(logIn.isFinishing());

        type(logIn, R.id.passwordEditText, "secret");
        logIn.findViewById(R.id.logInButton).performClick();
        await(() -> logIn.isFinishing());
        assertEquals(username, ParseUser.getCurrentUser().getUsername());
    }

    @Test
    public void scoreBoardShowsTheUsersRow() throws Exception {
        String username = signUp(startApp());
        ParseObject score = ParseObject.create("Score");
        score.put("username", username);
        score.put("totalScore", 50);
        score.put("highestScore", 20);
        // 50 / 3.0 is 16.666…, which the main screen is expected to show rounded to 16.67.
        score.put("averageScore", 50 / 3.0);
        score.save();

        // A fresh main screen loads the row of the user signed up above.
        MainActivity main = startApp().get();
        await(() -> ResultTest.text(main.getWindow().getDecorView(), R.id.totalScoreTV).equals("50"));
        assertEquals("20", ResultTest.text(main.getWindow().getDecorView(), R.id.highestScoreTV));
        assertEquals("16.67", ResultTest.text(main.getWindow().getDecorView(), R.id.averageScoreTV));
    }

    @Test
    public void questionSuggestionNeedsLogIn() throws Exception {
        // With no user logged in, the button only shows a toast and starts nothing.
        MainActivity main = startApp().get();
        main.findViewById(R.id.questionSuggestionButton).performClick();
        assertEquals("Giriş yapmanız gerekiyor!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
