/*
 * Shows a scores table by inflating a layout with a ListView and binding it to a ScoreViewAdapter
 * over the list passed in; the caller changes that list and then calls notifyDataSetChanged to
 * redraw the rows.
 */
package com.mibelor.passaparola.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mibelor.passaparola.R;
import com.mibelor.passaparola.Score;

import java.util.ArrayList;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {

    private ScoreViewAdapter scoreViewAdapter;
    private ListView listView;
    private Activity context;
    private ArrayList<Score> scoreList;

    public PlaceholderFragment(ArrayList<Score> scoreList, Activity context) {
        this.scoreList = scoreList;
        this.context = context;
        // Built before any view exists and over the caller's own list, so later changes to that
        // list reach the rows.
        this.scoreViewAdapter = new ScoreViewAdapter(this.scoreList,this.context);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // False because the fragment system attaches the returned view to the container itself.
        View root = inflater.inflate(R.layout.fragment_scores_table, container, false);

        ListView listView = root.findViewById(R.id.listView);

        listView.setAdapter(this.scoreViewAdapter);

        return root;
    }


    public void notifyDataSetChanged()
    {
        this.scoreViewAdapter.notifyDataSetChanged();
    }
}
