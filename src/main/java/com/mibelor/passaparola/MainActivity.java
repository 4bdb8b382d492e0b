/*
 * Main menu that starts a game, shows the signed-in user's score totals and opens the login,
 * leaderboard, suggestion and about screens. onCreate initializes mobile ads, builds a GameModel
 * around a shared lock and a QuestionMapFile, and starts a DatabaseSync thread with both. The
 * static questionMap is filled before GameActivity is started. play takes the map first from the
 * cached file, then from memory, and otherwise fetches it on a worker thread. onResume refreshes
 * the scoreboard from the user's Score row and prefetches a fresh map in the background.
 */
package com.mibelor.passaparola;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.parse.FindCallback;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Set by play and cleared at the end of play's worker thread; volatile so that both threads
     * see the current value.
     */
    private volatile boolean isPlayButtonClicked;
    /**
     * Static and volatile because play, play's worker thread and onResume's prefetch thread all
     * write it, and it outlives any one MainActivity instance.
     */
    public static volatile HashMap<Character, Question> questionMap;

    private DatabaseSync databaseSyncThread;
    private QuestionMapFile questionMapFile;

    /**
     * Handed to GameModel in onCreate; this class itself never synchronizes on it.
     */
    private Object lock = new Object();

    private TextView totalScoreTV;
    private TextView highestScoreTV;
    private TextView averageScoreTV;

    private ConstraintLayout scoreBoardLayout;
    private Button logInToggleButton, questionSuggestionButton;

    private GameModel gameModel;

    private ParseUser currentUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make window full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_main);

        totalScoreTV = findViewById(R.id.totalScoreTV);
        highestScoreTV = findViewById(R.id.highestScoreTV);
        averageScoreTV = findViewById(R.id.averageScoreTV);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // GameModel and QuestionMapFile must both exist before DatabaseSync starts, since the
        // thread receives these same instances.
        gameModel = new GameModel(MainActivity.this, lock);
        questionMapFile = new QuestionMapFile(MainActivity.this);
        databaseSyncThread = new DatabaseSync(gameModel, questionMapFile);
        databaseSyncThread.start();
    }

    public void play(final View view) {
        // A new lock for each call, so it orders only this tap's toast runnable against this tap's
        // worker thread.
        final Object localLock = new Object();
        // readObjectFromFile returns null when the file is missing or unreadable, which sends play
        // on to the in-memory or network path.
        HashMap<Character, Question> localQuestionMap = (HashMap<Character, Question>) questionMapFile.readObjectFromFile();

        if (localQuestionMap != null) {
            // HashMap.clone is shallow: the map is new, but the Question objects are shared with
            // the file copy.
            questionMap = (HashMap<Character, Question>) localQuestionMap.clone();
            // The cached file is deleted after use, so each saved map starts at most one game and
            // the next tap takes the other paths.
            questionMapFile.removeObjectFile();
            startActivity(new Intent(getApplicationContext(), GameActivity.class));
            return;
        }

        // The wait toast appears only when nothing is in memory, the network is up and no earlier
        // tap is still fetching.
        if (questionMap == null && isNetworkAvailable() && (!isPlayButtonClicked))
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (localLock) {
                        Toast.makeText(getApplicationContext(),
                                "Sorular hazırlanıyor. Lütfen bekleyin.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });

        // The first tap claims the flag and starts the worker; later taps return here until the
        // worker clears it.
        if (!isPlayButtonClicked) {
            isPlayButtonClicked = true;
        } else
            return;

        new Thread() {
            @Override
            public void run() {
                synchronized (localLock) {
                    // A map already filled by onResume's prefetch starts the game without another
                    // fetch.
                    if (questionMap != null) {
                        Intent intent = new Intent(getApplicationContext(), GameActivity.class);
                        startActivity(intent);
                    } else if (!isNetworkAvailable()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        "Oynamak için internet bağlantısı gerekli!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        try {
                            // getQuestionMap runs on this worker thread, so any wait happens off
                            // the UI thread; any exception leads to the error toast.
                            questionMap = gameModel.getQuestionMap();
                            Intent intent = new Intent(getApplicationContext(), GameActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),
                                            "Hata oluştu! Lütfen daha sonra tekrar deneyin.",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    // Cleared after every branch, failures included, so the next tap can try
                    // again.
                    isPlayButtonClicked = false;
                }

            }
        }.start();

    }

    @Override
    protected void onResume() {
        // Re-read on each resume because login and logout happen in LogInActivity or through
        // logInToggle.
        currentUser = ParseUser.getCurrentUser();

        updateScoreBoard();

        // Runs on every resume and replaces questionMap even when one is already set; failures are
        // only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    questionMap = gameModel.getQuestionMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        super.onResume();
    }

    /**
     * Returns silently without a network or a user; otherwise it looks up Score rows by username
     * and shows only the first row found.
     */
    public void updateScoreBoard() {
        if (!isNetworkAvailable())
            return;

        if (currentUser == null)
            return;

        String username = currentUser.getUsername();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Score");
        query.whereEqualTo("username", username);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                    if (e.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                        ParseUser.logOut();
                        // After logout, calling onResume again reads a null user, so the
                        // scoreboard query stops; another prefetch thread also starts.
                        onResume();
                    }
                } else if (objects.size() > 0) {
                    ParseObject object = objects.get(0);
                    int totalScore = object.getInt("totalScore");
                    int highestScore = object.getInt("highestScore");
                    double averageScore = object.getDouble("averageScore");

                    totalScoreTV.setText(Integer.toString(totalScore));
                    highestScoreTV.setText(Integer.toString(highestScore));
                    // The average goes through Score.round with 2 before display, while the totals
                    // are shown as plain integers.
                    averageScoreTV.setText(Double.toString(Score.round(averageScore, 2)));
                }
            }
        });
    }

    public void about(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    public void logInToggle(View view) {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "İnternet bağlantısı yok!", Toast.LENGTH_LONG).show();
            return;
        }

        // A signed-in user is logged out in the background; otherwise the login screen opens.
        // After logout the text views keep their last values, because updateScoreBoard returns
        // early when there is no user.
        if (currentUser != null)
            ParseUser.logOutInBackground(new LogOutCallback() {
                @Override
                public void done(ParseException e) {
                    if (e != null) {
                        e.printStackTrace();
                        if (e.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                            ParseUser.logOut();
                            onResume();
                        }
                    } else
                        onResume();
                }
            });
        else {
            Intent intent = new Intent(getApplicationContext(), LogInActivity.class);
            startActivity(intent);
        }
    }

    public void scoreTable(View view) {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "İnternet bağlantısı yok!", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(getApplicationContext(), "Skor tablosu yükleniyor... Lütfen bekleyin.",
                Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(getApplicationContext(), ScoresTableActivity.class);
        startActivity(intent);
    }

    public void questionSuggestion(View view) {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "İnternet bağlantısı yok!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Suggestions require a signed-in user, matching the check in
        // QuestionSuggestionActivity.suggest.
        if (currentUser == null) {
            Toast.makeText(this, "Giriş yapmanız gerekiyor!", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, QuestionSuggestionActivity.class);
        startActivity(intent);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) this
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
}
