/*
 * Base list adapter for health records, whose subclasses supply only three display strings per
 * item plus the edit and delete actions. getView wires both icon listeners once per inflated row.
 * On every bind it then tags the icons with the current item, so a tap hands that item to the
 * matching action.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.myclassboard.activity.R;

import java.util.ArrayList;
import java.util.function.Consumer;

// Rows of dated health records (date, name, comments) with edit and delete icons, as in list_item_past_medical_history.
public abstract class HealthRecordsAdapter<T> extends BaseAdapter {
    public Context mContext;
    public ArrayList<T> mList;
    private final Consumer<T> mEdit, mDelete;

    HealthRecordsAdapter(Context context, ArrayList<T> list, Consumer<T> edit, Consumer<T> delete) {
        mContext = context;
        mList = list;
        mEdit = edit;
        mDelete = delete;
    }

    /**
     * Must return at least three strings in the order date, name, comments, since getView reads
     * indexes 0 to 2 by position.
     */
    abstract String[] texts(T model);

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        if (vi == null) {
            vi = LayoutInflater.from(mContext).inflate(R.layout.list_item_past_medical_history, null);
            // The listeners read the item from the icon's tag at tap time, so they stay correct
            // after the row is recycled and retagged below.
            vi.findViewById(R.id.img_edit).setOnClickListener(v -> mEdit.accept((T) v.getTag()));
            vi.findViewById(R.id.img_delete).setOnClickListener(v -> mDelete.accept((T) v.getTag()));
        }
        T model = mList.get(position);
        vi.findViewById(R.id.img_edit).setTag(model);
        vi.findViewById(R.id.img_delete).setTag(model);
        // Even positions get the list background colour and odd ones white, which gives
        // alternating stripes.
        vi.setBackgroundColor(ContextCompat.getColor(mContext, position % 2 == 0 ? R.color.list_item_bg_color : R.color.white));
        String[] texts = texts(model);
        int[] ids = {R.id.txv_past_medical_history_date, R.id.txv_past_medical_history_name, R.id.txv_past_medical_history_comments};
        for (int i = 0; i < ids.length; i++) {
            // A null value, an empty one or the literal text "null" shows "--"; any other value is
            // parsed as HTML.
            String value = texts[i];
            ((TextView) vi.findViewById(ids[i])).setText(value != null && value.length() > 0 && !value.equalsIgnoreCase("null") ? Html.fromHtml(value) : "--");
        }
        return vi;
    }
}
