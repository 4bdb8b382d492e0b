/*
 * Builds one row per question for the result list. Each row shows the question's text and tags its
 * report button with the question's object id.
 */
package com.mibelor.passaparola.ui.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibelor.passaparola.Question;
import com.mibelor.passaparola.R;

import java.util.ArrayList;

public class GameResultViewAdapter extends ArrayAdapter<Question> {

    private ArrayList<Question> questionList;
    private Activity context;

    /**
     * ArrayAdapter keeps the list for counting, and getView reads the same list from this field.
     */
    public GameResultViewAdapter(ArrayList<Question> questionList, Activity context) {
        super(context, R.layout.game_result_view, questionList);
        this.questionList = questionList;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflated with the activity, so the report button's android:onClick reaches
        // GameResultActivity.report.
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.game_result_view, null, true);

        TextView questionText = rowView.findViewById(R.id.questionText);
        Button reportButton = rowView.findViewById(R.id.reportButton);

        questionText.setText(questionList.get(position).toString());
        // report reads the question's object id from the tag.
        reportButton.setTag(questionList.get(position).getObjectId());

        return rowView;
    }
}
