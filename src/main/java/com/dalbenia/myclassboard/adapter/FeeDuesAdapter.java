/*
 * Lists fee instalments, each with an image used as a checkbox and a table of its fee types
 * showing balance plus fine plus GST. Selection is kept contiguous from the first instalment:
 * checking one selects it and all earlier ones, and unchecking one clears it and all later ones.
 * Frozen instalments are marked selected in the constructor and again on every bind, and their
 * checkbox is disabled. After each bind and each click, getFinalAmount sums the selected
 * instalments and pushes the totals to FeeDueDetailsActivity, so the activity's payable amount
 * tracks the selection.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.FeeDueDetailsActivity;
import com.dalbenia.myclassboard.model.FeeDueDetailsModelClass;
import com.dalbenia.myclassboard.model.FeeDueInstallmentModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeDuesAdapter extends BaseAdapter {
    /**
     * Set in the constructor, so it refers to the most recently constructed adapter.
     */
    public static FeeDuesAdapter feeDuesAdapter;
    Context context;
    private LayoutInflater mInflater;
    ArrayList<FeeDueInstallmentModelClass> feeDuesArrayList;

    /**
     * Overwritten at the start of each getView with the current position's details and read only
     * within that call.
     */
    ArrayList<FeeDueDetailsModelClass> feeDetails;
    private static final String TAG = "com.dalbenia.myclassboard.adapter.FeeDuesAdapter";

    private final Typeface mMuseoSlab500;
    boolean focus = true;
    /**
     * Reset and rebuilt from scratch by getFinalAmount; they never carry over between
     * recalculations.
     */
    private double totalCheckedAmt = 0.0, totalGStAmt = 0.0;

    public FeeDuesAdapter(Context context,
                          ArrayList<FeeDueInstallmentModelClass> feeDuesArrayList) {

        feeDuesAdapter = this;
        this.context = context;
        this.feeDuesArrayList = feeDuesArrayList;
        // frozen instalments count as selected before any row is bound
        for (int i = 0; i < feeDuesArrayList.size(); i++) {
            if (feeDuesArrayList.get(i).getFreezeBit() == 1)
                feeDuesArrayList.get(i).setSelected(true);
        }
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(),
                "museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        return feeDuesArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return feeDuesArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MyViewHolder viewHolder;
        // fee details of this installment
        feeDetails = feeDuesArrayList.get(position).getFeeDuesDetails();

        if (view == null) {
            view = mInflater.inflate(R.layout.item_fee_due, parent, false);
            viewHolder = new MyViewHolder(view);
            view.setTag(viewHolder);

            // Stores the checkbox under its id key as well, separate from the untagged slot that
            // holds the holder.
            view.setTag(R.id.fee_due_check_cb, viewHolder.feeDueCheck_cb);

            viewHolder.feeDueCheck_cb
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int checkpos = (int) v.getTag();

                            // unchecking clears this and all later installments,
                            // checking selects this and all earlier ones
                            if (feeDuesArrayList.get(checkpos).isSelected()) {
                                // With 5 instalments, unchecking index 2 clears 2, 3 and 4, and
                                // checking index 3 selects 0 to 3. The orange drawable is the
                                // unselected look, and the cached checkbox views let visible rows
                                // change before the rebind.
                                for (int i = checkpos; i < feeDuesArrayList
                                        .size(); i++) {
                                    feeDuesArrayList.get(i).setSelected(false);
                                    if (feeDuesArrayList.get(i)
                                            .getCheckboxImg() != null)
                                        feeDuesArrayList
                                                .get(i)
                                                .getCheckboxImg()
                                                .setImageDrawable(
                                                        context.getResources()
                                                                .getDrawable(
                                                                        R.drawable.ic_cb_checked_orange));
                                }
                            } else {
                                for (int i = checkpos; i >= 0; i--) {
                                    feeDuesArrayList.get(i).setSelected(true);
                                    if (feeDuesArrayList.get(i)
                                            .getCheckboxImg() != null)
                                        feeDuesArrayList
                                                .get(i)
                                                .getCheckboxImg()
                                                .setImageDrawable(
                                                        context.getResources()
                                                                .getDrawable(
                                                                        R.drawable.ic_cb_checked));
                                }
                            }

                            // Totals are recomputed before notifyDataSetChanged triggers the
                            // rebind that redraws every row from the model.
                            getFinalAmount();
                            notifyDataSetChanged();
                        }
                    });

        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }

        viewHolder.feeDueCheck_cb.setTag(position);

        viewHolder.feeDueType_tv.setText(feeDuesArrayList.get(position)
                .getInstallmentName());

        // A recycled row still holds the table rows of its previous position, so they are cleared
        // before new ones are added.
        viewHolder.installlmentTable.removeAllViews();

        // The model keeps the checkbox last bound for it so the click handler can restyle visible
        // rows directly.
        feeDuesArrayList.get(position).setCheckboxImg(viewHolder.feeDueCheck_cb);
        for (int i = 0; i < feeDetails.size(); i++) {

            String amountToBePaid = feeDetails.get(i).getAmountToBePaid()
                    .toString();
            String discount = feeDetails.get(i).getDiscount().toString();
            String amountPaid = feeDetails.get(i).getAmountPaid().toString();

            // Each value is turned into text and parsed as a float.
            float amount = Float.parseFloat(amountToBePaid);
            float discountAmount = Float.parseFloat(discount);
            float amountPaidValue = Float.parseFloat(amountPaid);

            // One decimal at most, e.g. 1230.45 prints "1230.4" (the format rounds half-even).
            DecimalFormat df = new DecimalFormat("###.#");

            String feeType = feeDetails.get(i).getFeeType();
            String balance = feeDetails.get(i).getBalance().toString();
            String fine = feeDetails.get(i).getFineAmount().toString();
            float bal = Float.parseFloat(balance);
            float f = Float.parseFloat(fine);

            // GST applies to the balance only: a balance of 1000 at 18% gives 180, and a fine of
            // 50 makes the total 1230.
            double gstAmt = bal * (feeDetails.get(i).getGstPercentage() / 100.0);
            double total = bal + f + gstAmt;

            TableRow tr = new TableRow(context);
            // The first and third cells are blank; weights 3:4:2:3 split the row, and only the fee
            // type and the total show text.
            TextView fineType_tv = getElementTextView("", 3f);
            TextView dueDetail_tv = getElementTextView(feeType, 4f);
            TextView fine_tv = getElementTextView("", 2f);
            TextView total_tv = getElementTextView(df.format(total), 3f);

            tr.addView(fineType_tv);
            tr.addView(dueDetail_tv);
            tr.addView(fine_tv);
            tr.addView(total_tv);

            viewHolder.installlmentTable.addView(tr);
        }

        // A frozen instalment is forced to selected and its checkbox disabled. The selection is
        // written to the model at construction and again during the bind, so the totals count it.
        if (feeDuesArrayList.get(position).getFreezeBit() == 1) {
            // select the fee due where freeze bit == 1
            feeDuesArrayList.get(position).setSelected(true);
            // The freeze drawable replaces both checked looks, and disabling the view stops its
            // click listener from firing.
            viewHolder.feeDueCheck_cb.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_cb_playready));
            viewHolder.feeDueCheck_cb.setEnabled(false);
        } else {

            if (feeDuesArrayList.get(position).isSelected()) {
                viewHolder.feeDueCheck_cb.setImageDrawable(context
                        .getResources().getDrawable(R.drawable.ic_cb_checked));
            } else {
                viewHolder.feeDueCheck_cb.setImageDrawable(context
                        .getResources().getDrawable(
                                R.drawable.ic_cb_checked_orange));
            }
            viewHolder.feeDueCheck_cb.setEnabled(true);
        }
        // Runs on every bind; frozen instalments are already selected, so the total includes them.
        getFinalAmount();
        return view;
    }

    private void getFinalAmount() {
        // A selected instalment with details (balance 1000, fine 0, GST 18%) and (500, 20, 0%)
        // gives totalCheckedAmt 1520 and totalGStAmt 180. GST is kept apart from the amount and
        // passed on separately.
        totalCheckedAmt = 0.0;
        totalGStAmt = 0.0;
        for (int j = 0; j < feeDuesArrayList.size(); j++) {
            if (feeDuesArrayList.get(j).isSelected()) {
                for (int i = 0; i < feeDuesArrayList.get(j).getFeeDuesDetails()
                        .size(); i++) {
                    FeeDueDetailsModelClass feeDueDetailsModelClass = feeDuesArrayList
                            .get(j).getFeeDuesDetails().get(i);
                    totalCheckedAmt += Double.valueOf(feeDueDetailsModelClass
                            .getBalance());
                    totalCheckedAmt += Double.valueOf(feeDueDetailsModelClass
                            .getFineAmount());
                    double gstAmt = Double.valueOf(feeDueDetailsModelClass
                            .getBalance())
                            * (feeDueDetailsModelClass.getGstPercentage() / 100.0);
                    totalGStAmt += gstAmt;
                }
            }
        }

        // Hands both totals to the instance returned by FeeDueDetailsActivity.getInstance(), so
        // the payable amount shown there refreshes on every bind and click.
        FeeDueDetailsActivity.getInstance().setPayAmount(totalCheckedAmt,
                totalGStAmt);
    }

    /**
     * Builds one table cell; the weight sets its share of the row width, the size is in
     * scale-independent pixels and the padding is in pixels.
     */
    TextView getElementTextView(final String text, final float size) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT, size));
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(context.getResources().getColor(R.color.text_color1));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(10, 5, 10, 5);
        return tv;
    }

    private class MyViewHolder {
        ImageView feeDueCheck_cb;
        TextView feeDueType_tv;
        TableLayout installlmentTable;

        /**
         * Looks up the checkbox image, the instalment name and the fee table once per inflated
         * row.
         */
        public MyViewHolder(View item) {

            feeDueCheck_cb = (ImageView) item
                    .findViewById(R.id.fee_due_check_cb);
            feeDueType_tv = (TextView) item.findViewById(R.id.fee_type_tv);
            installlmentTable = (TableLayout) item
                    .findViewById(R.id.installmentTable);
        }
    }
}
