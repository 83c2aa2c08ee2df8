/*
 * Lists term names in a list view, one text row per term, reusing recycled rows through a holder
 * kept in the view tag. Each name is parsed with Html.fromHtml before display.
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
import com.dalbenia.myclassboard.model.TermsModelClass;

import java.util.ArrayList;

public class TermsAdapter extends BaseAdapter{

    /**
     * The constructor replaces this empty list with the caller's list reference, so the row count
     * follows whatever that list holds when the view refreshes.
     */
    ArrayList<TermsModelClass> mTermsList = new ArrayList<TermsModelClass>();
    public  Context mContext;
    public  LayoutInflater inflater;
    Typeface mLatoFont;
    /**
     * Records the position of the latest getView call; getView sets it on entry and then reads the
     * term at that position.
     */
    int pos;

    public TermsAdapter(Context context, ArrayList<TermsModelClass>  terms) {

        this.mContext = context;
        this.mTermsList = terms;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mLatoFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return mTermsList.size();
    }

    public static class ViewHolder {
        TextView termName;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        pos = position;
        final ViewHolder holder;
        // New rows are inflated and get the typeface once; recycled rows reuse the holder from
        // their tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.term_item, null);

            holder.termName = (TextView) view
                    .findViewById(R.id.term_name);
            holder.termName.setTypeface(mLatoFont);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();

        }

        // setting the term to the list..
        holder.termName.setText(Html.fromHtml(mTermsList.get(pos).getTermName()));

        return view;
    }
}
