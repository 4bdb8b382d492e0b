/*
 * Shows the end-of-game summary and lets the player flag faulty questions. onCreate reads the
 * answer counts and the remaining-time text from the launching intent, and sets the score at ten
 * points per right answer. It submits that score through GameModel and fills the list from the
 * static result list that GameActivity exposes. Each row can call report, which fetches the
 * question from Parse by its object id, raises its reportCount and saves it. reportedQuestionIds
 * remembers successful reports, so this screen does not count the same question twice.
 */
package com.mibelor.passaparola;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mibelor.passaparola.ui.main.GameResultViewAdapter;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;

public class GameResultActivity extends AppCompatActivity {

    private GameModel gameModel;
    /**
     * Object ids of questions whose report has been saved; it is rebuilt empty in onCreate, so it
     * lasts only for this activity instance.
     */
    private ArrayList<String> reportedQuestionIds;

    private ParseUser currentUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make window full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_game_result);

        currentUser = ParseUser.getCurrentUser();
        gameModel = new GameModel(GameResultActivity.this);

        reportedQuestionIds = new ArrayList<>();

        TextView rightAnswerNumber = findViewById(R.id.righAnswerNumber);
        TextView wrongAnswerNumber = findViewById(R.id.wrongAnswerNumber);
        TextView passNumber = findViewById(R.id.passNumber);
        TextView timeLeft = findViewById(R.id.timeLeft);
        TextView score = findViewById(R.id.score);

        Intent intent = getIntent();
        // Missing count extras default to 0, while a missing timeLeft extra is concatenated as the
        // text null after the label.
        rightAnswerNumber.setText(intent.getIntExtra("rightAnswerNumber", 0) + " Doğru");
        wrongAnswerNumber.setText(intent.getIntExtra("wrongAnswerNumber", 0) + " Yanlış");
        passNumber.setText(intent.getIntExtra("passNumber", 0) + " Pas");
        timeLeft.setText("Kalan Süre: " + intent.getStringExtra("timeLeft"));
        // Only right answers score: 7 right, 3 wrong and 2 passes give 70 Puan; the same formula
        // is repeated for addScore below.
        score.setText((intent.getIntExtra("rightAnswerNumber", 0) * 10) + " Puan");

        // The score is only added when the screen is first created, not when it is recreated, and
        // never without a logged-in user or a network.
        if (currentUser != null && savedInstanceState == null)
            if (isNetworkAvailable())
                gameModel.addScore(intent.getIntExtra("rightAnswerNumber", 0) * 10);

        ListView listView = findViewById(R.id.listView);
        // Static list taken from GameActivity; the adapter shows whatever the list holds at this
        // moment.
        ArrayList<Question> gameQuestionList = GameActivity.getGameResultList();

        listView.setAdapter(new GameResultViewAdapter(gameQuestionList, this));
        listView.setBackgroundColor(Color.LTGRAY);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) this
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both checks are needed.
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Expects the clicked view's tag to be the question's Parse object id; the network check runs
     * first so no request is started offline.
     */
    public void report(View view) {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "İnternet bağlantısı yok!", Toast.LENGTH_SHORT).show();
            return;
        }

        String questionId = (String) view.getTag();

        // Ids are added only after a save succeeds, so this check covers reports that have already
        // completed.
        if (reportedQuestionIds.contains(questionId)) {
            Toast.makeText(this, "Bu soruyu zaten raporlamıştınız! :)", Toast.LENGTH_SHORT).show();
            return;
        }

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Question");
        query.getInBackground(questionId, new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject object, ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                    // An invalid session logs the user out and closes this screen; other errors
                    // are only printed.
                    if(e.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                        ParseUser.logOut();
                        finish();
                    }
                } else {
                    // Raises reportCount by one on the fetched object before saving it back.
                    object.increment("reportCount");
                    object.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e != null) {
                                e.printStackTrace();
                                if(e.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                                    ParseUser.logOut();
                                    finish();
                                }
                            } else {
                                Toast.makeText(GameResultActivity.this, "Raporunuz editörlere iletildi. Teşekkürler!", Toast.LENGTH_SHORT).show();
                                // The id is recorded only here, so after a failed fetch or save
                                // the question can be reported again.
                                reportedQuestionIds.add(object.getObjectId());
                            }
                        }
                    });
                }
            }
        });
    }

}
