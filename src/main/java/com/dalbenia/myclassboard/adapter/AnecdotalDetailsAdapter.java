/*
 * Fills a ListView with anecdotal records using the shared list_item_record row. Each row shows
 * the anecdote name, a line built from date, student and author, the remarks, and an image loaded
 * by Glide when the record has an image URL.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.AnecdotalDetailModelClass;

import java.util.ArrayList;

public class AnecdotalDetailsAdapter extends BaseAdapter {

    private Context mContext;
    private Activity mActivity;
    private ArrayList<AnecdotalDetailModelClass> mAnecdotesList;

    public AnecdotalDetailsAdapter(Context context, Activity activity, ArrayList<AnecdotalDetailModelClass> anecdotesList) {
        mContext = context;
        mActivity = activity;
        mAnecdotesList = anecdotesList;
    }

    @Override
    public int getCount() {
        return mAnecdotesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAnecdotesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated with the activity's inflater; mContext is used only by Glide.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_record, parent, false);
        }
        // The date line joins three fields, for example "12-06 | Asha | by Mr Rao".
        AnecdotalDetailModelClass admc = mAnecdotesList.get(position);
        ((TextView) convertView.findViewById(R.id.txv_title)).setText(admc.getAnecdotesName());
        ((TextView) convertView.findViewById(R.id.txv_date)).setText(admc.getDate() + " | " + admc.getStudentName() + " | by " + admc.getAppliedBy());
        ((TextView) convertView.findViewById(R.id.txv_desc)).setText(admc.getRemaks());
        ImageView imageView = convertView.findViewById(R.id.img_record);
        String imageUrl = admc.getImageURL();
        // A null or empty URL hides the image with GONE so the text closes up. Visibility is set
        // in both branches because rows are reused; otherwise a recycled row could keep a previous
        // record's image visible.
        if (imageUrl != null && imageUrl.length() > 0) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(imageUrl).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
