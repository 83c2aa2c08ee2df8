/*
 * Lists school store vendors, one row per SchoolStoreItemsVendorsModelClass. Each row nests the
 * vendor's categories through a SchoolStoreVendorCatsAdapter, which in turn nests the category
 * items through a SchoolStoreVendorCatItemsAdapter. The isKit flag is only handed down this chain,
 * where it decides whether item prices show. A pay-now click builds a one-entry JSON fee array
 * from the vendor's sale and payment ids, then starts SelectPaymentGateWayActivity with that
 * array, the academic year, the transaction id and the amount. Rows are recycled through a
 * ViewHolder kept in the view tag, so every bind rewrites the row's text, visibility, button tag
 * and child adapter.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.SelectPaymentGateWayActivity;
import com.dalbenia.myclassboard.model.SchoolStoreItemsVendorsModelClass;
import com.dalbenia.myclassboard.utils.NonScrollListView;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolStoreVendorAdapter extends BaseAdapter {

    private Context mContext;
    private Activity activity;
    /**
     * Position of the row most recently passed to getView. getView reads its model through this
     * field, while the pay click reads the tapped row from the button tag instead.
     */
    private int pos;
    /**
     * Held by reference, so changes to the caller's list show up once the list view redraws.
     * getCount is simply its size.
     */
    private ArrayList<SchoolStoreItemsVendorsModelClass> itemVendorsList = new ArrayList<>();
    private Typeface fontMuseo;
    private LayoutInflater inflater;
    /**
     * Forwarded unchanged as the transactionId extra of the payment screen.
     */
    private String transactionId;
    private String academicYearId;
    /**
     * Not read here except to hand to each row's category adapter, which passes it on to the item
     * adapter.
     */
    private boolean isKit;

    public SchoolStoreVendorAdapter(Context mContext, Activity activity,
                                    ArrayList<SchoolStoreItemsVendorsModelClass> itemVendorsList, boolean isKit,
                                    String transactionId, String academicYearId) {
        this.mContext = mContext;
        this.activity = activity;
        this.itemVendorsList = itemVendorsList;
        this.isKit = isKit;
        this.transactionId = transactionId;
        this.academicYearId = academicYearId;
        this.inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
    }

    @Override
    public int getCount() {
        return itemVendorsList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        pos = position;
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            // Inflated with no parent, so the root layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.row_school_store_vendors, null);

            holder.mVendorName = (TextView) convertView.findViewById(R.id.tv_vendor_name);
            holder.mInvoiceAmount = (TextView) convertView.findViewById(R.id.tv_invoice_amount);
            holder.mPayNow = (TextView) convertView.findViewById(R.id.tv_pay_now);
            holder.mPaymentMode = (TextView) convertView.findViewById(R.id.tv_payment_mode);
            holder.mItemsList = (NonScrollListView) convertView.findViewById(R.id.list_view);

            holder.mVendorName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mInvoiceAmount.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mPayNow.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mPaymentMode.setTypeface(fontMuseo, Typeface.BOLD);

            // The listener is attached once per inflated row and stays when the row is recycled.
            // It therefore finds its vendor through the button tag rather than a captured
            // position.
            holder.mPayNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This local pos shadows the field. The tag comes from the last bind of this
                    // row, e.g. tag 3 selects itemVendorsList.get(3) even if other rows were bound
                    // since.
                    int pos = Integer.parseInt(v.getTag().toString().trim());
                    SchoolStoreItemsVendorsModelClass schoolStoreItemsVendorsModelClass =
                            itemVendorsList.get(pos);
                    // The payment screen receives a JSON array with a single fee entry. PaidAmount
                    // is the vendor's whole sale total, and the fine, quantity, group and
                    // misc-detail fields are fixed at zero.
                    JSONArray array = new JSONArray();
                    JSONObject object;
                    try {
                        object = new JSONObject();
                        object.put("FeeAccountID",
                                schoolStoreItemsVendorsModelClass.getFeeAccountId());
                        object.put("PaidAmount",
                                schoolStoreItemsVendorsModelClass.getTotalSaleAmount());
                        object.put("FineAmount", 0);
                        object.put("PaymentTypeID", 12);
                        object.put("AssignFeeTypeID",
                                schoolStoreItemsVendorsModelClass.getSchoolStoreSaleId());
                        object.put("FeeInstallmentID",
                                schoolStoreItemsVendorsModelClass.getSchoolStorePaymentId());
                        object.put("Quantity", 0);
                        object.put("IsGroupWise", 0);
                        object.put("StudentMiscFeeDetailsID", 0);
                        array.put(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(mContext, SelectPaymentGateWayActivity.class);
                    // Starting an activity from a context that is not an Activity requires this
                    // flag, and mContext is not guaranteed to be one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("AcademicYearId", academicYearId);
                    intent.putExtra("transactionId", transactionId);
                    intent.putExtra("jsonarray", array.toString());
                    intent.putExtra("array", "[]");
                    intent.putExtra("payingAmount",
                            String.valueOf(schoolStoreItemsVendorsModelClass.getTotalSaleAmount()));
                    mContext.startActivity(intent);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on every bind, because a recycled row may have shown another vendor before.
        holder.mPayNow.setTag(pos);

        SchoolStoreItemsVendorsModelClass schoolStoreItemVendor = itemVendorsList.get(pos);

        // The name shows only when it is non-null, non-empty and not the literal text null in any
        // case; otherwise the view collapses.
        if ((schoolStoreItemVendor.getVendorName() != null) && (schoolStoreItemVendor.getVendorName().length() > 0)
                && !schoolStoreItemVendor.getVendorName().equalsIgnoreCase("null")) {

            holder.mVendorName.setText(schoolStoreItemVendor.getVendorName());
            holder.mVendorName.setVisibility(View.VISIBLE);
        } else {
            holder.mVendorName.setVisibility(View.GONE);
        }

        // The pattern keeps at most two decimals and drops trailing zeros, e.g. 1250.456 shows as
        // Rs.1250.46 and 1250.0 as Rs.1250.
        DecimalFormat df = new DecimalFormat("##.##");
        holder.mInvoiceAmount.setText("Rs." + df.format(schoolStoreItemVendor.getTotalSaleAmount()));

        // For every vendor row the pay button, payment mode and invoice amount end up hidden,
        // after being set up above.
        holder.mPayNow.setVisibility(View.GONE);
        holder.mPaymentMode.setVisibility(View.GONE);
        holder.mInvoiceAmount.setVisibility(View.GONE);

        // A new category adapter is built on each bind, so the nested list always matches this
        // vendor's categories.
        SchoolStoreVendorCatsAdapter schoolStoreVendorCatsAdapter = new SchoolStoreVendorCatsAdapter(mContext, activity,
                schoolStoreItemVendor.getSchoolStoreItemVendorCats(), isKit);
        holder.mItemsList.setAdapter(schoolStoreVendorCatsAdapter);

        return convertView;
    }

    public static class ViewHolder {
        TextView mVendorName;
        TextView mInvoiceAmount;
        TextView mPayNow;
        TextView mPaymentMode;
        NonScrollListView mItemsList;
    }
}
