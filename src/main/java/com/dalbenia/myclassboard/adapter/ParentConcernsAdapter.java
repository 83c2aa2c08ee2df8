/*
 * Binds a list of parent concern records to list rows that show date, reference number, category
 * and message, each with a button that opens ParentConcernsDetailsActivity for that concern.
 * getView inflates a row, looks up its views and attaches the button listener only when no
 * recycled view is supplied, and keeps those views in a ViewHolder stored as the row's tag. On
 * every call it then writes the current position into the button's tag and refills the texts. The
 * listener reads that tag back, so a recycled row opens the concern it currently shows.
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
import com.dalbenia.myclassboard.activity.ParentConcernsDetailsActivity;
import com.dalbenia.myclassboard.model.ParentConcernsModelClass;

import java.util.ArrayList;

public class ParentConcernsAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    /**
     * Position of the row being bound; getView overwrites it on each call and reads it only later
     * in that same call.
     */
    int pos;
    Typeface mLatoFont;
    /**
     * The constructor replaces this empty list with the caller's list, which getCount, getView and
     * the click listener all index directly.
     */
    ArrayList<ParentConcernsModelClass> concerns = new ArrayList<>();

    public ParentConcernsAdapter(Context con, ArrayList<ParentConcernsModelClass> models) {
        mContext = con;
        concerns = models;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once per adapter, so every row shares one Typeface instead of reading the asset
        // file for each row.
        mLatoFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return concerns.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        pos = position;
        View vi = convertView;
        // A null convertView means there is no row to recycle, so the layout is inflated and the
        // lookups, fonts and listener are set up once for this view.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.parent_concerns_inflater, null);
            holder.mDate = (TextView) vi.findViewById(R.id.parentConcerns_date_TV);
            holder.mReferenceNo = (TextView) vi.findViewById(R.id.parentConcerns_refNo_TV);
            holder.mConcernCategory = (TextView) vi.findViewById(R.id.parentConcerns_category_TV);
            holder.mConcernDetails = (TextView) vi.findViewById(R.id.parentConcerns_details_TV);
            holder.mViewResponse = (TextView) vi.findViewById(R.id.parentConcerns_viewResponseButton);

            holder.mDate.setTypeface(mLatoFont);
            holder.mReferenceNo.setTypeface(mLatoFont);
            holder.mConcernCategory.setTypeface(mLatoFont);
            holder.mConcernDetails.setTypeface(mLatoFont);
            holder.mViewResponse.setTypeface(mLatoFont, Typeface.BOLD);

            // The listener is created once per inflated view and stays attached when the view is
            // recycled for other positions, so it must not capture position and reads the index
            // from the button's tag instead.
            holder.mViewResponse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the Integer set in the bind step below, and toString followed
                    // by parseInt turns it back into a list index; tag 3 opens concerns.get(3).
                    int tag = Integer.parseInt(v.getTag().toString().trim());

                    Intent intent = new Intent(mContext,
                            ParentConcernsDetailsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an
                    // Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Ten fields of the chosen concern are copied into extras under fixed keys,
                    // and the receiving screen must read them back with these same key strings.
                    intent.putExtra("CreatedDate", concerns.get(tag).getCreatedDate());
                    intent.putExtra("TicketNumber", concerns.get(tag).getTicketNumber());
                    intent.putExtra("ServiceName", concerns.get(tag).getServiceName());
                    intent.putExtra("Message", concerns.get(tag).getMessage());
                    intent.putExtra("FileName", concerns.get(tag).getFileName());
                    intent.putExtra("Remarks", concerns.get(tag).getRemarks());
                    intent.putExtra("IsSatisfied", concerns.get(tag).isSatisfied());
                    intent.putExtra("IsZonal", concerns.get(tag).isZonal());
                    intent.putExtra("Status", concerns.get(tag).getStatus());
                    intent.putExtra("ServiceRequestTicketId", concerns.get(tag).getServiceRequestTicketId());
                    mContext.startActivity(intent);
                }
            });

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Runs for both new and recycled rows, so the button's tag always matches the row on
        // screen; without it a recycled row would open the concern it showed before.
        holder.mViewResponse.setTag(this.pos);
        // Each text goes through Html.fromHtml, so markup inside the model strings is rendered as
        // styled text instead of showing raw tags.
        holder.mDate.setText(Html.fromHtml(concerns.get(pos).getCreatedDate()));
        holder.mReferenceNo.setText(Html.fromHtml(concerns.get(pos).getTicketNumber()));
        holder.mConcernCategory.setText(Html.fromHtml(concerns.get(pos).getServiceName()));
        holder.mConcernDetails.setText(Html.fromHtml(concerns.get(pos).getMessage()));

        return vi;
    }

    /**
     * Caches the five TextViews of one row so findViewById runs only when that row is first
     * inflated.
     */
    public static class ViewHolder {
        TextView mDate;
        TextView mReferenceNo;
        TextView mConcernCategory;
        TextView mConcernDetails;
        TextView mViewResponse;
    }
}
