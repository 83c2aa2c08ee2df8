/*
 * Lists queries as numbered cards, each showing the query name and a bold two-digit sequence
 * number. Tapping a card opens WizenozeContentTopicsActivity in a new task, passing the query's id
 * as "QueryID" and its name as "QueriesName". The query for each row is written to the card's tag
 * on every bind. The click listener, set once when the card is inflated, reads that tag, so a
 * recycled card acts on the query it currently shows.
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
import com.dalbenia.myclassboard.activity.WizenozeContentTopicsActivity;
import com.dalbenia.myclassboard.model.WizenozeQueriesModelClass;

import java.util.ArrayList;

public class WizenozeQueriesAdapter extends BaseAdapter {

    public Context mContext;
    public Activity activity;
    public LayoutInflater inflater;
    public Typeface fontMuseo;
    /**
     * The constructor replaces this default with the caller's list. getCount and getItem assume it
     * is non-null.
     */
    public ArrayList<WizenozeQueriesModelClass> queriesList = new ArrayList<>();


    /**
     * Holds the name text, the sequence text and the clickable card for one row.
     */
    public static class ViewHolder {
        public TextView txv_wizenoze_queries, txv_wizenoze_queries_sequenceNo;
        public CardView queries_cv;
    }


    public WizenozeQueriesAdapter(Context contxt, Activity activity, ArrayList<WizenozeQueriesModelClass> queriesList) {

        mContext = contxt;
        this.activity = activity;
        this.queriesList = queriesList;
        inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        }
    }

    @Override
    public int getCount() {
        return queriesList.size();
    }

    @Override
    public Object getItem(int i) {
        return queriesList.get(i);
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
            view = inflater.inflate(R.layout.list_item_wizenoze_queries, null);
            holder.txv_wizenoze_queries = (TextView) view.findViewById(R.id.txv_wizenoze_queries);
            holder.queries_cv = (CardView) view.findViewById(R.id.queries_cv);
            holder.txv_wizenoze_queries_sequenceNo = (TextView) view.findViewById(R.id.txv_wizenoze_queries_sequenceNo);
            // Typefaces are applied once at inflation; recycled rows keep them.
            holder.txv_wizenoze_queries_sequenceNo.setTypeface(fontMuseo, Typeface.BOLD);
            holder.txv_wizenoze_queries.setTypeface(fontMuseo);
            holder.queries_cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the query placed on the card by the most recent getView call for this
                    // row.
                    WizenozeQueriesModelClass wizenozeQueriesModelClass = (WizenozeQueriesModelClass) view.getTag();

                    Intent mIntent = new Intent(mContext, WizenozeContentTopicsActivity.class);
                    // NEW_TASK allows starting the activity from mContext even when it is not an
                    // Activity context.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("QueryID",wizenozeQueriesModelClass.getQueriesId());
                    mIntent.putExtra("QueriesName",wizenozeQueriesModelClass.getQueriesName());
                    mContext.startActivity(mIntent);

                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WizenozeQueriesModelClass chapData = queriesList.get(i);

        // Re-tagging on each bind keeps taps on recycled cards pointing at the right query.
        holder.queries_cv.setTag(chapData);
        holder.txv_wizenoze_queries.setText(queriesList.get(i).getQueriesName());

        // i = 0 shows "01." and i = 11 shows "12."; only positions below 9 are zero-padded, since
        // the number is i + 1.
        String wizenozeQuerySequence = i + 1 < 10 ? "0" + String.valueOf(i + 1) : String.valueOf(i + 1);
        holder.txv_wizenoze_queries_sequenceNo.setText(wizenozeQuerySequence + ".");

        return view;
    }

}
