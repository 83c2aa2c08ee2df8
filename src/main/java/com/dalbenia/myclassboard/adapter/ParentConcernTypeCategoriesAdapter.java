/*
 * Lists parent concern type categories, one row per entry, rendering each category string as HTML.
 * The font is loaded from assets once in the constructor and applied only when a row is first
 * inflated. Recycled rows reuse their ViewHolder and receive only new text.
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
import com.dalbenia.myclassboard.model.ParentConcernTypeCategoriesModelClass;

import java.util.ArrayList;

public class ParentConcernTypeCategoriesAdapter extends BaseAdapter {
    public Context mContext;
    public LayoutInflater inflater;
    ArrayList<ParentConcernTypeCategoriesModelClass> concernCategories = new ArrayList<>();
    /**
     * Holds the position currently being bound; every getView call overwrites it before reading
     * it.
     */
    int pos;

    Typeface mLatoFont;

    public ParentConcernTypeCategoriesAdapter(Context mContext, ArrayList<ParentConcernTypeCategoriesModelClass> concernCategories) {
        this.mContext = mContext;
        this.concernCategories = concernCategories;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLatoFont = Typeface.createFromAsset(this.mContext.getAssets(), "Roboto-Regular.ttf");
    }


    @Override
    public int getCount() {
        return concernCategories.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        // The text below is read through pos, so this assignment must come first.
        pos = position;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_parent_concern_type, null);
            holder.mServiceName = (TextView) view.findViewById(R.id.txt_serviceName);
            holder.mDescription = (TextView) view.findViewById(R.id.txt_description);
            holder.mServiceName.setTypeface(mLatoFont);
            holder.mDescription.setTypeface(mLatoFont);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The description is hidden on every bind, although it receives the same category text as
        // the name.
        holder.mDescription.setVisibility(View.GONE);
        // Html.fromHtml turns any markup in the category string into styled text, so tags are not
        // shown as literal characters.
        holder.mServiceName.setText(Html.fromHtml(concernCategories.get(pos).getConcernTypeCategory()));
        holder.mDescription.setText(Html.fromHtml(concernCategories.get(pos).getConcernTypeCategory()));
        return view;
    }


    public static class ViewHolder {
        TextView mServiceName, mDescription;
    }
}
