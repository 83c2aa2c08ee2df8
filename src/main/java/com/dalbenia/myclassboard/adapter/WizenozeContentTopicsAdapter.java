/*
 * Lists content topics as numbered cards, each showing the topic title and a bold two-digit
 * sequence number. Tapping a card opens WebviewWizenozeActivity in a new task, passing the topic's
 * title as "Title" and its click URL as "ClickUrl". The topic for each card is stored as the
 * card's tag on every bind. The single listener created when the card is inflated reads that tag,
 * so recycled cards open the topic they currently display.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.activity.WebviewWizenozeActivity;
import com.dalbenia.myclassboard.model.WizezoneContentTopicsModelClass;

import java.util.ArrayList;

public class WizenozeContentTopicsAdapter extends BaseAdapter {

    public Context mContext;
    public Activity activity;
    public LayoutInflater inflater;
    public Typeface fontMuseo;

    /**
     * getCount and getItem read this list without a null check, so the constructor must receive a
     * non-null list.
     */
    public ArrayList<WizezoneContentTopicsModelClass> topicsList;

    /**
     * Caches the title, the sequence number and the card of one row, so lookups happen only at
     * inflation.
     */
    public static class ViewHolder {
        public TextView txv_wizenoze_content_topics, txv_wizenoze_content_topics_sequenceNo;
        public CardView topic_cv;
    }


    public WizenozeContentTopicsAdapter(Context contxt, Activity activity, ArrayList<WizezoneContentTopicsModelClass> topicsList) {

        mContext = contxt;
        this.activity = activity;
        this.topicsList = topicsList;
        inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        }
    }

    @Override
    public int getCount() {
        return topicsList.size();
    }

    @Override
    public Object getItem(int i) {
        return topicsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_content_topics, null);
            holder.txv_wizenoze_content_topics = (TextView) view.findViewById(R.id.txv_wizenoze_content_topics);
            holder.topic_cv = (CardView) view.findViewById(R.id.topic_cv);
            holder.txv_wizenoze_content_topics_sequenceNo = (TextView) view.findViewById(R.id.txv_wizenoze_content_topics_sequenceNo);
            holder.txv_wizenoze_content_topics.setTypeface(fontMuseo);
            holder.txv_wizenoze_content_topics_sequenceNo.setTypeface(fontMuseo, Typeface.BOLD);
            // The listener is created once per inflated card and is reused for every topic that
            // card shows later.
            holder.topic_cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag is set in getView; the cast requires it to hold a
                    // WizezoneContentTopicsModelClass.
                    WizezoneContentTopicsModelClass topicsModelClasses = (WizezoneContentTopicsModelClass) view.getTag();

                    Intent mIntent = new Intent(mContext, WebviewWizenozeActivity.class);
                    // setFlags replaces all flags, which is harmless on a fresh intent. NEW_TASK
                    // is needed when mContext is not an Activity.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("Title",topicsModelClasses.getTitle());
                    mIntent.putExtra("ClickUrl",topicsModelClasses.getClickUrl());
                    mContext.startActivity(mIntent);

                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WizezoneContentTopicsModelClass chapData = topicsList.get(i);

        // Must run on every bind so that the click handler sees this row's topic.
        holder.topic_cv.setTag(chapData);
        holder.txv_wizenoze_content_topics.setText(topicsList.get(i).getTitle());

        // For example, i = 4 gives "05." and i = 12 gives "13.", since only numbers below 10 get a
        // leading zero.
        String wizenozeContentSequence = i + 1 < 10 ? "0" + String.valueOf(i + 1) : String.valueOf(i + 1);
        holder.txv_wizenoze_content_topics_sequenceNo.setText(wizenozeContentSequence + ".");

        return view;
    }

}
