/*
 * Shows the school-store kit items as list or grid rows. Each row lets the user tick an item,
 * change its quantity within limits, pick a size variant from a dialog, open a detail screen, or
 * view a size chart loaded from the server. getView attaches click listeners only when it inflates
 * a new row, and it re-tags the row's views with the current position on every bind, so each
 * handler reads the position from its view's tag and works on that entry in itemList. Each model
 * keeps references to its row's widgets, so the handlers and calculatePrices write straight into
 * those widgets and then refresh the list. Size charts are loaded by a Retrofit call made after a
 * connectivity check; shoe charts chain a second call for the student's recorded shoe size.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.SchoolStoreCatItemDetailActivity;
import com.dalbenia.myclassboard.activity.SchoolStoreKitCatVendorWiseItemsActivity;
import com.dalbenia.myclassboard.activity.SchoolStoreKitCatWiseItemsActivity;
import com.dalbenia.myclassboard.model.SchoolStoreBeltSizesModel;
import com.dalbenia.myclassboard.model.SchoolStoreItemSizesModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreItemsModelClass;
import com.dalbenia.myclassboard.model.SchoolStorePantSizesModel;
import com.dalbenia.myclassboard.model.SchoolStorePinosSizesModel;
import com.dalbenia.myclassboard.model.SchoolStoreShirtSizesModel;
import com.dalbenia.myclassboard.model.SchoolStoreShoeSizeTypeModel;
import com.dalbenia.myclassboard.model.SchoolStoreSizeChartModel;
import com.dalbenia.myclassboard.model.SchoolStoreSkirtSizesModel;
import com.dalbenia.myclassboard.model.SchoolStoreStudentMeasurementsModel;
import com.dalbenia.myclassboard.model.SchoolStoreStudentShoeMeasurementsModel;
import com.dalbenia.myclassboard.model.SchoolStoreStudentUniFormMeasurementsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two dialogs are built once in the constructor and reused for every row: one for choosing a size
 * variant and one for showing a size chart. Both are created from myActivity, so the adapter must
 * not outlive that activity's window.
 */
public class SchoolStoreKitItemsAdapter extends BaseAdapter {
    private Context mContext;
    private Activity myActivity;
    /**
     * The constructor replaces this with the caller's list, so edits this adapter makes to the
     * models are seen by anyone else holding that list.
     */
    private ArrayList<SchoolStoreItemsModelClass> itemList = new ArrayList<SchoolStoreItemsModelClass>();
    private LayoutInflater inflater;
    /**
     * Set at the start of each getView call to the position being bound; the tags and the model
     * lookup later in that same call read it.
     */
    private int pos;
    private Dialog dialog = null, sizeChartDialog = null;
    private Typeface fontMuseo;
    private String from;
    private DecimalFormat df;
    private SharedPreferences sharedPreferences;
    private TransparentProgressDialog mProgressbar;
    /**
     * Read once from shared preferences in the constructor; a change to these settings only takes
     * effect in a newly built adapter.
     */
    private boolean showMRP, showItemPrice, showGST;
    /**
     * selectedPos is the index tapped in the size dialog's list, with -1 meaning nothing picked
     * yet; academicYearId is sent with the size chart request.
     */
    private int organizationId, selectedPos, academicYearId;
    private boolean isList;
    /**
     * Time of the last accepted OK tap in the size dialog, on the elapsedRealtime clock, used to
     * ignore repeat taps within one second.
     */
    private long mLastClickTime = 0;
    private ImageView mClose;
    private LinearLayout mSizeChartTL, mShoeSizeLL;
    private TextView mNoData, mShoeSize;
    private ConnectivityManager conMgr;

    /**
     * isList picks the row layout (list or grid) for every row this adapter inflates; the String
     * argument is stored in from.
     */
    public SchoolStoreKitItemsAdapter(Context context, Activity activity, ArrayList<SchoolStoreItemsModelClass> list, String s, boolean isList, int academicYearId) {
        mContext = context;
        myActivity = activity;
        itemList = list;
        from = s;
        this.isList = isList;
        this.academicYearId = academicYearId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(context);
        // Formats with at most two decimals and no trailing zeros: for example 12.50 becomes
        // "12.5" and 100.0 becomes "100".
        df = new DecimalFormat("##.##");
        sharedPreferences = Utility.getSharedPrefs(mContext);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_icon);
        showMRP = sharedPreferences.getBoolean("ShowMRP", false);
        showItemPrice = sharedPreferences.getBoolean("ShowItemPrice", false);
        showGST = sharedPreferences.getBoolean("ShowGST", false);
        // The organization id is stored as a string and parsed here, defaulting to "0" when
        // absent; a stored value that is not a number throws NumberFormatException during
        // construction.
        organizationId = Integer.parseInt(sharedPreferences.getString("orgnizationIdKey", "0"));

