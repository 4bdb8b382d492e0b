/*
 * Leaderboard with three tabs, ranking players by highest, average and total score. onCreate
 * creates three empty lists, hands each one to a PlaceholderFragment inside SectionsPagerAdapter,
 * attaches the tabs and then starts three independent Parse queries on Score. Each query is sorted
 * descending on its own field. Its callback appends rows to the matching list in place and
 * notifies the adapter, so the fragments must keep these same list instances. The callbacks can
 * finish in any order.
 */
package com.mibelor.passaparola;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mibelor.passaparola.ui.main.PlaceholderFragment;
import com.mibelor.passaparola.ui.main.SectionsPagerAdapter;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class ScoresTableActivity extends AppCompatActivity {

    private SectionsPagerAdapter sectionsPagerAdapter;

    /**
     * These three lists are shared by reference with the fragments created in setupPager and are
     * filled only by the query callbacks.
     */
    private ArrayList<Score> highestScores;
    private ArrayList<Score> totalScores;
    private ArrayList<Score> averageScores;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built anew below with their own lists, so saved ones are not restored.
        super.onCreate(null);

        // Make window full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_scores_table);

        highestScores = new ArrayList<>();
        totalScores = new ArrayList<>();
        averageScores = new ArrayList<>();

        // The adapter must exist before setupPager, which adds the fragments to it.
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        setupPager(viewPager);

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        // Queries start after the pager is wired, so every notifyDataSetChanged reaches an
        // attached adapter.
        setScoreLists();
    }

    private void setScoreLists() {
        // Each query needs its own object because each one gets a different sort order.
        ParseQuery<ParseObject> highestScoreQuery = ParseQuery.getQuery("Score");
        ParseQuery<ParseObject> averageScoreQuery = ParseQuery.getQuery("Score");
        ParseQuery<ParseObject> totalScoreQuery = ParseQuery.getQuery("Score");

        // No limit is set, so the Parse server's default result cap bounds each list.
        highestScoreQuery.addDescendingOrder("highestScore");
        highestScoreQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                    // An invalid session logs the user out and closes the leaderboard; other
                    // errors only leave this tab empty.
                    if(e.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                        ParseUser.logOut();
                        finish();
                    }
                } else {
                    for (ParseObject object : objects) {
                        // Each row becomes a Score from username and highestScore, in the server's
                        // descending order.
                        Score score = new Score(object.getString("username"), object.getInt("highestScore"));
                        highestScores.add(score);
                        sectionsPagerAdapter.notifyDataSetChanged();
                    }

                    // This notification also fires for an empty result, where the loop never runs.
                    sectionsPagerAdapter.notifyDataSetChanged();
                }

            }
        });

        averageScoreQuery.addDescendingOrder("averageScore");
        averageScoreQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                    if(e.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                        ParseUser.logOut();
                        finish();
                    }
                } else {
                    for (ParseObject object : objects) {
                        // The average uses getDouble and the double form of the Score constructor,
                        // unlike the integer fields of the other two tabs.
                        Score score = new Score(object.getString("username"), object.getDouble("averageScore"));
                        averageScores.add(score);
                        sectionsPagerAdapter.notifyDataSetChanged();
                    }

                    sectionsPagerAdapter.notifyDataSetChanged();
                }

            }
        });

        totalScoreQuery.addDescendingOrder("totalScore");
        totalScoreQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                    if(e.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                        ParseUser.logOut();
                        finish();
                    }
                } else {
                    for (ParseObject object : objects) {
                        // Total ranking rows pair the username with the integer totalScore.
                        Score score = new Score(object.getString("username"), object.getInt("totalScore"));
                        totalScores.add(score);
                        sectionsPagerAdapter.notifyDataSetChanged();
                    }

                    sectionsPagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The order of addFragment fixes the tab order, and each second argument is that page's title,
     * which tabs.setupWithViewPager shows.
     */
    private void setupPager(ViewPager viewPager) {
        sectionsPagerAdapter.addFragment(new PlaceholderFragment(highestScores, this), "En Yüksek");
        sectionsPagerAdapter.addFragment(new PlaceholderFragment(averageScores, this), "Ortalama");
        sectionsPagerAdapter.addFragment(new PlaceholderFragment(totalScores, this), "Toplam");
        viewPager.setAdapter(sectionsPagerAdapter);
    }

}
