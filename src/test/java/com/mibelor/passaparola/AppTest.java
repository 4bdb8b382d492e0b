package com.mibelor.passaparola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.parse.ParseUser;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Runs the app as Android starts it (the manifest's application, then the launcher activity)
 * against the backend that server/start runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Idles the main looper, where Parse delivers its callbacks, until the condition holds.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds of 50 ms, about 20 seconds, before the test fails.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static ActivityController<MainActivity> startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Waits for the next activity that the app starts, checks its class and creates it.
     */
    static <T extends Activity> T next(Class<T> activityClass) throws Exception {
        final Intent[] intent = new Intent[1];
        // The one-element array lets the lambda hand the intent out, because a lambda can only
        // capture effectively final locals.
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(activityClass.getName(), intent[0].getComponent().getClassName());
        // Building the screen with the captured intent gives it the extras that the app put in.
        return Robolectric.buildActivity(activityClass, intent[0]).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void goOffline() {
        // With a null active network, the app sees no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Signs a new user up through the log-in screen, returns to the main screen and returns the
     * user's name.
     */
    static String signUp(ActivityController<MainActivity> main) throws Exception {
        // nanoTime keeps the name new on each run against the same backend.
        String username = "user" + System.nanoTime();
        main.get().findViewById(R.id.logInToggleButton).performClick();
        // Paused so that resume below runs MainActivity's onResume, which picks up the new user.
        main.pause();
        LogInActivity logIn = next(LogInActivity.class);
        type(logIn, R.id.usernameEditText, username);
        type(logIn, R.id.passwordEditText, "secret");
        logIn.findViewById(R.id.signUpButton).performClick();
        // Both conditions must hold: the user exists and the log-in screen has closed after
        // success.
        await(() -> ParseUser.getCurrentUser() != null && logIn.isFinishing());
        main.resume();
        return username;
    }
}
