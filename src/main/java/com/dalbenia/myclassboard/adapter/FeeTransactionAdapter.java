/*
 * Renders fee payment transactions. Each row shows the receipt number, transaction number, paid
 * date, amount and payment mode, plus a bank-details line chosen by payment mode id and a table
 * with one fee-type and amount row per entry. The email icon and the view-receipt text both pass
 * the row's record to GetFeeReceipt.sendFeeReceipt. They find that record through position tags
 * that getView refreshes on every bind. Amounts arrive as strings and are parsed to float before
 * formatting, so non-numeric amounts make binding throw.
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
import com.dalbenia.myclassboard.model.FeeChequeModelClass;
import com.dalbenia.myclassboard.model.FeeTransactionDetailsModelClass;
import com.dalbenia.myclassboard.utils.GetFeeReceipt;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeTransactionAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context mContext;
    ArrayList<FeeTransactionDetailsModelClass> mFeeDetailsList = new ArrayList<>();
    Typeface mLatoFont;
    GetFeeReceipt getFeeReceipt;
    /**
     * Prints at most one fraction digit, so 1200.0 prints as "1200" and 99.46 prints as "99.5".
     */
    DecimalFormat df = new DecimalFormat("###.#");

    public FeeTransactionAdapter(Context context, ArrayList<FeeTransactionDetailsModelClass> feeDetailsList, GetFeeReceipt getFeeReceipt) {
        this.mContext = context;
        this.getFeeReceipt = getFeeReceipt;
        this.mFeeDetailsList = feeDetailsList;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLatoFont = Typeface.createFromAsset(this.mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return mFeeDetailsList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches a row's child views so that recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        TextView receiptNo, transaction, date, amount, mode, bankDetails, mReceipt;
        ImageView sendEmail_img;
        TableLayout installments;
    }

    int pos;

    @Override
    public View getView(final int position, View mView, ViewGroup viewGroup) {
        this.pos = position;
        ViewHolder mHolder = null;
        if (mView == null) {
            mHolder = new ViewHolder();
            mView = inflater.inflate(R.layout.fee_details_view, null);

            mHolder.receiptNo = (TextView) mView.findViewById(R.id.receipt_no);
            mHolder.transaction = (TextView) mView.findViewById(R.id.transaction);
            mHolder.date = (TextView) mView.findViewById(R.id.date);
            mHolder.amount = (TextView) mView.findViewById(R.id.amount);
            mHolder.mode = (TextView) mView.findViewById(R.id.mode);
            mHolder.bankDetails = (TextView) mView.findViewById(R.id.bank_details);
            mHolder.mReceipt = (TextView) mView.findViewById(R.id.fee_details_view_view_receipt_txt);
            mHolder.installments = (TableLayout) mView.findViewById(R.id.details_installments_tbl);
            mHolder.sendEmail_img = (ImageView) mView.findViewById(R.id.send_email_img);
            // Both click listeners are created once per inflated row and take the record index
            // from their view's tag, so the same listener serves whichever record the row
            // currently shows.
            mHolder.sendEmail_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt(view.getTag().toString());
                    getFeeReceipt.sendFeeReceipt(mFeeDetailsList.get(pos));
                }
            });
            mHolder.mReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    getFeeReceipt.sendFeeReceipt(mFeeDetailsList.get(position));
                }
            });

            mView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) mView.getTag();
        }
        // The tags are refreshed on every bind so that a recycled row's clicks send the record now
        // at this position.
        mHolder.sendEmail_img.setTag(position);
        mHolder.mReceipt.setTag(position);

        mHolder.receiptNo.setText("Receipt No: " + mFeeDetailsList.get(position).getReceiptNo());
        mHolder.transaction.setText("Transaction No: " + mFeeDetailsList.get(position).getMcbTransactionID());
        mHolder.date.setText(mFeeDetailsList.get(position).getPaidDate());
        String amount = mFeeDetailsList.get(position).getPaidAmount();
        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so the paid amount must be a numeric string.
        float balance_amount = Float.parseFloat(amount);
        mHolder.amount.setText("Rs." + df.format(balance_amount));
        mHolder.mode.setText(mFeeDetailsList.get(position).getPaymentMode());

        mHolder.receiptNo.setTypeface(mLatoFont);
        mHolder.transaction.setTypeface(mLatoFont);
        mHolder.date.setTypeface(mLatoFont);
        mHolder.amount.setTypeface(mLatoFont);
        mHolder.mode.setTypeface(mLatoFont);
        mHolder.mReceipt.setTypeface(mLatoFont, Typeface.BOLD);

        // The payment mode id chooses the bank-details line. Mode 3 shows bank name, DD number and
        // cheque date. Mode 7 shows card bank, merchant id, aCode and date. Every other id hides
        // the line.
        int paymentModeId = mFeeDetailsList.get(position).getPaymentModeID();
        String bankName = mFeeDetailsList.get(position).getBankName();
        String ddNo = mFeeDetailsList.get(position).getDdNo();
        String date = mFeeDetailsList.get(position).getChequeDate();
        String transactionId = mFeeDetailsList.get(position).getTransactionID();
        String remarks = mFeeDetailsList.get(position).getNetRemarks();
        String netDate = mFeeDetailsList.get(position).getNetDate();

        String SWCardBankName = mFeeDetailsList.get(position).getSWBankName();
        String SWMerchantId = mFeeDetailsList.get(position).getMID();
        String SWACode = mFeeDetailsList.get(position).getaCode();
        String SWDate = mFeeDetailsList.get(position).getSWDate();

        //Cheque Payment details
        if (paymentModeId == 3) {
            // Fields are joined with "/", and a null field appears as the text "null" through
            // string concatenation.
            mHolder.bankDetails.setVisibility(View.VISIBLE);
            mHolder.bankDetails.setText(bankName + "/" + ddNo + "/" + date);
        } else if (paymentModeId == 5) {
            // Modes 5 and 6 clear the text as well as hiding it. The final else branch only hides
            // it, so a recycled row keeps its earlier text while hidden.
            mHolder.bankDetails.setText("");
            mHolder.bankDetails.setVisibility(View.GONE);
        } else if (paymentModeId == 6) {
            mHolder.bankDetails.setVisibility(View.GONE);
            mHolder.bankDetails.setText("");
        } else if (paymentModeId == 7) {
            mHolder.bankDetails.setVisibility(View.VISIBLE);
            // Joins four card fields with "/", and any null field appears as the text "null".
            mHolder.bankDetails.setText(SWCardBankName + "/" + SWMerchantId + "/" + SWACode + "/" + SWDate);
        } else {
            mHolder.bankDetails.setVisibility(View.GONE);
        }

        // A recycled row still holds the table rows of its previous record, so clearing first
        // stops rows from piling up across binds.
        mHolder.installments.removeAllViews();
        ArrayList<FeeChequeModelClass> mFeetype = new ArrayList<>();
        // The new list is replaced at once by the record's own list, which must not be null, or
        // size() throws.
        mFeetype = mFeeDetailsList.get(position).getChequeModelClasses();
        for (int i = 0; i < mFeetype.size(); i++) {

            String feeType = mFeetype.get(i).getFeeType();
            String feefull = mFeetype.get(i).getInstallmentAmount();
            // Each installment amount is parsed and formatted, so fee type "Tuition" with amount
            // "2500.00" gives the cell "Tuition-2500".
            float amt = Float.parseFloat(feefull);

            TableRow tableRow = new TableRow(mContext);
            tableRow.addView(getElementTextView(feeType + "-" + df.format(amt), 1f));
            mHolder.installments.addView(tableRow);
        }

        return mView;
    }

    /**
     * Builds one table cell. A width of 0 combined with the float argument as layout weight means
     * the cell's width comes from its share of the row's weight, so a single cell of weight 1
     * fills the row.
     */
    TextView getElementTextView(String text, float leftMargin) {

        TextView textView = new TextView(mContext);
        TableRow.LayoutParams layoutParam = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, leftMargin);
        textView.setLayoutParams(layoutParam);
        textView.setText(text);
        // setTextSize treats 16 as scaled pixels, while the padding below is in raw pixels.
        textView.setTextSize(16);
        textView.setTypeface(mLatoFont);
        textView.setTextColor(mContext.getResources().getColor(R.color.textview_glanceview));
        textView.setGravity(Gravity.LEFT);
        textView.setPadding(10, 10, 10, 10);

        return textView;
    }
}
