/*
 * Shows a student's subjects in the platform's built-in two-line list row: the subject name on top
 * and a short type line underneath.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.model.ProfilelistModel;

import java.util.ArrayList;

public class ListProfilesAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ProfilelistModel> mSubjects;

    public ListProfilesAdapter(Context context, ArrayList<ProfilelistModel> subjects) {
        mContext = context;
        mSubjects = subjects;
    }

    @Override
    public int getCount() {
        return mSubjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ProfilelistModel model = mSubjects.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(model.getSubjectName());
        // The second line is the language type name only for language subjects, otherwise empty. "
        // (Optional)" is then appended, so an optional non-language subject shows just "
        // (Optional)".
        String type = model.isLanguage() ? model.getLanguageTypeName() : "";
        ((TextView) view.findViewById(android.R.id.text2)).setText(model.isOptional() ? type + " (Optional)" : type);
        return view;
    }
}
