/*
 * Fills each row of a course pack list from a list of DesignMateCoursePacksModel, inflating
 * layout_designmate_coursepack_item and caching its TextViews in a ViewHolder. Each row shows
 * grade and subjects. A pack whose DesignmateLicenseId is above zero shows its subscription and
 * expiry dates and a watch button; any other pack shows its price with buy and demo buttons. Buy
 * clicks are handed to the BuyCoursePack callback given at construction. Demo and watch clicks
 * open DesignMateTopicsActivity or DesignMateSubjectsActivity with the pack's ids as extras, and
 * IsDemo tells the two apart. Click handlers find their pack through the row position stored in
 * each button's tag.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.DesignMateSubjectsActivity;
import com.dalbenia.myclassboard.activity.DesignMateTopicsActivity;
import com.dalbenia.myclassboard.interfaces.BuyCoursePack;
import com.dalbenia.myclassboard.model.DesignMateCoursePacksModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DesignMateCoursePacksAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list, held by reference to the caller's list because the constructor replaces this
     * initial one; getCount and every row bind read it directly, so changes the caller makes show
     * once the list view refreshes.
     */
    private ArrayList<DesignMateCoursePacksModel> coursePacks=new ArrayList<>();
    /**
     * Position of the row being bound; getView overwrites it on each call and reads it back for
     * the tags and the data, so it only means something during that call.
     */
    private int pos;
    private LayoutInflater inflater;
    private Typeface font;
    /**
     * Receiver of buy clicks; the adapter only passes the chosen pack to it and does no purchase
     * work itself.
     */
    private BuyCoursePack buyCoursePack;

    /**
     * The Roboto-Regular typeface is loaded from assets once here and reused by every row instead
     * of being read per row. mContext must contain that asset, and it is also used to start the
     * activities.
     */
    public DesignMateCoursePacksAdapter(Context mContext,
                                        ArrayList<DesignMateCoursePacksModel> coursePacks,BuyCoursePack buyCoursePack) {
        this.mContext = mContext;
        this.coursePacks = coursePacks;
        this.buyCoursePack=buyCoursePack;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        font = Typeface.createFromAsset(mContext.getAssets(),
                "Roboto-Regular.ttf");
    }

    /**
     * Row count equals the list size, so an empty list shows no rows.
     */
    @Override
    public int getCount() {
        return coursePacks.size();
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

        // A null rowView means no recycled row is available, so the layout is inflated, its views
        // are looked up, and fonts and click handlers are attached once; a recycled row reuses the
        // holder kept in its tag and skips all of this.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.layout_designmate_coursepack_item, null);
            holder = new ViewHolder();

            holder.mGrade = (TextView) rowView.findViewById(R.id.tvGrade);
            holder.mSubjects = (TextView) rowView.findViewById(R.id.tvNoOfSubjects);
            holder.mAmount = (TextView) rowView.findViewById(R.id.tvAmount);
            holder.mBuy = (TextView) rowView.findViewById(R.id.tvBuy);
            holder.mViewDemo = (TextView) rowView.findViewById(R.id.tvViewDemo);
            holder.mWatchNow = (TextView) rowView.findViewById(R.id.tvWatchNow);

            holder.mActivationDate = (TextView) rowView.findViewById(R.id.tvActivationDate);
            holder.mExpiryDate = (TextView) rowView.findViewById(R.id.tvExpiryDate);
            holder.mLicDays = (TextView) rowView.findViewById(R.id.tvLicDays);

            //  *****  Setting font to view  *****
            holder.mGrade.setTypeface(font);
            holder.mSubjects.setTypeface(font);
            holder.mAmount.setTypeface(font, Typeface.BOLD);
            holder.mBuy.setTypeface(font, Typeface.BOLD);
            holder.mViewDemo.setTypeface(font, Typeface.BOLD);
            holder.mWatchNow.setTypeface(font, Typeface.BOLD);

            holder.mActivationDate.setTypeface(font);
            holder.mExpiryDate.setTypeface(font);
            holder.mLicDays.setTypeface(font);

            // Handlers are attached only when a row is first inflated, so they cannot capture the
            // position. They read it from the button's tag at click time, and getView refreshes
            // that tag on every bind, so a recycled row acts on the pack it currently shows. The
            // tag holds an Integer, turned back into an int through its string form.
            holder.mBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString().trim());
                    DesignMateCoursePacksModel coursePack = coursePacks.get(position);
                    buyCoursePack.buyCoursePack(coursePack);
                }
            });

            holder.mViewDemo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString().trim());
                    DesignMateCoursePacksModel selectedCoursePack = coursePacks.get(position);
                    Intent in = new Intent(mContext, DesignMateTopicsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity context.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("MasterClassId", selectedCoursePack.getMasterClassId());
                    in.putExtra("Grade", selectedCoursePack.getGrade());
                    in.putExtra("Subjects", selectedCoursePack.getSubjects());
                    in.putExtra("DesignmateLicenseId", selectedCoursePack.getDesignmateLicenseId());
                    in.putExtra("CoursePackId", selectedCoursePack.getCoursePackId());
                    // The demo path opens the topics screen with IsDemo true, while the watch path
                    // below opens the subjects screen with IsDemo false; the other five extras are
                    // the same in both.
                    in.putExtra("IsDemo", true);
                    mContext.startActivity(in);
                }
            });

            holder.mWatchNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString().trim());
                    DesignMateCoursePacksModel selectedCoursePack = coursePacks.get(position);
                    Intent in = new Intent(mContext, DesignMateSubjectsActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("MasterClassId", selectedCoursePack.getMasterClassId());
                    in.putExtra("Grade", selectedCoursePack.getGrade());
                    in.putExtra("Subjects", selectedCoursePack.getSubjects());
                    in.putExtra("DesignmateLicenseId", selectedCoursePack.getDesignmateLicenseId());
                    in.putExtra("CoursePackId", selectedCoursePack.getCoursePackId());
                    in.putExtra("IsDemo", false);
                    mContext.startActivity(in);
                }
            });

            // Storing the holder in the row lets later recycled binds fetch the views without
            // findViewById.
            rowView.setTag(holder);
        }else{
            holder = (ViewHolder) rowView.getTag();
        }

        //  *****  Set position as Tags for each view that needs click action  *****
        holder.mBuy.setTag(pos);
        holder.mViewDemo.setTag(pos);
        holder.mWatchNow.setTag(pos);

        //  *****  Set data to view  *****
        DesignMateCoursePacksModel coursePack=coursePacks.get(pos);
        // Html.fromHtml renders any markup in the grade and subject strings instead of showing the
        // tags as text.
        holder.mGrade.setText(Html.fromHtml(coursePack.getGrade()));
        holder.mSubjects.setText(Html.fromHtml(coursePack.getSubjects()));
        // The price shown is amount plus GST, formatted with at most two decimals and trailing
        // zeros dropped: a sum of 590.0 shows as "Rs.590" and 588.8199 as "Rs.588.82".
        holder.mAmount.setText("Rs."+new DecimalFormat("##.##").format((coursePack.getAmount()+coursePack.getGst())));

        // A license id above zero marks a bought pack, and zero or below an unbought one. Both
        // branches set the visibility of every toggled view, because a recycled row may still
        // carry the other state from the pack it showed before.
        if (coursePack.getDesignmateLicenseId() > 0){
            holder.mWatchNow.setVisibility(View.VISIBLE);
            holder.mActivationDate.setVisibility(View.VISIBLE);
            holder.mExpiryDate.setVisibility(View.VISIBLE);
            holder.mLicDays.setVisibility(View.GONE);

            holder.mViewDemo.setVisibility(View.GONE);
            holder.mBuy.setVisibility(View.GONE);
            holder.mAmount.setVisibility(View.GONE);

            holder.mActivationDate.setText(Html.fromHtml("Subscription Date: "+coursePack.getActivationDate()));
            holder.mExpiryDate.setText(Html.fromHtml("Valid Till: "+coursePack.getExpiryDate()));
            holder.mLicDays.setText(Html.fromHtml("License Days: "+coursePack.getLicdays()));
        }else{
            // For an unbought pack only the price, buy and demo controls show. The date texts keep
            // whatever an earlier bind left in them, but they stay hidden.
            holder.mWatchNow.setVisibility(View.GONE);
            holder.mActivationDate.setVisibility(View.GONE);
            holder.mExpiryDate.setVisibility(View.GONE);
            holder.mLicDays.setVisibility(View.GONE);

            holder.mViewDemo.setVisibility(View.VISIBLE);
            holder.mBuy.setVisibility(View.VISIBLE);
            holder.mAmount.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    /**
     * Cache of one row's TextViews, kept in the row's tag so recycled rows skip view lookups.
     */
    public static class ViewHolder{
        TextView mGrade;
        TextView mSubjects;
        TextView mAmount;
        TextView mBuy;
        TextView mViewDemo;
        TextView mWatchNow;
        TextView mActivationDate;
        TextView mExpiryDate;
        TextView mLicDays;
    }
}
