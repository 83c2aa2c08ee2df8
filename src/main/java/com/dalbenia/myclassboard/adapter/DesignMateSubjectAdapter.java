/*
 * Fills each row of a subject list with the subject name and its topic count from a list of
 * DesignMateSubjectsModel, recycling rows through a ViewHolder kept in the row tag.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.DesignMateSubjectsModel;

import java.util.ArrayList;

public class DesignMateSubjectAdapter extends BaseAdapter{
    /**
     * Holds the subject models passed to the constructor, by reference to the caller's list; its
     * size is the row count.
     */
    ArrayList<DesignMateSubjectsModel> topics=new ArrayList<>();
    /**
     * Overwritten at the start of each getView and used only for that call's lookups.
     */
    int pos;

    public Context mContext;
    public LayoutInflater inflater;
    Typeface font;

    public DesignMateSubjectAdapter(Context mContext, ArrayList<DesignMateSubjectsModel> topics) {
        this.mContext = mContext;
        this.topics = topics;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The typeface is loaded once per adapter and shared by every inflated row.
        font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        final ViewHolder holder;
        pos=position;

        // Only a fresh row is inflated and given fonts; a recycled row reuses its cached views,
        // and both texts are rewritten on every bind.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.layout_designmate_subject_item, null);
            holder = new ViewHolder();

            holder.mSubject = (TextView) rowView.findViewById(R.id.tvSubject);
            holder.mTopicCount = (TextView) rowView.findViewById(R.id.tvTopicCount);

            //*****  Setting font to view  *****
            holder.mSubject.setTypeface(font);
            holder.mTopicCount.setTypeface(font);

            rowView.setTag(holder);
        }else{
            holder = (ViewHolder) rowView.getTag();
        }

        //  *****  Set data to view  *****
        holder.mSubject.setText(Html.fromHtml(topics.get(pos).getSubjectName()));
        // The count is appended to fixed text, so 12 gives "12 Topics" and 1 gives "1 Topics".
        holder.mTopicCount.setText(topics.get(pos).getTopicsCount()+" Topics");

        return rowView;
    }

    /**
     * Cache of one subject row's two TextViews, kept in the row's tag.
     */
    public static class ViewHolder{
        TextView mSubject;
        TextView mTopicCount;
    }
}