        // Only the title and shell are set up here; addListToDialog fills in the list and the OK
        // listener each time the dialog opens for an item.
        dialog = new Dialog(myActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.setCancelable(true);
        TextView mTitle = (TextView) dialog.findViewById(R.id.title);
        mTitle.setTypeface(fontMuseo);
        mTitle.setText("Select Size:");

        createSizeChartDialog();
    }

    /**
     * Builds the chart dialog and caches its inner views in fields, so the network callbacks can
     * clear and refill the same table, no-data label and shoe-size row on every request.
     */
    private void createSizeChartDialog() {
        sizeChartDialog = new Dialog(myActivity);
        sizeChartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sizeChartDialog.setContentView(R.layout.dialog_layout_size_chart);
        sizeChartDialog.setCancelable(true);

        mClose = (ImageView) sizeChartDialog.findViewById(R.id.close);
        mSizeChartTL = (LinearLayout) sizeChartDialog.findViewById(R.id.sizeChartTL);
        mNoData = (TextView) sizeChartDialog.findViewById(R.id.noData);
        mShoeSizeLL = (LinearLayout) sizeChartDialog.findViewById(R.id.shoeSizeLL);
        mShoeSize = (TextView) sizeChartDialog.findViewById(R.id.shoeSize);

        mClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sizeChartDialog != null && sizeChartDialog.isShowing()) {
                    sizeChartDialog.dismiss();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses the row holder when a recycled view is passed in, re-tags the clickable views with
     * the current position, links the model to the row's widgets, sets visibility from the store
     * flags and the item's own flags, fills in any implied size choice, and finally recomputes
     * prices.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        pos = position;
        // Listeners are created only for freshly inflated rows. A recycled row keeps its old
        // listeners, which is why each handler reads the position from the view's tag instead of
        // capturing it.
        if (convertView == null) {
            holder = new ViewHolder();
            if (isList) {
                convertView = inflater.inflate(R.layout.school_store_cat_wise_items_layout, null);
            } else {
                convertView = inflater.inflate(R.layout.school_store_cat_wise_items_grid_layout, null);
            }

            holder.mCatName = (TextView) convertView.findViewById(R.id.catName);
            holder.mItemName = (TextView) convertView.findViewById(R.id.itemName);
            holder.mBrandName = (TextView) convertView.findViewById(R.id.brandName);
            holder.mVendorName = (TextView) convertView.findViewById(R.id.vendorName);
            holder.mPrice = (TextView) convertView.findViewById(R.id.price);
            holder.mMRP = (TextView) convertView.findViewById(R.id.mrp);
            holder.mTotal = (TextView) convertView.findViewById(R.id.total);
            holder.mGST = (TextView) convertView.findViewById(R.id.gst);
            holder.mQuantity = (TextView) convertView.findViewById(R.id.quantity);
            holder.mSize = (TextView) convertView.findViewById(R.id.size);
            holder.mSizeChart = (TextView) convertView.findViewById(R.id.sizeChart);
            holder.mHashtric = (TextView) convertView.findViewById(R.id.hashtric);
            holder.mCheck = (ImageView) convertView.findViewById(R.id.check);
            holder.mImage = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.mMinus = (ImageView) convertView.findViewById(R.id.minus);
            holder.mPlus = (ImageView) convertView.findViewById(R.id.plus);
            holder.mSizeRL = (RelativeLayout) convertView.findViewById(R.id.sizeRL);
            holder.mImageRL = (RelativeLayout) convertView.findViewById(R.id.imageRL);

            holder.mCatName.setTypeface(fontMuseo);
            holder.mItemName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mBrandName.setTypeface(fontMuseo);
            holder.mVendorName.setTypeface(fontMuseo);
            holder.mPrice.setTypeface(fontMuseo);
            holder.mMRP.setTypeface(fontMuseo);
            holder.mTotal.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mGST.setTypeface(fontMuseo);
            holder.mQuantity.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mSizeChart.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mHashtric.setTypeface(fontMuseo, Typeface.BOLD);
            // The MRP is drawn struck through so it reads as the crossed-out list price next to
            // the actual price.
            holder.mMRP.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Brand and vendor start hidden and are shown later only when a selected size variant
            // carries a usable value.
            holder.mBrandName.setVisibility(View.GONE);
            holder.mVendorName.setVisibility(View.GONE);

            holder.mSizeChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position most recently bound to this row, and it is
                    // refreshed on every getView call.
                    int pos = Integer.parseInt(v.getTag().toString().trim());
                    SchoolStoreItemsModelClass model = itemList.get(pos);
                    String itemCatName = model.getSchoolStoreItemCategoryName();
                    int storeId = model.getSchoolStoreId();
                    int catId = model.getSchoolStoreItemCategoryId();
                    int sizeTypeId = model.getSchoolStoreSizeTypeId();
                    // The selected variant's item id is passed as the item type for the chart
                    // request; it is 0 once the tick box handler has reset the selection.
                    int itemType = model.getSelectedItemId();

                    getSchoolStoreCategorySizeChart(storeId, catId, itemCatName, sizeTypeId, itemType);
                }
            });

            holder.mCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles selection. Ticking and unticking both first clear the chosen variant
                    // and reset the quantity to the assigned quantity, so any earlier size or
                    // quantity change is discarded.
                    int pos = Integer.parseInt(v.getTag().toString().trim());
                    SchoolStoreItemsModelClass model = itemList.get(pos);
                    boolean isChecked = model.isSelected();
                    model.setSelectedItemQuantity(model.getAssignedItemQuantity());

                    model.setSelectedSize("");
                    model.setSelectedBrand("");
                    model.setSelectedVendor("");
                    model.setSelectedColour("");
                    model.setSelectedItemId(0);
                    model.setIsKitPrice(0);
                    model.setSelectedSizePrice(0);
                    model.setSelectedMrp(0);
                    model.setSelectedItemDescription("");

                    model.getmSize().setText("Select");
                    model.getmBrandName().setText("");
                    model.getmBrandName().setVisibility(View.GONE);
                    model.getmVendorName().setText("");
                    model.getmVendorName().setVisibility(View.GONE);

                    // Unticking leaves the fields cleared. Ticking an item that has exactly one
                    // size picks that size at once; with several sizes, the user must choose one
                    // through the size row.
                    if (isChecked) {
                        model.getmCheck().setImageResource(R.drawable.uncheck);
                    } else {
                        model.getmCheck().setImageResource(R.drawable.check);
                        ArrayList<SchoolStoreItemSizesModelClass> sizeList = model.getSchoolStoreItemSizes();
                        if (sizeList.size() == 1) {
                            model.setSelectedSize(sizeList.get(0).getSize());
                            model.setSelectedBrand(sizeList.get(0).getBrandName());
                            model.setSelectedVendor(sizeList.get(0).getVendorName());
                            model.setSelectedColour(sizeList.get(0).getColour());
                            model.setSelectedItemId(sizeList.get(0).getSchoolStoreItemId());
                            model.setIsKitPrice(sizeList.get(0).getIsKitPrice());
                            model.setSelectedSizePrice(sizeList.get(0).getItemPrice());
                            model.setSelectedMrp(sizeList.get(0).getMrp());
                            model.setSelectedItemDescription(sizeList.get(0).getItemDescription());

                            model.getmSize().setText(model.getSelectedSize());

                            // A brand that is null, empty or the literal text "null" hides the
                            // label rather than showing that text.
                            if (model.getSelectedBrand() != null && model.getSelectedBrand().length() > 0 && !model.getSelectedBrand().equalsIgnoreCase("null")) {
                                model.getmBrandName().setText(model.getSelectedBrand());
                                model.getmBrandName().setVisibility(View.VISIBLE);
                            } else {
                                model.getmBrandName().setVisibility(View.GONE);
                            }

                            if (model.getSelectedVendor() != null && model.getSelectedVendor().length() > 0 && !model.getSelectedVendor().equalsIgnoreCase("null")) {
                                model.getmVendorName().setText(model.getSelectedVendor());
                                model.getmVendorName().setVisibility(View.VISIBLE);
                            } else {
                                model.getmVendorName().setVisibility(View.GONE);
                            }
                        }
                    }
                    // The flip comes after the resets, so isChecked still holds the state from
                    // before the tap.
                    model.setSelected(!isChecked);

                    notifyDataSetChanged();
                    // Tells whichever item-list activity is currently open to refresh its cart
                    // badge.
                    updateCartCount();
                }
            });

            // Raises the quantity by one, up to a maximum of 19. If the item is not ticked, it is
            // ticked first. For example, with an assigned quantity of 2, tapping plus on an
            // unticked item sets it to 2 and then to 3.
            holder.mPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.parseInt(v.getTag().toString().trim());
                    SchoolStoreItemsModelClass model = itemList.get(pos);
                    boolean isChecked = model.isSelected();
                    if (!isChecked) {
                        // performClick runs the tick box handler at once, and that handler sets
                        // the quantity to the assigned quantity before it is read below.
                        model.getmCheck().performClick();
                        isChecked = true;
                    }
                    int quantity = model.getSelectedItemQuantity();
                    if (isChecked) {
                        if (quantity < 19) {
                            quantity = quantity + 1;
                            model.setSelectedItemQuantity(quantity);
                            calculatePrices(model);
                        }
                    }
                }
            });

            // Lowers the quantity by one for ticked items only. When quantity changes are allowed,
            // the floor is 1; otherwise it is the assigned quantity. For example, 3 goes to 2 and
            // then to 1, and further taps do nothing.
            holder.mMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.parseInt(v.getTag().toString().trim());
                    SchoolStoreItemsModelClass model = itemList.get(pos);
                    int i = model.getIsEnableQtyModification() == 0 ? model.getAssignedItemQuantity() : 1;
                    boolean isChecked = model.isSelected();
                    int quantity = model.getSelectedItemQuantity();
                    if (isChecked) {
                        if (quantity > i) {
                            quantity = quantity - 1;
                            model.setSelectedItemQuantity(quantity);
                            calculatePrices(model);
                        }
                    }
                }
            });

            // The size picker opens only for ticked items, so a size is always chosen on top of an
            // active selection.
            holder.mSizeRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.parseInt(v.getTag().toString().trim());
                    SchoolStoreItemsModelClass model = itemList.get(pos);
                    if (model.isSelected()) {
                        addListToDialog(model);
                    }
                }
            });

            // Opens the item detail screen. FLAG_ACTIVITY_NEW_TASK lets the start work even when
            // mContext is not an Activity.
            holder.mImageRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.parseInt(v.getTag().toString().trim());
                    SchoolStoreItemsModelClass model = itemList.get(pos);
                    Intent intent = new Intent(mContext, SchoolStoreCatItemDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ImagePath", model.getImagePath());
                    intent.putExtra("ItemName", model.getItemName());
                    intent.putExtra("SchoolStoreItemCategoryName", model.getSchoolStoreItemCategoryName());
                    // The final item price is set by calculatePrices, so this is the unit price
                    // from the most recent bind or quantity change.
                    intent.putExtra("AssignedItemPrice", model.getFinalItemPrice());
                    intent.putExtra("Mrp", model.getSelectedMrp());
                    intent.putExtra("TaxValue", model.getTaxValue());
                    intent.putExtra("TaxType", model.getTaxType());
                    intent.putExtra("TaxName", model.getTaxName());
                    intent.putExtra("AssignedItemQuantity", model.getAssignedItemQuantity());
                    mContext.startActivity(intent);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These tags are rewritten on every bind so that listeners on a recycled row act on the
        // row's current position and not the one it was first inflated for.
        holder.mMinus.setTag(pos);
        holder.mPlus.setTag(pos);
        holder.mCheck.setTag(pos);
        holder.mSizeRL.setTag(pos);
        holder.mImageRL.setTag(pos);
        holder.mSizeChart.setTag(pos);

        SchoolStoreItemsModelClass model = itemList.get(pos);
        // Storing the row widgets on the model lets the handlers and calculatePrices update the
        // row through the model. When a view is recycled, its widgets end up held by the model
        // bound most recently.
        model.setmCheck(holder.mCheck);
        model.setmGST(holder.mGST);
        model.setmPrice(holder.mPrice);
        model.setmMRP(holder.mMRP);
        model.setmQuantity(holder.mQuantity);
        model.setmTotal(holder.mTotal);
        model.setmSize(holder.mSize);
        model.setmImage(holder.mImage);
        model.setmBrandName(holder.mBrandName);
        model.setmVendorName(holder.mVendorName);

        // The size-chart link appears only for items with a positive size type;
        // getSchoolStoreSizeChart handles types 1 to 6.
        if (model.getSchoolStoreSizeTypeId() > 0) {
            holder.mSizeChart.setVisibility(View.VISIBLE);
        } else {
            holder.mSizeChart.setVisibility(View.GONE);
        }

        // The hashtric marker is shown only when the item's during-academic-year flag equals 1.
        if (model.getIsDuringAcademicYear() == 1) {
            holder.mHashtric.setVisibility(View.VISIBLE);
        } else {
            holder.mHashtric.setVisibility(View.GONE);
        }

        if (showMRP) {
            holder.mMRP.setVisibility(View.VISIBLE);
        } else {
            holder.mMRP.setVisibility(View.GONE);
        }

        // Price and total show only when item prices are enabled, and GST needs both item prices
        // and GST display to be enabled.
        if (showItemPrice) {
            holder.mPrice.setVisibility(View.VISIBLE);
            holder.mTotal.setVisibility(View.VISIBLE);

            if (showGST) {
                holder.mGST.setVisibility(View.VISIBLE);
            } else {
                holder.mGST.setVisibility(View.GONE);
            }
        } else {
            holder.mPrice.setVisibility(View.GONE);
            holder.mTotal.setVisibility(View.GONE);
            holder.mGST.setVisibility(View.GONE);
        }

        holder.mCatName.setText(model.getSchoolStoreItemCategoryName());
        holder.mItemName.setText(model.getItemName());

        // When quantity changes are not allowed, the plus and minus buttons are hidden and the
        // quantity stays at whatever the tick box or this bind set.
        if (model.getIsEnableQtyModification() == 0) {
            holder.mPlus.setVisibility(View.GONE);
            holder.mMinus.setVisibility(View.GONE);
        } else {
            holder.mPlus.setVisibility(View.VISIBLE);
            holder.mMinus.setVisibility(View.VISIBLE);
        }

        // Items that cannot be deselected are forced to the ticked state with the tick box
        // disabled, their quantity is raised to at least the assigned quantity, and a lone size is
        // chosen automatically.
        if (model.getIsEnableItemSelection() == 1) {
            holder.mCheck.setEnabled(true);
            if (model.isSelected()) {
                holder.mCheck.setImageResource(R.drawable.check);
            } else {
                holder.mCheck.setImageResource(R.drawable.uncheck);
            }
        } else {
            if (model.getSelectedItemQuantity() < model.getAssignedItemQuantity()) {
                model.setSelectedItemQuantity(model.getAssignedItemQuantity());
            }
            model.setSelected(true);
            holder.mCheck.setImageResource(R.drawable.check);
            holder.mCheck.setEnabled(false);

            ArrayList<SchoolStoreItemSizesModelClass> sizeList = model.getSchoolStoreItemSizes();
            if (sizeList.size() == 1) {
                model.setSelectedSize(sizeList.get(0).getSize());
                model.setSelectedBrand(sizeList.get(0).getBrandName());
                model.setSelectedVendor(sizeList.get(0).getVendorName());
                model.setSelectedColour(sizeList.get(0).getColour());
                model.setSelectedItemId(sizeList.get(0).getSchoolStoreItemId());
                model.setIsKitPrice(sizeList.get(0).getIsKitPrice());
                model.setSelectedSizePrice(sizeList.get(0).getItemPrice());
                model.setSelectedMrp(sizeList.get(0).getMrp());
                model.setSelectedItemDescription(sizeList.get(0).getItemDescription());
            }
        }
        // The size label shows "Select" until a size that is not blank and not the text "null" has
        // been chosen.
        if (model.getSelectedSize() != null && model.getSelectedSize().trim().length() > 0 && !model.getSelectedSize().trim().equalsIgnoreCase("null")) {
            model.getmSize().setText(model.getSelectedSize());
        } else {
            model.getmSize().setText("Select");
        }
        if (model.getSelectedBrand() != null && model.getSelectedBrand().length() > 0 && !model.getSelectedBrand().equalsIgnoreCase("null")) {
            model.getmBrandName().setText(model.getSelectedBrand());
            model.getmBrandName().setVisibility(View.VISIBLE);
        } else {
            model.getmBrandName().setVisibility(View.GONE);
        }

        if (model.getSelectedVendor() != null && model.getSelectedVendor().length() > 0 && !model.getSelectedVendor().equalsIgnoreCase("null")) {
            model.getmVendorName().setText(model.getSelectedVendor());
            model.getmVendorName().setVisibility(View.VISIBLE);
        } else {
            model.getmVendorName().setVisibility(View.GONE);
        }

        // Only gender-specific items show the size row. All other items take the first size entry
        // on every bind, overwriting any earlier pick, and have no size to choose.
        if (model.isGenderSpecific()) {
            holder.mSizeRL.setVisibility(View.VISIBLE);
        } else {
            holder.mSizeRL.setVisibility(View.GONE);
            ArrayList<SchoolStoreItemSizesModelClass> sizeList = model.getSchoolStoreItemSizes();
            if (sizeList.size() > 0) {
                model.setSelectedSize(sizeList.get(0).getSize());
                model.setSelectedBrand(sizeList.get(0).getBrandName());
                model.setSelectedVendor(sizeList.get(0).getVendorName());
                model.setSelectedColour(sizeList.get(0).getColour());
                model.setSelectedItemId(sizeList.get(0).getSchoolStoreItemId());
                model.setIsKitPrice(sizeList.get(0).getIsKitPrice());
                model.setSelectedSizePrice(sizeList.get(0).getItemPrice());
                model.setSelectedMrp(sizeList.get(0).getMrp());
                model.setSelectedItemDescription(sizeList.get(0).getItemDescription());

                model.getmSize().setText(model.getSelectedSize());
                if (model.getSelectedBrand() != null && model.getSelectedBrand().length() > 0 && !model.getSelectedBrand().equalsIgnoreCase("null")) {
                    model.getmBrandName().setText(model.getSelectedBrand());
                    model.getmBrandName().setVisibility(View.VISIBLE);
                } else {
                    model.getmBrandName().setVisibility(View.GONE);
                }
                if (model.getSelectedVendor() != null && model.getSelectedVendor().length() > 0 && !model.getSelectedVendor().equalsIgnoreCase("null")) {
                    model.getmVendorName().setText(model.getSelectedVendor());
                    model.getmVendorName().setVisibility(View.VISIBLE);
                } else {
                    model.getmVendorName().setVisibility(View.GONE);
                }
            }
        }

        // Loads the item image with Glide, falling back to the gray placeholder when the path is
        // empty or the text "null".
        String imgPath = model.getImagePath();
        if (imgPath != null && imgPath.length() > 0 && !imgPath.equalsIgnoreCase("null")) {
            Glide.with(mContext).load(imgPath).into(model.getmImage());
        } else {
            Glide.with(mContext).load(R.drawable.gray_background_theam).into(model.getmImage());
        }
        // Prices are recomputed on every bind, so the labels always reflect the model's current
        // quantity and variant.
        calculatePrices(model);

        return convertView;
    }

    /**
     * Each item-list activity exposes a static myActivity reference, which is non-null while that
     * screen is open; this refreshes both screens' cart counts.
     */
    private void updateCartCount() {
        if (SchoolStoreKitCatVendorWiseItemsActivity.myActivity != null) {
            SchoolStoreKitCatVendorWiseItemsActivity.myActivity.updateCartCount();
        }
        if (SchoolStoreKitCatWiseItemsActivity.myActivity != null) {
            SchoolStoreKitCatWiseItemsActivity.myActivity.updateCartCount();
        }
    }

    /**
     * Computes the unit price, line total and tax for one item, stores them on the model, and
     * writes the labels through the model's widget references. The quantity is the selected
     * quantity when it is positive, otherwise the assigned quantity. The size's own price replaces
     * the assigned price only when the variant is not kit-priced and that size price is positive.
     */
    private void calculatePrices(SchoolStoreItemsModelClass model) {
        int qnt = model.getAssignedItemQuantity();
        if (model.getSelectedItemQuantity() > 0) {
            qnt = model.getSelectedItemQuantity();
        }
        double price = model.getAssignedItemPrice();
        if (model.getIsKitPrice() == 0 && model.getSelectedSizePrice() > 0) {
            price = model.getSelectedSizePrice();
        }
        model.setFinalItemPrice(price);
        // For example, a quantity of 2 at 500 gives a total of 1000.
        double total = qnt * price;
        // Shown total; includes the tax when it is added on top of the price
        double grandTotal = total;

        double gst = 0;
        // Tax type 0 means no tax. Type 1 treats the tax as already included and extracts it: a
        // total of 1180 at 18 gives p = 1180 / 118 × 100 = 1000, so the GST is 180 and the shown
        // total stays 1180. Any other type adds the tax on top: 1000 at 18 gives a GST of 180 and
        // a shown total of 1180.
        if (model.getTaxType() != 0) {
            if (model.getTaxType() == 1) {
                double p = model.getTaxValue() > 0 ? total / (100 + model.getTaxValue()) * 100 : total;
                gst = total - p;
            } else {
                gst = model.getTaxValue() > 0 ? total * model.getTaxValue() / 100 : 0;
                grandTotal = total + gst;
            }
        }

        // The model keeps the quantity times price, not the shown grand total, so added-on tax is
        // stored only in the GST field.
        model.setTotal(total);
        model.setGst(gst);

        model.getmQuantity().setText(String.valueOf(qnt));
        model.getmPrice().setText("Rs." + df.format(price));

        model.getmMRP().setText("Rs." + df.format(model.getSelectedMrp()));
        model.getmTotal().setText("Rs." + df.format(grandTotal));

        String name = "GST";
        // The tax label uses the item's own tax name when it has one and otherwise falls back to
        // "GST".
        if (Utility.isStringHasValue(model.getTaxName())) {
            name = model.getTaxName();
        }
        model.getmGST().setText(name + ": Rs." + df.format(gst));
        // The struck-through MRP appears only when MRP display is on and the MRP is above the
        // price actually charged.
        if (showMRP) {
            if (model.getSelectedMrp() > price) {
                model.getmMRP().setVisibility(View.VISIBLE);
            } else {
                model.getmMRP().setVisibility(View.GONE);
            }
        } else {
            model.getmMRP().setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    /**
     * Opens the size picker for one item. It starts with no pick, and it wires the dialog only
     * when the dialog is not already open, replacing the OK listener so that it captures this item
     * and its size list.
     */
    private void addListToDialog(final SchoolStoreItemsModelClass model) {
        selectedPos = -1;
        final ArrayList<SchoolStoreItemSizesModelClass> sizeList = model.getSchoolStoreItemSizes();

        if (!dialog.isShowing()) {
            TextView mOk = (TextView) dialog.findViewById(R.id.ok);
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on OK within one second of the last accepted tap are ignored.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // If no size was tapped and none was preselected, OK leaves the current
                    // variant unchanged and only recomputes and closes.
                    if (selectedPos > -1) {
                        model.setSelectedSize(sizeList.get(selectedPos).getSize());
                        model.setSelectedBrand(sizeList.get(selectedPos).getBrandName());
                        model.setSelectedVendor(sizeList.get(selectedPos).getVendorName());
                        model.setSelectedColour(sizeList.get(selectedPos).getColour());
                        model.setSelectedItemId(sizeList.get(selectedPos).getSchoolStoreItemId());
                        model.setIsKitPrice(sizeList.get(selectedPos).getIsKitPrice());
                        model.setSelectedSizePrice(sizeList.get(selectedPos).getItemPrice());
                        model.setSelectedMrp(sizeList.get(selectedPos).getMrp());
                        model.setSelectedItemDescription(sizeList.get(selectedPos).getItemDescription());

                        model.getmSize().setText(model.getSelectedSize());
                        if (model.getSelectedBrand() != null && model.getSelectedBrand().length() > 0 && !model.getSelectedBrand().equalsIgnoreCase("null")) {
                            model.getmBrandName().setText(model.getSelectedBrand());
                            model.getmBrandName().setVisibility(View.VISIBLE);
                        } else {
                            model.getmBrandName().setVisibility(View.GONE);
                        }
                        if (model.getSelectedVendor() != null && model.getSelectedVendor().length() > 0 && !model.getSelectedVendor().equalsIgnoreCase("null")) {
                            model.getmVendorName().setText(model.getSelectedVendor());
                            model.getmVendorName().setVisibility(View.VISIBLE);
                        } else {
                            model.getmVendorName().setVisibility(View.GONE);
                        }
                    }
                    calculatePrices(model);
                    notifyDataSetChanged();
                    dialog.dismiss();
                }
            });

            ListView lv = (ListView) dialog.findViewById(R.id.listView);
            lv.setOnItemClickListener(new ListView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedPos = position;
                }
            });
            // ArrayAdapter shows each size entry using its toString text in the given row layout.
            lv.setAdapter(new ArrayAdapter<SchoolStoreItemSizesModelClass>(mContext, R.layout.size_specific_item_layout, sizeList));

            // Preselects the row whose size matches the current choice, ignoring case, and records
            // it in the field. If nothing matches, row 0 is shown checked while the field stays at
            // -1.
            if (model.getSelectedSize() != null && model.getSelectedSize().length() > 0) {
                int selectedPos = 0;
                for (int i = 0; i < sizeList.size(); i++) {
                    if (model.getSelectedSize().equalsIgnoreCase(sizeList.get(i).getSize())) {
                        selectedPos = i;
                        this.selectedPos = i;
                        break;
                    }
                }
                lv.setItemChecked(selectedPos, true);
            }
            // An item with no sizes gets a toast instead of an empty dialog.
            if (sizeList.size() > 0) {
                dialog.show();
            } else {
                Toast.makeText(mContext, "Size not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; it is stored as the row
     * view's tag.
     */
    public static class ViewHolder {
        TextView mCatName, mItemName, mPrice, mMRP, mQuantity, mTotal, mSize, mSizeChart, mHashtric, mGST, mVendorName, mBrandName;
        RelativeLayout mSizeRL, mImageRL;
        ImageView mImage, mCheck, mMinus, mPlus;
    }

    /**
     * The chart request is made only when an active network is both available and connected;
     * otherwise a short toast is shown.
     */
    private void getSchoolStoreCategorySizeChart(int schoolStoreId, int schoolStoreItemCategoryId, String categoryVal, int sizeType, int itemType) {
        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreSizeChart(schoolStoreId, schoolStoreItemCategoryId, categoryVal, sizeType, itemType);
        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress overlay, then requests the size chart asynchronously. Both callbacks
     * dismiss the overlay before doing anything else.
     */
    private void getSchoolStoreSizeChart(int schoolStoreId, int schoolStoreItemCategoryId, String categoryVal, final int sizeType, int itemType) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface service = ApiClient.getClient1(mContext).create(ApiInterface.class);
        Call<SchoolStoreSizeChartModel> call;
        // The request is keyed by organization, academic year, store, item category and the
        // selected item id.
        call = service.GetSchoolStoreCategorySizeChart(organizationId, academicYearId, schoolStoreId, schoolStoreItemCategoryId, itemType, "YOUR_API_TOKEN");

        call.enqueue(new Callback<SchoolStoreSizeChartModel>() {
            @Override
            public void onResponse(Call<SchoolStoreSizeChartModel> call, Response<SchoolStoreSizeChartModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    SchoolStoreSizeChartModel model = response.body();

                    // Hides and clears the chart views before filling them, so data from a
                    // previous item never stays on screen.
                    mSizeChartTL.setVisibility(View.GONE);
                    mNoData.setVisibility(View.GONE);
                    mShoeSizeLL.setVisibility(View.GONE);
                    mSizeChartTL.removeAllViews();

                    // Size types 1 to 6 each pick a different chart list from the response and
                    // pass it to a Utility helper along with the cached views and the dialog. Type
                    // 4 (shoes) first fetches the student's measurements, and any other value
                    // calls no helper at all.
                    if (sizeType == 1) {
                        ArrayList<SchoolStoreShirtSizesModel> list = model.getShirtSizeChart();
                        Utility.showShirtSizeChart(mContext, list, mSizeChartTL, mNoData, sizeChartDialog);
                    } else if (sizeType == 2) {
                        ArrayList<SchoolStoreSkirtSizesModel> list = model.getSkirtSizeChart();
                        Utility.showSkirtSizeChart(mContext, list, mSizeChartTL, mNoData, sizeChartDialog);
                    } else if (sizeType == 3) {
                        ArrayList<SchoolStorePantSizesModel> list = model.getPantSizeChart();
                        Utility.showPantSizeChart(mContext, list, mSizeChartTL, mNoData, sizeChartDialog);
                    } else if (sizeType == 4) {
                        ArrayList<SchoolStoreShoeSizeTypeModel> list = model.getShoeSizeChart();
                        getSchoolStoreStudentBaseLine(list);
                    } else if (sizeType == 5) {
                        ArrayList<SchoolStorePinosSizesModel> list = model.getPinosSizeChart();
                        Utility.showPinosSizeChart(mContext, list, mSizeChartTL, mNoData, sizeChartDialog);
                    } else if (sizeType == 6) {
                        ArrayList<SchoolStoreBeltSizesModel> list = model.getBeltSizeChart();
                        Utility.showBeltSizeChart(mContext, list, mSizeChartTL, mNoData, sizeChartDialog);
                    }


                } else {
                    // A response with no body is handled the same way as a failed call, with the
                    // shared alert dialog.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<SchoolStoreSizeChartModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Runs the same connectivity check before the second, shoe-measurement request, but shows a
     * long toast on failure.
     */
    private void getSchoolStoreStudentBaseLine(ArrayList<SchoolStoreShoeSizeTypeModel> shoeSizeList) {
        ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn.getActiveNetworkInfo() != null && conn.getActiveNetworkInfo().isAvailable() && conn.getActiveNetworkInfo().isConnected()) {
            getStudentBaseLine(shoeSizeList);
        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the student's recorded measurements using the enrollment id from preferences (which
     * defaults to "0"), then shows the shoe chart that the earlier request returned.
     */
    private void getStudentBaseLine(final ArrayList<SchoolStoreShoeSizeTypeModel> shoeSizeList) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface service = ApiClient.getClient1(mContext).create(ApiInterface.class);
        SharedPreferences sharedPreferences = Utility.getSharedPrefs(mContext);
        Call<SchoolStoreStudentMeasurementsModel> call;
        String id = sharedPreferences.getString("studentEnrollmentIdKey", "0");
        call = service.GetSchoolStoreStudentBaseLine(Integer.parseInt(id), "YOUR_API_TOKEN");
        call.enqueue(new Callback<SchoolStoreStudentMeasurementsModel>() {
            @Override
            public void onResponse(Call<SchoolStoreStudentMeasurementsModel> call, Response<SchoolStoreStudentMeasurementsModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    SchoolStoreStudentMeasurementsModel model = response.body();
                    ArrayList<SchoolStoreStudentUniFormMeasurementsModel> uniformList = model.getUniformMeasurements();
                    ArrayList<SchoolStoreStudentShoeMeasurementsModel> shoeList = model.getShoeMeasurements();
                    if (uniformList.size() > 0) {
                        SchoolStoreStudentUniFormMeasurementsModel forModel = uniformList.get(0);
                    }
                    // Only the first shoe measurement is used; its size in inches is shown with
                    // its date in parentheses when the value is usable, and the row is hidden
                    // otherwise.
                    if (shoeList.size() > 0) {
                        SchoolStoreStudentShoeMeasurementsModel shoeModel = shoeList.get(0);

                        if (shoeModel.getShoeSizeInINCHES() != null && shoeModel.getShoeSizeInINCHES().length() > 0 && !shoeModel.getShoeSizeInINCHES().equalsIgnoreCase("null")) {
                            mShoeSizeLL.setVisibility(View.VISIBLE);
                            mShoeSize.setText(shoeModel.getShoeSizeInINCHES() + " (" + shoeModel.getDate() + ")");
                        } else {
                            mShoeSizeLL.setVisibility(View.GONE);
                        }
                    }
                    // The shoe chart is shown whether or not a measurement was found, so the chart
                    // itself depends only on the first response.
                    Utility.showShoeSizeChart(mContext, shoeSizeList, mSizeChartTL, mNoData, sizeChartDialog);
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<SchoolStoreStudentMeasurementsModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }
}
