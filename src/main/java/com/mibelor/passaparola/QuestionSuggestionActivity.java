/*
 * Form where a signed-in user proposes a new word and its meaning. suggest trims both fields,
 * validates each one and shows a toast for every failing field. When both fields pass, it saves a
 * SuggestedQuestion Parse object with the user's name and clears the fields once the save
 * succeeds.
 */
package com.mibelor.passaparola;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class QuestionSuggestionActivity extends AppCompatActivity {

    private EditText wordEditText, meaningEditText;

    private ParseUser currentUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make window full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_question_suggestion);

        currentUser = ParseUser.getCurrentUser();

        wordEditText = findViewById(R.id.wordEditText);
        meaningEditText = findViewById(R.id.meaningEditText);
    }

    public void suggest(View view) {
        // Without a signed-in user the tap does nothing, not even a toast.
        if (ParseUser.getCurrentUser() == null)
            return;

        String word = wordEditText.getText().toString().trim();
        String meaning = meaningEditText.getText().toString().trim();

        // Both checks run before returning, so an invalid word and an invalid meaning each show
        // their own message.
        boolean isValid = true;

        if (!isValidWord(word)) {
            Toast.makeText(this, "Kavram en az 2, en fazla 25 karakter ve 2 kelimeden oluşabilir.", Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        if (!isValidMeaning(meaning)) {
            Toast.makeText(this, "Anlam en az 4, en fazla 200 karakter olabilir.", Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        if (!isValid)
            return;

        // The username comes from ParseUser.getCurrentUser at this moment, not from the field
        // stored in onCreate.
        ParseObject suggestion = ParseObject.create("SuggestedQuestion");
        suggestion.put("word", word);
        suggestion.put("meaning", meaning);
        suggestion.put("username", ParseUser.getCurrentUser().getUsername());
        suggestion.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    // The server's error text is shown and the fields are kept so the user can
                    // resend.
                    Toast.makeText(QuestionSuggestionActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(QuestionSuggestionActivity.this, "Soru Önerildi. Teşekkürler!", Toast.LENGTH_SHORT).show();
                    wordEditText.setText("");
                    meaningEditText.setText("");
                }
            }
        });
    }

    private boolean isValidWord(String word) {
        // Length is checked after trimming, with 2 to 25 characters inclusive: "a" fails and a
        // 26-character word fails.
        if (word.length() > 25 || word.length() < 2)
            return false;

        // Splitting on single spaces means "kara kutu" gives 2 parts and passes, "a b c" gives 3
        // and fails, and a double space between two words adds an empty part, giving 3.
        String[] words = word.split(" ");

        if (words.length > 2)
            return false;

        return true;
    }

    private boolean isValidMeaning(String meaning) {
        // Accepts 4 to 200 characters inclusive, so "abc" fails and "abcd" passes.
        return !(meaning.length() > 200 || meaning.length() < 4);
    }

}
