/*
 * Logs a user in or signs one up with the backend. Each button first checks that both fields are
 * filled, then sends the request in the background. The callback, delivered on the main thread,
 * either shows the error and keeps the fields or closes the screen.
 */
package com.mibelor.passaparola;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

/**
 * Logs in or signs up; on success it closes, and MainActivity picks the user up in onResume.
 */
public class LogInActivity extends AppCompatActivity {

    private EditText usernameEditText, passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make window full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_log_in);

        usernameEditText = findViewById(R.id.usernameEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
    }

    public void logIn(View view) {
        if (!isFilled())
            return;

        // The username is trimmed, but the password is sent exactly as typed.
        ParseUser.logInInBackground(getUsername(), passwordEditText.getText().toString(), new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                finishOrShow(e);
            }
        });
    }

    public void signUp(View view) {
        if (!isFilled())
            return;

        // On success the new user also becomes the current user, which MainActivity sees when it
        // resumes.
        ParseUser user = new ParseUser();
        user.setUsername(getUsername());
        user.setPassword(passwordEditText.getText().toString());
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                finishOrShow(e);
            }
        });
    }

    private String getUsername() {
        return usernameEditText.getText().toString().trim();
    }

    /**
     * A username of only spaces counts as empty, but a password of spaces does not. On failure a
     * toast is shown and no request is sent.
     */
    private boolean isFilled() {
        if (getUsername().isEmpty() || passwordEditText.getText().toString().isEmpty()) {
            Toast.makeText(this, "Kullanıcı adı ve şifre boş bırakılamaz!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shows the server's message and keeps the fields on failure; closes the screen on success.
     */
    private void finishOrShow(ParseException e) {
        if (e != null)
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        else
            finish();
    }
}
