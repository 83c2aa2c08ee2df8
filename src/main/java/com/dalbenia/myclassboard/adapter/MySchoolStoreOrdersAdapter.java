/*
 * Shows a list of school store orders, one row per entry of orderList, and turns each row's
 * buttons into actions on that order. getView inflates a row once, caches its views in a
 * ViewHolder and attaches the click listeners at that time. Later binds only retag the buttons
 * with the current position and refill text and visibility, so the listeners look the order up
 * through the tag. Pay now, view items and track order start activities with order fields as
 * extras, while Cancel opens one dialog shared by all rows. A Cancel tap stores the order's sale
 * id in schoolStoreSaleId, and the dialog's OK button reads it back to call the
 * CancelSchoolStoreOrder callback.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.MySchoolStoreOrdersItemsActivity;
import com.dalbenia.myclassboard.activity.MySchoolStoreOrdersItemsToPayActivity;
import com.dalbenia.myclassboard.activity.TrackOrderActivity;
import com.dalbenia.myclassboard.interfaces.CancelSchoolStoreOrder;
import com.dalbenia.myclassboard.model.MySchoolStoreOrdersModelClass;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MySchoolStoreOrdersAdapter extends BaseAdapter {
    /**
     * Receives the stored sale id and the typed reason once the cancel dialog's OK is accepted.
     */
    private CancelSchoolStoreOrder cancelSchoolStoreOrder;
    private Context mContext;
    /**
     * Owns the cancel dialog, while mContext inflates rows, shows toasts and starts activities.
     */
    private Activity activity;
    private ArrayList<MySchoolStoreOrdersModelClass> orderList = new ArrayList<>();
    private LayoutInflater inflater;
    private Typeface fontMuseo;
    /**
     * When false, the Pay now button stays hidden even for unpaid orders, though Cancel is still
     * offered.
     */
    private boolean hasPaymentGateways;
    private Dialog mCancelDialog;
    /**
     * Sale id of the order whose Cancel was tapped; set on each Cancel tap and read when OK is
     * pressed, so the callback gets the order that opened the dialog.
     */
    private int schoolStoreSaleId;
    private EditText mReason;
    private int pos;

    public MySchoolStoreOrdersAdapter(Context mContext, Activity activity, ArrayList<MySchoolStoreOrdersModelClass> orderList, boolean hasPaymentGateways, CancelSchoolStoreOrder cancelSchoolStoreOrder) {
        this.mContext = mContext;
        this.activity = activity;
        // The caller's list itself is kept, not a copy, so the caller must call
        // notifyDataSetChanged after changing it.
        this.orderList = orderList;
        this.hasPaymentGateways = hasPaymentGateways;
        this.cancelSchoolStoreOrder = cancelSchoolStoreOrder;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
        // The dialog is built once here, so every row reuses the same dialog and reason field
        // instead of creating one per tap.
        createCancelOrder();
    }

    private void createCancelOrder() {
        // Built on the Activity passed in, since a Dialog window has to belong to an activity; its
        // views are looked up once and kept in fields.
        mCancelDialog = new Dialog(activity);
        mCancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCancelDialog.setContentView(R.layout.cancel_order_dailog);
        mCancelDialog.setCancelable(true);
        ((ImageView) mCancelDialog.findViewById(R.id.cancelImg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon only dismisses; no callback runs and schoolStoreSaleId keeps its
                // value until the next Cancel tap.
                if (mCancelDialog != null && mCancelDialog.isShowing()) {
                    mCancelDialog.dismiss();
                }
            }
        });
        mReason = (EditText) mCancelDialog.findViewById(R.id.reason);
        ((TextView) mCancelDialog.findViewById(R.id.okBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is trimmed, so input made only of spaces counts as empty and shows
                // the toast instead of cancelling.
                String reason = mReason.getText().toString().trim();
                if (reason.length() > 0) {
                    if (mCancelDialog != null && mCancelDialog.isShowing()) {
                        mCancelDialog.dismiss();
                    }
                    // Runs after the dismiss, with the id saved by the Cancel tap that opened the
                    // dialog.
                    cancelSchoolStoreOrder.cancelSchoolStoreOrder(schoolStoreSaleId, reason);
                } else {
                    Toast.makeText(mContext, "Please enter reason", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return orderList.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        pos = position;
        // Listeners and fonts are set only for a newly inflated row; a recycled row keeps its
        // listeners, which is why they read the order from the view tag rather than from the
        // position of the first bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_school_store_orders_adapter, null);
            holder.mTransactionId = (TextView) convertView.findViewById(R.id.transactionId);
            holder.mAmount = (TextView) convertView.findViewById(R.id.amount);
            holder.mDate = (TextView) convertView.findViewById(R.id.date);
            holder.mPaymentMode = (TextView) convertView.findViewById(R.id.paymentMode);
            holder.mPayNow = (TextView) convertView.findViewById(R.id.payNow);
            holder.mViewItems = (TextView) convertView.findViewById(R.id.viewItems);
            holder.mCancelOrder = (TextView) convertView.findViewById(R.id.cancelOrder);
            holder.mOrderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
            holder.mReceiptNo = (TextView) convertView.findViewById(R.id.receiptNumber);
            holder.mKitName = (TextView) convertView.findViewById(R.id.kitName);
            holder.mDeliveryAddressHeader = (TextView) convertView.findViewById(R.id.deliveryAddressHeader);
            holder.mAddressTitle = (TextView) convertView.findViewById(R.id.addressTitle);
            holder.mobileNo = (TextView) convertView.findViewById(R.id.mobileNo);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.nearestAddress = (TextView) convertView.findViewById(R.id.nearestAddress);
            holder.mTrackOrder = (TextView) convertView.findViewById(R.id.trackOrder);

            holder.mTransactionId.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mAmount.setTypeface(fontMuseo);
            holder.mDate.setTypeface(fontMuseo);
            holder.mPaymentMode.setTypeface(fontMuseo);
            holder.mOrderStatus.setTypeface(fontMuseo);
            holder.mReceiptNo.setTypeface(fontMuseo);
            holder.mKitName.setTypeface(fontMuseo);
            holder.mPayNow.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mTrackOrder.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mCancelOrder.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mViewItems.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mDeliveryAddressHeader.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mAddressTitle.setTypeface(fontMuseo);
            holder.mobileNo.setTypeface(fontMuseo);
            holder.address.setTypeface(fontMuseo);
            holder.nearestAddress.setTypeface(fontMuseo);

            holder.mCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the Integer position set at bind time; toString and parseInt turn
                    // tag 3 back into index 3 of orderList.
                    int tag = Integer.parseInt(view.getTag().toString().trim());
                    MySchoolStoreOrdersModelClass mssomc = orderList.get(tag);
                    // Clears any reason left from an earlier, unsubmitted dialog before the shared
                    // dialog is shown again.
                    mReason.setText("");
                    if (mCancelDialog != null && !mCancelDialog.isShowing()) {
                        mCancelDialog.show();
                    }
                    schoolStoreSaleId = mssomc.getSchoolStoreSaleId();
                }
            });

            holder.mPayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = Integer.parseInt(view.getTag().toString().trim());
                    MySchoolStoreOrdersModelClass mssomc = orderList.get(tag);
                    Intent toItems = new Intent(mContext, MySchoolStoreOrdersItemsToPayActivity.class);
                    // NEW_TASK lets startActivity succeed when mContext is not an Activity
                    // context.
                    toItems.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    toItems.putExtra("TransactionId", mssomc.getTransactionId());
                    // AcademicYearId is sent as a String while the other ids keep their own types,
                    // so the receiving activity must read it as a string extra.
                    toItems.putExtra("AcademicYearId", String.valueOf(mssomc.getAcademicYearId()));
                    toItems.putExtra("SaleTotal", mssomc.getSaleTotal());
                    toItems.putExtra("DeliveryCharges", mssomc.getDeliveryCharges());
                    toItems.putExtra("DeliveryChargesDisplayName", mssomc.getDeliveryChargesDisplayName());
                    toItems.putExtra("SchoolStoreSaleId", mssomc.getSchoolStoreSaleId());
                    toItems.putExtra("Date", mssomc.getDate());
                    toItems.putExtra("IsKit", mssomc.isKit());
                    mContext.startActivity(toItems);
                }
            });

            holder.mViewItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = Integer.parseInt(view.getTag().toString().trim());
                    MySchoolStoreOrdersModelClass mssomc = orderList.get(tag);
                    Intent toItems = new Intent(mContext, MySchoolStoreOrdersItemsActivity.class);
                    toItems.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    toItems.putExtra("TransactionId", mssomc.getTransactionId());
                    toItems.putExtra("ReceiptNo", mssomc.getReceiptNo());
                    toItems.putExtra("PaidDate", mssomc.getPaidDate());
                    toItems.putExtra("SaleTotal", mssomc.getSaleTotal());
                    toItems.putExtra("DeliveryCharges", mssomc.getDeliveryCharges());
                    toItems.putExtra("SchoolStoreSaleId", mssomc.getSchoolStoreSaleId());
                    toItems.putExtra("Date", mssomc.getDate());
                    // IsPaid is always true from this button, whatever the order's payment state.
                    toItems.putExtra("IsPaid", true);
                    toItems.putExtra("IsKit", mssomc.isKit());
                    mContext.startActivity(toItems);
                }
            });

            holder.mTrackOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = Integer.parseInt(view.getTag().toString().trim());
                    MySchoolStoreOrdersModelClass mssomc = orderList.get(tag);
                    Intent trackOrder = new Intent(mContext, TrackOrderActivity.class);
                    trackOrder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    trackOrder.putExtra("TransactionId", mssomc.getTransactionId());
                    trackOrder.putExtra("SchoolStoreSaleId", mssomc.getSchoolStoreSaleId());
                    mContext.startActivity(trackOrder);
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are refreshed on every bind so a recycled row's buttons point at the order now
        // shown, not the one the row was inflated for.
        holder.mPayNow.setTag(pos);
        holder.mViewItems.setTag(pos);
        holder.mCancelOrder.setTag(pos);
        holder.mTrackOrder.setTag(pos);
        MySchoolStoreOrdersModelClass mssomc = orderList.get(pos);
        holder.mTransactionId.setText(mssomc.getTransactionId());
        // The pattern keeps at most two decimals and drops trailing zeros: 1250.0 shows as Rs.1250
        // and 99.456 as Rs.99.46.
        DecimalFormat dFormat = new DecimalFormat("##.##");
        holder.mAmount.setText("Rs." + dFormat.format(mssomc.getSaleTotal()));
        holder.mDate.setText(mssomc.getDate());
        // A string equal to "null" in any case is treated like null or empty here and in the
        // checks below, so such values hide the field instead of printing the word.
        if (mssomc.getPaymentTypeText() != null && mssomc.getPaymentTypeText().length() > 0 && !mssomc.getPaymentTypeText().equalsIgnoreCase("null")) {
            holder.mPaymentMode.setVisibility(View.VISIBLE);
            holder.mPaymentMode.setText(mssomc.getPaymentTypeText());
            // Cash on delivery overrides whatever payment type text came with the order.
            if (mssomc.isCashDelivery()) {
                holder.mPaymentMode.setText("Cash On Delivery");
            }
        } else {
            // Without payment type text the field shows only for cash on delivery.
            holder.mPaymentMode.setVisibility(View.GONE);
            if (mssomc.isCashDelivery()) {
                holder.mPaymentMode.setText("Cash On Delivery");
                holder.mPaymentMode.setVisibility(View.VISIBLE);
            }
        }
        // An OrderStatusId of 0 or less marks the order as cancelled: the status reads Cancelled
        // and neither Pay now nor Cancel is offered.
        if (mssomc.getOrderStatusId() > 0) {
            if (mssomc.getOrderStatus() != null && mssomc.getOrderStatus().length() > 0 && !mssomc.getOrderStatus().equalsIgnoreCase("null")) {
                holder.mOrderStatus.setVisibility(View.VISIBLE);
                holder.mOrderStatus.setText(mssomc.getOrderStatus());
                // PaymentModeId 0 means no payment yet; for non-cash orders the status gets a
                // suffix, so status "Packed" shows as "Packed / Payment Pending".
                if (mssomc.getPaymentModeId() == 0 && !mssomc.isCashDelivery()) {
                    holder.mOrderStatus.setText(mssomc.getOrderStatus() + " / Payment Pending");
                }
            } else {
                holder.mOrderStatus.setVisibility(View.GONE);
            }
            // Unpaid orders can still be cancelled, and Pay now also needs hasPaymentGateways; any
            // nonzero PaymentModeId hides both buttons.
            if (mssomc.getPaymentModeId() == 0) {
                if (hasPaymentGateways) {
                    holder.mPayNow.setVisibility(View.VISIBLE);
                } else {
                    holder.mPayNow.setVisibility(View.GONE);
                }
                holder.mCancelOrder.setVisibility(View.VISIBLE);
            } else {
                holder.mCancelOrder.setVisibility(View.GONE);
                holder.mPayNow.setVisibility(View.GONE);
            }
        } else {
            holder.mOrderStatus.setVisibility(View.VISIBLE);
            holder.mOrderStatus.setText("Cancelled");
            holder.mCancelOrder.setVisibility(View.GONE);
            holder.mPayNow.setVisibility(View.GONE);
        }
        // Track order appears only when the order has a waybill.
        if (mssomc.getWaybill() != null && mssomc.getWaybill().length() > 0 && !mssomc.getWaybill().equalsIgnoreCase("null")) {
            holder.mTrackOrder.setVisibility(View.VISIBLE);
        } else {
            holder.mTrackOrder.setVisibility(View.GONE);
        }
        if (mssomc.getReceiptNo() != null && mssomc.getReceiptNo().length() > 0 && !mssomc.getReceiptNo().equalsIgnoreCase("null")) {
            holder.mReceiptNo.setVisibility(View.VISIBLE);
            holder.mReceiptNo.setText(mssomc.getReceiptNo());
        } else {
            holder.mReceiptNo.setVisibility(View.GONE);
        }
        // The kit name shows only for kit orders that also carry a name.
        if (mssomc.isKit()) {
            if (mssomc.getKitName() != null && mssomc.getKitName().length() > 0 && !mssomc.getKitName().equalsIgnoreCase("null")) {
                holder.mKitName.setVisibility(View.VISIBLE);
                holder.mKitName.setText(mssomc.getKitName());
            } else {
                holder.mKitName.setVisibility(View.GONE);
            }
        } else {
            holder.mKitName.setVisibility(View.GONE);
        }
        String selectedAddressTitle = mssomc.getAddressTitle();
        String selctedLocality = mssomc.getSelectedLocality();
        String selectedAddress1 = mssomc.getAddress1();
        String selectedAddress2 = mssomc.getAddress2();
        String selectedName = mssomc.getFirstName() + " " + mssomc.getLastName();
        String selectedMobileNo = mssomc.getMobileNo();
        if (selectedAddressTitle != null && selectedAddressTitle.length() > 0 && !selectedAddressTitle.equalsIgnoreCase("null")) {
            holder.mAddressTitle.setText(selectedAddressTitle);
            holder.mAddressTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mAddressTitle.setText("");
            holder.mAddressTitle.setVisibility(View.GONE);
        }

        // Name and number share one line, so first name A, last name B and number 123 give "A B -
        // 123"; the line is hidden when the number is missing even if a name exists.
        if (selectedMobileNo != null && selectedMobileNo.length() > 0 && !selectedMobileNo.equalsIgnoreCase("null")) {
            holder.mobileNo.setText(selectedName + " - " + selectedMobileNo);
            holder.mobileNo.setVisibility(View.VISIBLE);
        } else {
            holder.mobileNo.setVisibility(View.GONE);
        }
        if (selctedLocality != null && selctedLocality.length() > 0 && !selctedLocality.equalsIgnoreCase("null")) {
            // Only the part before the first comma is shown: "Sector 5, North Zone" becomes
            // "Sector 5".
            if (selctedLocality.indexOf(",") > -1) {
                selctedLocality = selctedLocality.substring(0, selctedLocality.indexOf(","));
            }
            holder.nearestAddress.setText(selctedLocality);
            holder.nearestAddress.setVisibility(View.VISIBLE);
            // The delivery address header follows the locality, shown or hidden with
            // nearestAddress rather than with the street address.
            holder.mDeliveryAddressHeader.setVisibility(View.VISIBLE);
        } else {
            holder.nearestAddress.setVisibility(View.GONE);
            holder.mDeliveryAddressHeader.setVisibility(View.GONE);
        }
        if (selectedAddress1 != null && selectedAddress1.length() > 0 && !selectedAddress1.equalsIgnoreCase("null")) {
            // Address2 is appended only when Address1 is present: "12 Main Road" and "Block B"
            // give "12 Main Road, Block B"; Address2 alone is never shown.
            if (selectedAddress2 != null && selectedAddress2.length() > 0 && !selectedAddress2.equalsIgnoreCase("null")) {
                selectedAddress1 = selectedAddress1 + ", " + selectedAddress2;
            }
            holder.address.setText(selectedAddress1);
            holder.address.setVisibility(View.VISIBLE);
        } else {
            holder.address.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Stored as the row's tag so a recycled row reuses these views without calling findViewById
     * again.
     */
    public static class ViewHolder {
        TextView mTransactionId;
        TextView mAmount;
        TextView mDate;
        TextView mPaymentMode;
        TextView mPayNow;
        TextView mViewItems;
        TextView mCancelOrder;
        TextView mOrderStatus;
        TextView mReceiptNo;
        TextView mKitName;
        TextView mDeliveryAddressHeader;
        TextView mAddressTitle;
        TextView mobileNo;
        TextView address;
        TextView nearestAddress;
        TextView mTrackOrder;
    }
}
