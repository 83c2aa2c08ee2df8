/*
 * Renders fee lines in a row of the installment list and lets the user enter a partial amount in a
 * dialog. The dialog works out the due as balance plus fine plus GST on the balance, warns as the
 * user types if the entry is higher, and on OK stores the entry as the new fine or balance. After
 * saving, it asks FeeDuesGroupAdapter's current instance to recount the payable total. The model
 * objects are shared with that adapter, so both see the same edits.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.model.FeeDueDetailsModelClass;
import com.dalbenia.myclassboard.model.FeeDueInstallmentModelClass;
import com.dalbenia.myclassboard.utils.ConvolutionMatrix;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

/**
 * {@link BaseAdapter} class for MyClassBoard Fee Due Details.
 */

public class GoupWiseInstallmentAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater mInflater;
    public ArrayList<FeeDueInstallmentModelClass> feeGroupDuesArrayList;
    public ArrayList<FeeDueDetailsModelClass> feeGroupDetails;
    public static final String TAG = GoupWiseInstallmentAdapter.class.getName();
    public TextView amountVal_tv;
    public final Typeface mMuseoSlab500;
    /**
     * Points to the most recently constructed instance; it is assigned in the constructor.
     */
    public static GoupWiseInstallmentAdapter goupWiseInstallmentAdapter;

    public GoupWiseInstallmentAdapter(Context context, ArrayList<FeeDueInstallmentModelClass> feeGroupDuesArrayList) {
        goupWiseInstallmentAdapter = this;
        this.context = context;
        this.feeGroupDuesArrayList = feeGroupDuesArrayList;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        return feeGroupDuesArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return feeGroupDuesArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = null;
        MyViewHolder mViewHolder = null;
        // A field rather than a local, so it holds the detail list of whichever position was bound
        // last; the click handler below reads the list of its own position when it runs.
        feeGroupDetails = feeGroupDuesArrayList.get(position).getFeeDuesDetails();

        // A fresh view is inflated on every call and convertView is not used. No holder is stored,
        // so nothing carries over from a recycled view.
        view = mInflater.inflate(R.layout.group_wise_list_item, parent, false);
        mViewHolder = new MyViewHolder(view);
        // Kept in a local so that every fee line's balance layout gets the same handler.
        final View.OnClickListener editAmount = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (v.getTag() == null) {
                    return;
                }
                final ArrayList<FeeDueDetailsModelClass> feeGroupDetails = feeGroupDuesArrayList.get(position).getFeeDuesDetails();
                int getBalPosition = (Integer) v.getTag();

                final Dialog dialog = new Dialog(context);
                // The title bar is removed before the content is set, because a window feature has
                // to be requested first.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_enter_amount);
                final EditText userInput = (EditText) dialog.findViewById(R.id.editAmount_et);
                // Stored in a field so the text watcher and the OK handler write their messages
                // into the same view of the open dialog.
                amountVal_tv = (TextView) dialog.findViewById(R.id.amountVal_tv);

                userInput.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String v = s.toString();
                        // An empty box counts as zero so that clearing the field hides the warning
                        // instead of failing to parse.
                        if (v.equals("")) {
                            v = "0.0";
                        }
                        FeeDueDetailsModelClass mFeeDueDetailsModelClass = feeGroupDetails.get(getBalPosition);
                        double balance = Double.parseDouble(mFeeDueDetailsModelClass.getBalance());
                        double due = 0;
                        due = Double.parseDouble(mFeeDueDetailsModelClass.getBalance()) + Double.parseDouble(mFeeDueDetailsModelClass.getFineAmount());
                        // GST is charged on the balance only, not on the fine. For example,
                        // balance 1000, fine 50 and GST 18 give 1000 + 50 + 180 = 1230.
                        due += (balance) * ((mFeeDueDetailsModelClass.getGstPercentage()) / 100.0);
                        // Only an entry above the due shows the warning; an entry equal to it is
                        // accepted. Text that is not a number counts as zero here.
                        double entered;
                        try {
                            entered = Double.parseDouble(v);
                        } catch (NumberFormatException e) {
                            entered = 0;
                        }
                        if (due < entered) {
                            amountVal_tv.setText("Payment amount should not be higher than balance amount.");
                            amountVal_tv.setVisibility(View.VISIBLE);
                        } else {
                            amountVal_tv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                TextView amountInfoView = (TextView) dialog.findViewById(R.id.amountInfo);
                FeeDueDetailsModelClass mFeeDueDetailsModelClass = feeGroupDetails.get(getBalPosition);
                double balance = Double.parseDouble(mFeeDueDetailsModelClass.getBalance());
                double due = 0;
                due = Double.parseDouble(mFeeDueDetailsModelClass.getBalance()) + Double.parseDouble(mFeeDueDetailsModelClass.getFineAmount());
                due += (balance) * ((mFeeDueDetailsModelClass.getGstPercentage()) / 100.0);
                // The due is shown unrounded here, while the edit box is prefilled below with the
                // value from ConvolutionMatrix.roundBalance.
                amountInfoView.setText("Fee Type : " + mFeeDueDetailsModelClass.getFeeType() +
                        "\n\nInstallment Name: " + mFeeDueDetailsModelClass.getInstallmentName() +
                        "\n\nDue Amount: " + due);
                userInput.setText("" + ConvolutionMatrix.roundBalance(String.valueOf(due)));
                // Moves the cursor to the end so typing continues after the prefilled amount.
                userInput.setSelection(userInput.getText().length());
                final TextView okButton = (TextView) dialog.findViewById(R.id.dialogOkButton);
                final TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogCancelButton);

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Zero or negative entries get the message below. A non-numeric entry
                            // throws, is caught, and leaves the dialog open.
                            if (Double.parseDouble(userInput.getText().toString()) > 0) {
                                FeeDueDetailsModelClass mFeeDueDetailsModelClass = feeGroupDetails.get(getBalPosition);

                                double balance = Double.parseDouble(mFeeDueDetailsModelClass.getBalance());
                                double due = 0;
                                due = Double.parseDouble(mFeeDueDetailsModelClass.getBalance()) + Double.parseDouble(mFeeDueDetailsModelClass.getFineAmount());
                                due += (balance) * ((mFeeDueDetailsModelClass.getGstPercentage()) / 100.0);
                                // Amounts above the due are ignored; the warning is shown by the text watcher
                                if (due < Double.parseDouble(userInput.getText().toString())) {
                                } else if (feeGroupDetails.get(getBalPosition).getFeeType().contains("Late Fee/Fine Amount")
                                        || (feeGroupDetails.get(getBalPosition).getFeeType().equalsIgnoreCase("Late Fee/Fine Amount"))) {
                                    // For late fee or fine lines the entry replaces the fine
                                    // amount; for every other fee type it replaces the balance,
                                    // below. Either way the dialog closes only after a valid save.
                                    feeGroupDetails.get(getBalPosition).setFineAmount(userInput.getText().toString());

                                    // The shared model has changed, so the outer adapter recounts
                                    // and pushes the new total to the activity.
                                    FeeDuesGroupAdapter.getInstance().getFinalAmount();
                                    dialog.dismiss();
                                } else {
                                    // The entry is the total to pay: the fine is taken first, and the
                                    // rest is the balance before GST.
                                    double entered = Double.parseDouble(userInput.getText().toString());
                                    double fine = Double.parseDouble(mFeeDueDetailsModelClass.getFineAmount());
                                    if (entered <= fine) {
                                        feeGroupDetails.get(getBalPosition).setFineAmount(String.valueOf(entered));
                                        feeGroupDetails.get(getBalPosition).setBalance("0");
                                    } else {
                                        feeGroupDetails.get(getBalPosition).setBalance(String.valueOf((entered - fine) / (1 + mFeeDueDetailsModelClass.getGstPercentage() / 100.0)));
                                    }

                                    FeeDuesGroupAdapter.getInstance().getFinalAmount();
                                    dialog.dismiss();
                                }

                            } else {
                                amountVal_tv.setText("Enter Valid Amount!");
                                amountVal_tv.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                // The dialog opens only when partial payment is allowed (flag 1) and the matching
                // installment is selected. When the flag has any other value, the tap does nothing
                // at all.
                if (feeGroupDetails.get(getBalPosition).getIsAllowPartialPayment() == 1) {
                    if (feeGroupDuesArrayList.get(position).isSelected()) {
                        dialog.show();
                    } else {
                        Toast.makeText(context, "Please Select before Edit", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // The first fee line fills the inflated views; each further line gets its own copy of the
        // row, added below, with its type, due and tag. An empty detail list leaves the layout's
        // defaults in place.
        for (int j = 0; j < feeGroupDetails.size(); j++) {
            if (j > 0) {
                View line = mInflater.inflate(R.layout.group_wise_list_item, (ViewGroup) view, false);
                ((ViewGroup) view).addView(line);
                mViewHolder = new MyViewHolder(line);
            }
            mViewHolder.ll_groupwise_fee_bal.setOnClickListener(editAmount);
            Float feeDueAmmountToBePaid = Float.parseFloat(feeGroupDetails.get(j).getAmountToBePaid());
            Float feeDueDiscount = Float.parseFloat(feeGroupDetails.get(j).getDiscount());
            Float feeDueAmmountPaid = Float.parseFloat(feeGroupDetails.get(j).getAmountPaid());
            String getFeeType = feeGroupDetails.get(j).getFeeType();
            float balance = Float.parseFloat(feeGroupDetails.get(j).getBalance());
            double due = 0;
            due = Float.parseFloat(feeGroupDetails.get(j).getBalance()) + Float.parseFloat(feeGroupDetails.get(j).getFineAmount());
            due += (balance) * ((feeGroupDetails.get(j).getGstPercentage()) / 100.0);
            mViewHolder.feeGroupWiseDueType_tv.setText(getFeeType);
            // Uses the same due formula as the dialog and formats it through
            // Utility.currencyFormat.
            mViewHolder.groupwise_feeDueBalance_tv.setText(Utility.currencyFormat(context, due));
            mViewHolder.ll_groupwise_fee_bal.setTag(j);
        }

        return view;
    }

    /**
     * The edit image is looked up but never given a listener here; the whole balance layout
     * receives the clicks.
     */
    public class MyViewHolder {
        public TextView feeGroupWiseDueType_tv, groupwise_feeDueBalance_tv;
        public ImageView group_wise_edit_amount_img;
        public LinearLayout ll_groupwise_fee_bal;

        public MyViewHolder(View view) {
            this.feeGroupWiseDueType_tv = (TextView) view.findViewById(R.id.feeGroupWiseDueType_tv);
            this.group_wise_edit_amount_img = (ImageView) view.findViewById(R.id.group_wise_edit_amount_img);
            this.groupwise_feeDueBalance_tv = (TextView) view.findViewById(R.id.groupwise_feeDueBalance_tv);
            this.ll_groupwise_fee_bal = (LinearLayout) view.findViewById(R.id.ll_groupwise_fee_bal);
        }
    }
}
