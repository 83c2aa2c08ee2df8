/*
 * Lists chapters as cards, each showing its unit name in the Roboto-Regular typeface loaded from
 * assets. Tapping a card hands the chapter bound to it to the ViewUnits callback given to the
 * constructor; the adapter starts no screen itself. getView stores the current row's chapter as
 * the card's tag on every call. The one click listener created at inflation reads that tag when
 * tapped, so a recycled card reports the chapter it now shows.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.WizenozegChapterModelClass;

import java.util.ArrayList;

public class WizenozeChaptersAdapter extends BaseAdapter {

    public Context mContext;
    public Activity activity;
    public LayoutInflater inflater;
    public Typeface fontMuseo;


    /**
     * The constructor replaces this with the caller's list. getCount and getItem use it without a
     * null check, so the list passed in must not be null.
     */
    public ArrayList<WizenozegChapterModelClass> chapters = new ArrayList<>();
    /**
     * Receiver for taps on chapter cards; it may be null.
     */
    public ViewUnits viewUnits;

    public static class ViewHolder {
        public TextView txv_wizenoze_chapter;
        public CardView unit_cv;
    }


    public WizenozeChaptersAdapter(Context contxt, Activity activity, ArrayList<WizenozegChapterModelClass> chapters, ViewUnits mViewUnits) {

        mContext = contxt;
        this.activity = activity;
        this.chapters = chapters;
        this.viewUnits = mViewUnits;
        inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        }

    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int i) {
        return chapters.get(i);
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
            view = inflater.inflate(R.layout.list_item_wizenoze_chapters, null);
            holder.txv_wizenoze_chapter = (TextView) view.findViewById(R.id.txv_wizenoze_chapter);
            holder.unit_cv = (CardView) view.findViewById(R.id.unit_cv);
            holder.txv_wizenoze_chapter.setTypeface(fontMuseo);
            // The listener is attached once per inflated card and looks up its chapter only at
            // click time, through the card's tag.
            holder.unit_cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WizenozegChapterModelClass chapterModelClass = (WizenozegChapterModelClass) view.getTag();
                    // With no callback registered, a tap does nothing.
                    if (viewUnits != null) {
                        viewUnits.viewUnits(chapterModelClass);
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WizenozegChapterModelClass chapData = chapters.get(i);

        // This must run on every bind; otherwise a recycled card's listener would pass on the
        // chapter it showed earlier.
        holder.unit_cv.setTag(chapData);
        holder.txv_wizenoze_chapter.setText(chapters.get(i).getUnitName());

        return view;
    }

    /**
     * Implemented by the host to react to the chapter the user chose.
     */
    public interface ViewUnits {
        void viewUnits(WizenozegChapterModelClass chapterModelClass);
    }

}
