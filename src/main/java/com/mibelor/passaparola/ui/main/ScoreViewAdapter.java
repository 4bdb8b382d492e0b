/*
 * Turns each Score in a list into one row showing its rank, username and score, building a fresh
 * row from the score_view layout for every position asked for.
 */
package com.mibelor.passaparola.ui.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibelor.passaparola.R;
import com.mibelor.passaparola.Score;

import java.util.ArrayList;

public class ScoreViewAdapter extends ArrayAdapter<Score> {

    private ArrayList<Score> scoreList;
    private Activity context;


    public ScoreViewAdapter(ArrayList<Score> scoreList, Activity context) {
        // The superclass keeps this same list, so its item count follows changes the caller makes
        // to it.
        super(context, R.layout.score_view, scoreList);
        this.scoreList = scoreList;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        // With a null parent the row comes back unattached, leaving the ListView to add it; the
        // true flag has no effect without a parent.
        View rowView = inflater.inflate(R.layout.score_view, null, true);

        TextView placeText = rowView.findViewById(R.id.placeText);
        TextView usernameText = rowView.findViewById(R.id.usernameText);
        TextView scoreText = rowView.findViewById(R.id.scoreText);

        // Rank is one-based: position 0 shows "1", position 4 shows "5".
        placeText.setText(Integer.toString(position + 1));
        usernameText.setText(scoreList.get(position).getUsername());
        scoreText.setText(Double.toString(scoreList.get(position).getScore()));

        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
