/*
 * Lists child entries as numbered cards, showing each title with a bold two-digit sequence number.
 * Tapping a card starts WizenozeQueriesActivity in a new task. It passes the tapped entry's title
 * as "ChildrenTitle" and, as the parcelable list "WizenozeQueriesList", the queries of every entry
 * in the adapter joined in list order. Each card's entry is stored as its tag on every bind and
 * read by the listener set at inflation.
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
import com.dalbenia.myclassboard.activity.WizenozeQueriesActivity;
import com.dalbenia.myclassboard.model.WizenozeChildrenModelClass;
import com.dalbenia.myclassboard.model.WizenozeQueriesModelClass;

import java.util.ArrayList;

public class WizenozeChildrensAdapter extends BaseAdapter {

    public Context mContext;
    public Activity activity;
    public LayoutInflater inflater;
    public Typeface fontMuseo;

    /**
     * getCount, getItem and the click handler use this list without a null check, so it must not
     * be null.
     */
    public ArrayList<WizenozeChildrenModelClass> childrenList;

    /**
     * Caches the title, the sequence number and the clickable card of one row.
     */
    public static class ViewHolder {
        public TextView txv_wizenoze_childrens, txv_wizenoze_childrens_sequenceNo;
        public CardView children_cv;
    }


    public WizenozeChildrensAdapter(Context contxt, Activity activity, ArrayList<WizenozeChildrenModelClass> childrenList) {

        mContext = contxt;
        this.activity = activity;
        this.childrenList = childrenList;
        inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        }
    }

    @Override
    public int getCount() {
        return childrenList.size();
    }

    @Override
    public Object getItem(int i) {
        return childrenList.get(i);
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
            view = inflater.inflate(R.layout.list_item_wizenoze_childrens, null);
            holder.txv_wizenoze_childrens = (TextView) view.findViewById(R.id.txv_wizenoze_childrens);
            holder.children_cv = (CardView) view.findViewById(R.id.children_cv);
            holder.txv_wizenoze_childrens_sequenceNo = (TextView) view.findViewById(R.id.txv_wizenoze_childrens_sequenceNo);
            // The sequence number uses the same typeface as the title, in bold.
            holder.txv_wizenoze_childrens_sequenceNo.setTypeface(fontMuseo, Typeface.BOLD);
            holder.txv_wizenoze_childrens.setTypeface(fontMuseo);
            holder.children_cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The entry bound to this card during its latest getView call.
                    WizenozeChildrenModelClass wizenozeChildrenModelClasses = (WizenozeChildrenModelClass) view.getTag();
                    ArrayList<WizenozeQueriesModelClass> queriesList = new ArrayList<>();
                    queriesList.clear();
                    queriesList.addAll(wizenozeChildrenModelClasses.getQueries());

                    Intent mIntent = new Intent(mContext, WizenozeQueriesActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity context.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("ChildrenTitle",wizenozeChildrenModelClasses.getChildrensTitle());
                    // putParcelableArrayListExtra only accepts lists of Parcelable elements, so
                    // WizenozeQueriesModelClass must implement Parcelable.
                    mIntent.putParcelableArrayListExtra("WizenozeQueriesList",queriesList);
                    mContext.startActivity(mIntent);

                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WizenozeChildrenModelClass chapData = childrenList.get(i);

        // Re-tagging on every bind keeps a recycled card's click tied to the entry it now shows.
        holder.children_cv.setTag(chapData);
        holder.txv_wizenoze_childrens.setText(childrenList.get(i).getChildrensTitle());

        // Pads one-digit numbers with a leading zero: i = 0 gives "01" and i = 9 gives "10".
        // Numbers of 100 or more are not padded.
        String childrensSequence = i + 1 < 10 ? "0" + String.valueOf(i + 1) : String.valueOf(i + 1);
        holder.txv_wizenoze_childrens_sequenceNo.setText(childrensSequence + ".");

        return view;
    }

}
