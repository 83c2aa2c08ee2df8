/*
 * Renders a list or grid of school-store items and lets the user pick a colour and size variant,
 * change its quantity and add it to the cart. getView binds each row's views into its model, then
 * resolves the colour and then the size, and ends in calculatePrices, which fills the price, MRP,
 * tax and total labels. Cart changes go through a chain of calls: check the network, save the
 * quantity to the server, fetch the whole cart again, store it as JSON in cartItems, then mark the
 * row as in the cart or not. The size-chart link fetches a chart for the item's size type, and for
 * shoes it first fetches the student's measurements. One selection dialog, one size-chart dialog
 * and one progress dialog are built once and shared by every row.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.SchoolStoreIndividualItemCatsActivity;
import com.dalbenia.myclassboard.activity.SchoolStoreIndividualItemDetailActivity;
import com.dalbenia.myclassboard.model.SchoolStoreBeltSizesModel;
import com.dalbenia.myclassboard.model.SchoolStoreCartItemsModel;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemColoursModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemSizesModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemsModelClass;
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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter whose rows write back into their item models; the models keep references to the row
 * views so later methods and network callbacks can update the labels without a fresh getView pass.
 */
public class SchoolStoreIndividualItemsAdapter extends BaseAdapter {

    private Context mContext;
    private Activity myActivity;
    private ArrayList<SchoolStoreIndividualItemsModelClass> itemList = new ArrayList<>();
    /**
     * Chooses the row layout: true inflates the list layout, false the grid layout; both must
     * contain the same view ids because the holder looks up one set of ids.
     */
    private boolean isList;
    private LayoutInflater inflater;
    /**
     * Both dialogs are created once in the constructor and reused; the selection dialog serves
     * both the size picker and the colour picker, which swap its header, OK handler and list
     * adapter each time they open it.
     */
    private Dialog dialog = null, sizeChartDialog = null;
    private Typeface fontMuseo;
    private DecimalFormat df;
    /**
     * JSON array of the server cart, starting with the value handed to the constructor and
     * replaced after every cart fetch; checkItemSelectedOrNot parses it each time to decide
     * whether a row shows "add to cart" or the quantity controls.
     */
    private String cartItems = "[]";
    private TextView mHeader, mNoData, mShoeSize;
    private LinearLayout mSizeChartTL, mShoeSizeLL;
    private ImageView mClose;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    /**
     * pos is the position being bound in the current getView call; selectedPos is the row picked
     * in the open selection dialog, with -1 meaning nothing picked yet, and it is shared by the
     * size and colour pickers.
     */
    private int academicYearId, pos, organizationId, studentEnrollmentId, selectedPos, prevSelectedItemId;
    private SharedPreferences sharedPreferences;
    private String studentGUID;
    /**
     * Time of the last accepted OK tap in the selection dialog, compared against
     * SystemClock.elapsedRealtime to ignore taps within one second of each other.
     */
    private long mLastClickTime = 0;

    /**
     * Student and organisation ids are read once from shared preferences here; Integer.parseInt
     * throws NumberFormatException if a stored id is not numeric, and a missing key gives 0.
     */
    public SchoolStoreIndividualItemsAdapter(Context mContext, Activity myActivity, ArrayList<SchoolStoreIndividualItemsModelClass> itemList, boolean isList, int academicYearId, String cartItems) {
        this.mContext = mContext;
        this.myActivity = myActivity;
        this.itemList = itemList;
        this.isList = isList;
        this.academicYearId = academicYearId;
        this.cartItems = cartItems;

        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
        // Formats amounts with at most two decimals and drops trailing zeros, so 1180.0 prints as
        // "1180" and 12.5 as "12.5"; DecimalFormat rounds half-even by default.
        df = new DecimalFormat("##.##");
        sharedPreferences = Utility.getSharedPrefs(mContext);
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.progress_icon);
        studentGUID = sharedPreferences.getString("StudentGUID", "");
        organizationId = Integer.parseInt(sharedPreferences.getString("orgnizationIdKey", "0"));
        studentEnrollmentId = Integer.parseInt(sharedPreferences.getString("studentEnrollmentIdKey", "0"));

        // The selection dialog must exist before any row is clicked, because addSizeListToDialog
        // and addColourListToDialog only reconfigure it and never create it.
        dialog = new Dialog(myActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_any_one);
        dialog.setCancelable(true);
        mHeader = dialog.findViewById(R.id.header);
        mHeader.setTypeface(fontMuseo);

        createSizeChartDialog();
    }

    /**
     * Builds the size-chart dialog and keeps references to its table, no-data label and shoe-size
     * views; getSchoolStoreSizeChart and the Utility chart helpers fill these and show the dialog.
     */
    private void createSizeChartDialog() {
        sizeChartDialog = new Dialog(myActivity);
        sizeChartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sizeChartDialog.setContentView(R.layout.dialog_size_chart);
        sizeChartDialog.setCancelable(true);
        mClose = sizeChartDialog.findViewById(R.id.img_close);
        mSizeChartTL = sizeChartDialog.findViewById(R.id.tl_size_chart);
        mNoData = sizeChartDialog.findViewById(R.id.noDataAlert);
        mShoeSizeLL = sizeChartDialog.findViewById(R.id.shoeSizeLL);
        mShoeSize = sizeChartDialog.findViewById(R.id.txt_shoe_size);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Listeners are attached only when a row view is first inflated; a recycled view keeps them
     * and only gets new position tags, so every handler looks up its item through the clicked
     * view's tag and not through a captured position.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // pos is overwritten on every bind, so it is only meaningful for the rest of this call and
        // not inside the click handlers.
        this.pos = position;

        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();

            if (isList) {
                view = inflater.inflate(R.layout.school_store_individual_item_list, null);
            } else {
                view = inflater.inflate(R.layout.school_store_individual_item_grid, null);
            }

            holder.mBrandName = view.findViewById(R.id.txt_brand_name);
            holder.mItemName = view.findViewById(R.id.txt_item_name);
            holder.mPrice = view.findViewById(R.id.txt_price);
            holder.mMRP = view.findViewById(R.id.txt_mrp);
            holder.mTotal = view.findViewById(R.id.txt_total);
            holder.mGST = view.findViewById(R.id.txt_gst);
            holder.mQuantity = view.findViewById(R.id.txt_item_quantity);
            holder.mColour = view.findViewById(R.id.txt_item_colour);
            holder.mSize = view.findViewById(R.id.txt_item_size);
            holder.mSizeChart = view.findViewById(R.id.txt_size_chart);
            holder.mAddToCart = view.findViewById(R.id.txt_add_to_cart);
            holder.mImage = view.findViewById(R.id.img_item);
            holder.mMinus = view.findViewById(R.id.img_minus);
            holder.mPlus = view.findViewById(R.id.img_plus);
            holder.mSizeRL = view.findViewById(R.id.rl_size);
            holder.mColourRL = view.findViewById(R.id.rl_colour);
            holder.mImageRL = view.findViewById(R.id.rl_image);
            holder.mQuantityRL = view.findViewById(R.id.rl_quantity);

            holder.mBrandName.setTypeface(fontMuseo);
            holder.mItemName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mPrice.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mMRP.setTypeface(fontMuseo);
            holder.mTotal.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mGST.setTypeface(fontMuseo);
            holder.mQuantity.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mSizeChart.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mAddToCart.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mSize.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mColour.setTypeface(fontMuseo, Typeface.BOLD);

            // Strikes through the MRP so it reads as the original price beside the selling price.
            holder.mMRP.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Default state for a new row is "add to cart" with quantity, total and tax hidden;
            // checkItemSelectedOrNot switches to the quantity controls when the selected variant
            // is found in the cart.
            holder.mAddToCart.setVisibility(View.VISIBLE);
            holder.mQuantityRL.setVisibility(View.GONE);
            holder.mTotal.setVisibility(View.GONE);
            holder.mGST.setVisibility(View.GONE);

            holder.mSizeChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the Integer position set at the end of getView; it is turned into
                    // a string and parsed back to an int to index itemList.
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass itemsClass = itemList.get(position);
                    String itemCatName = itemsClass.getSchoolStoreItemCategoryName();
                    int storeId = itemsClass.getSchoolStoreId();
                    int catId = itemsClass.getSchoolStoreItemCategoryId();
                    int sizeId = itemsClass.getSchoolStoreSizeTypeId();
                    // The selected item id comes from the chosen size variant (set in
                    // onSizeSelected), so the chart request targets the variant currently shown.
                    int itemId = itemsClass.getSelectedItemId();
                    getSchoolStoreCategorySizeChart(storeId, catId, itemCatName, sizeId, itemId);
                }
            });

            holder.mAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass itemsClass = itemList.get(position);
                    // Adding to the cart starts at the assigned quantity: the model's selected
                    // quantity is set to it and the same number is sent to the server.
                    int quantity = itemsClass.getAssignedItemQuantity();
                    itemsClass.setSelectedItemQuantity(quantity);
                    notifyDataSetChanged();
                    saveSchoolStoreCartItems(itemsClass, quantity);
                }
            });

            holder.mPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass itemsClass = itemList.get(position);
                    int quantity = itemsClass.getSelectedItemQuantity();
                    // Caps the quantity at 19: only values 0 to 18 are incremented, so a tap at 19
                    // saves nothing and only rebinds.
                    if (quantity < 19) {
                        quantity = quantity + 1;
                        itemsClass.setSelectedItemQuantity(quantity);
                        calculatePrices(itemsClass);
                        saveSchoolStoreCartItems(itemsClass, quantity);
                    }
                    notifyDataSetChanged();
                }
            });

            holder.mMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass itemsClass = itemList.get(position);
                    int quantity = itemsClass.getSelectedItemQuantity();
                    // At quantity 1 the new value is 0, the label falls back to the assigned
                    // quantity, but 0 is still what gets sent to the server; the cart is then
                    // refetched and the row re-checked against it.
                    quantity = quantity - 1;
                    if(quantity == 0) {
                        itemsClass.setSelectedItemQuantity(itemsClass.getAssignedItemQuantity());
                    } else {
                        itemsClass.setSelectedItemQuantity(quantity);
                    }
                    calculatePrices(itemsClass);
                    notifyDataSetChanged();
                    saveSchoolStoreCartItems(itemsClass, quantity);
                }
            });

            holder.mSizeRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass itemsClass = itemList.get(position);
                    addSizeListToDialog(itemsClass);
                }
            });

            holder.mColourRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass itemsClass = itemList.get(position);
                    addColourListToDialog(itemsClass);
                }
            });

            holder.mImageRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass itemsClass = itemList.get(position);
                    Intent detailIntent = new Intent(mContext, SchoolStoreIndividualItemDetailActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity context.
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The model is sent to the detail screen as a Serializable extra, so the cast
                    // requires the model class to implement Serializable.
                    detailIntent.putExtra("ItemsModel", (Serializable) itemsClass);
                    mContext.startActivity(detailIntent);
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Tags are refreshed on every bind, including recycled views, so each handler resolves the
        // row now shown rather than the one the view was first inflated for.
        holder.mMinus.setTag(pos);
        holder.mPlus.setTag(pos);
        holder.mAddToCart.setTag(pos);
        holder.mSizeRL.setTag(pos);
        holder.mColourRL.setTag(pos);
        holder.mImageRL.setTag(pos);
        holder.mSizeChart.setTag(pos);

        SchoolStoreIndividualItemsModelClass itemsModelClass = itemList.get(pos);
        // Hands this row's views to the model; onColourSelected, onSizeSelected,
        // checkItemSelectedOrNot and calculatePrices all write through these references, including
        // from network callbacks after the list has scrolled.
        itemsModelClass.setmAddToCart(holder.mAddToCart);
        itemsModelClass.setmQuantityRL(holder.mQuantityRL);
        itemsModelClass.setmGST(holder.mGST);
        itemsModelClass.setmPrice(holder.mPrice);
        itemsModelClass.setmMRP(holder.mMRP);
        itemsModelClass.setmQuantity(holder.mQuantity);
        itemsModelClass.setmTotal(holder.mTotal);
        itemsModelClass.setmSize(holder.mSize);
        itemsModelClass.setmColour(holder.mColour);
        itemsModelClass.setmSizeRL(holder.mSizeRL);
        itemsModelClass.setmColourRL(holder.mColourRL);
        itemsModelClass.setmBrandName(holder.mBrandName);
        itemsModelClass.setmImage(holder.mImage);

        // The size-chart link is shown only for items with a positive size type id, matching the
        // ids handled in getSchoolStoreSizeChart.
        if(itemsModelClass.getSchoolStoreSizeTypeId() > 0) {
            holder.mSizeChart.setVisibility(View.VISIBLE);
        } else {
            holder.mSizeChart.setVisibility(View.GONE);
        }
        holder.mItemName.setText(itemsModelClass.getItemName());

        String colour = itemsModelClass.getSelectedColour();
        boolean colorSelected = false;

        // Colour & Size assigning
        ArrayList<SchoolStoreIndividualItemColoursModelClass> coloursList = itemsModelClass.getSchoolStoreItemColours();
        if(coloursList.size() > 0) {
            itemsModelClass.getmColourRL().setVisibility(View.VISIBLE);
        } else {
            itemsModelClass.getmColourRL().setVisibility(View.GONE);
        }
        // Keeps an earlier colour if it still appears in the item's colour list (compared
        // case-insensitively); otherwise, or with no earlier colour, the first colour is used.
        // With an empty colour list no colour or size is resolved for the row.
        if(colour != null && colour.trim().length() > 0) {
            for(SchoolStoreIndividualItemColoursModelClass coloursModels : coloursList) {
                String colouring = coloursModels.getColour();
                if(colour.equalsIgnoreCase(colouring)) {
                    colorSelected = true;
                    onColourSelected(coloursList.size(), coloursModels, itemsModelClass);
                    break;
                }
            }
            if(colorSelected == false && coloursList.size() > 0) {
                SchoolStoreIndividualItemColoursModelClass colorsModel = coloursList.get(0); // if not selected then selecting first item
                onColourSelected(coloursList.size(), colorsModel, itemsModelClass);
            }
        } else if(coloursList.size() > 0) {
            SchoolStoreIndividualItemColoursModelClass colorsModel = coloursList.get(0); // if not selected then selecting first item
            onColourSelected(coloursList.size(), colorsModel, itemsModelClass);
        }
        // Runs after the colour and size have been resolved so the labels use the chosen variant's
        // price, MRP and tax; rows with no colours are priced from whatever the model already
        // holds.
        calculatePrices(itemsModelClass);
        return view;
    }

    /**
     * Applies a colour and then resolves a size from that colour's own size list, keeping the
     * current size when it exists under the new colour and otherwise taking the first one;
     * choosing a colour can therefore change the variant id and price.
     */
    private void onColourSelected(int colorsListSize, SchoolStoreIndividualItemColoursModelClass coloursModels, SchoolStoreIndividualItemsModelClass itemsModelClass) {
        itemsModelClass.setSelectedColour(coloursModels.getColour());
        itemsModelClass.getmColour().setText(itemsModelClass.getSelectedColour());

        ArrayList<SchoolStoreIndividualItemSizesModelClass> sizeList = coloursModels.getSchoolStoreItemSizes();
        if(sizeList.size() > 0) {
            itemsModelClass.getmSizeRL().setVisibility(View.VISIBLE);
        } else {
            itemsModelClass.getmSizeRL().setVisibility(View.GONE);
        }

        String size = itemsModelClass.getSelectedSize();
        boolean sizeSelected = false;
        if(size != null && size.trim().length() > 0) {
            for (SchoolStoreIndividualItemSizesModelClass sizes : sizeList) {
                String sizeValue = sizes.getSize();
                if (size.equalsIgnoreCase(sizeValue)) {
                    sizeSelected = true;
                    onSizeSelected(sizeList.size(), sizes, itemsModelClass);
                    break;
                }
            }
            if(sizeSelected == false && sizeList.size() > 0) {
                SchoolStoreIndividualItemSizesModelClass sizes = sizeList.get(0); // if not selected then selecting first item
                onSizeSelected(sizeList.size(), sizes, itemsModelClass);
            }
        } else if(sizeList.size() > 0) {
            SchoolStoreIndividualItemSizesModelClass sizes = sizeList.get(0); // if not selected then selecting first item
            onSizeSelected(sizeList.size(), sizes, itemsModelClass);
        }
        String colourValue = itemsModelClass.getSelectedColour();
        // With exactly one colour and a blank colour name there is nothing to choose, so the
        // colour row is hidden; in every other case it is shown.
        if(colorsListSize == 1 && (colourValue == null || colourValue.trim().length() == 0)) {
            itemsModelClass.getmColourRL().setVisibility(View.GONE);
        } else{
            itemsModelClass.getmColourRL().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the chosen variant's item id, price, MRP, tax fields and image path into the model,
     * updates the brand and image views, and ends by checking the cart for this exact variant.
     */
    private void onSizeSelected(int size, SchoolStoreIndividualItemSizesModelClass sizes, SchoolStoreIndividualItemsModelClass itemsModelClass) {
        itemsModelClass.setSelectedSize(sizes.getSize());
        itemsModelClass.setSelectedItemId(sizes.getSchoolStoreItemId()); // Overriding actual ItemId to set selected ItemId
        itemsModelClass.setSelectedSizePrice(sizes.getItemPrice());
        itemsModelClass.setSelectedSizeMrp(sizes.getMrp());
        itemsModelClass.setSelectedSizeTaxValue(sizes.getTaxValue());
        itemsModelClass.setSelectedSizeTaxType(sizes.getTaxType());
        itemsModelClass.setSelectedSizeTaxName(sizes.getTaxName());
        itemsModelClass.setSelectedSizeImagePath(sizes.getImagePath());
        itemsModelClass.getmSize().setText(itemsModelClass.getSelectedSize());

        String brandName = sizes.getBrandName();
        // The brand is hidden when empty, null or the literal text "null".
        if(brandName != null && brandName.length() > 0 && !brandName.equalsIgnoreCase("null")) {
            itemsModelClass.getmBrandName().setText(brandName);
            itemsModelClass.getmBrandName().setVisibility(View.VISIBLE);
        } else {
            itemsModelClass.getmBrandName().setVisibility(View.GONE);
        }

        String imagePath = sizes.getImagePath();
        if(imagePath != null && imagePath.length() > 0 && !imagePath.equalsIgnoreCase("null")) {
            Glide.with(mContext).load(imagePath).into(itemsModelClass.getmImage());
        } else {
            // Clearing cancels any Glide load still pending for this recycled ImageView, so a late
            // result cannot replace the default image.
            Glide.with(mContext).clear(itemsModelClass.getmImage());
            itemsModelClass.getmImage().setImageResource(R.drawable.items_default_image);
        }
        String sizeValue = itemsModelClass.getSelectedSize();
        // Same rule as for colours: a single size with a blank name hides the size row.
        if(size == 1 && (sizeValue == null || sizeValue.trim().length() == 0)) {
            itemsModelClass.getmSizeRL().setVisibility(View.GONE);
        } else{
            itemsModelClass.getmSizeRL().setVisibility(View.VISIBLE);
        }
        checkItemSelectedOrNot(itemsModelClass);
    }

    /**
     * Looks for the current variant in the cart JSON and switches the row between "add to cart"
     * and the quantity controls; a missing key in any cart entry throws JSONException, which
     * leaves the row's visibility and prices as they were.
     */
    private void checkItemSelectedOrNot(SchoolStoreIndividualItemsModelClass itemsModelClass) {
        boolean isSelected = false;
        try {
            JSONArray currentArray = new JSONArray(cartItems);
            for (int i = 0; i < currentArray.length(); i++) {
                JSONObject currentObj = currentArray.getJSONObject(i);
                String itemName = currentObj.getString("ItemName");
                String itemSize = currentObj.getString("Size");
                String itemColour = currentObj.getString("Colour");
                int itemId = currentObj.getInt("ItemId");
                if (itemsModelClass.getItemName().equalsIgnoreCase(itemName) &&
                        itemsModelClass.getSelectedSize().equalsIgnoreCase(itemSize) &&
                        itemsModelClass.getSelectedColour().equalsIgnoreCase(itemColour) &&
                        itemsModelClass.getSelectedItemId() == itemId) { // Match item based on ItemName, Size, Colour & ItemId
                    // The cart's quantity replaces the local one, so after a save and refetch the
                    // row shows what the server stored.
                    itemsModelClass.setSelectedItemQuantity(currentObj.getInt("Quantity"));
                    isSelected = true;
                    break;
                }
            }
            if(isSelected == true) { // Display Quantity if the item is matched
                itemsModelClass.getmAddToCart().setVisibility(View.GONE);
                itemsModelClass.getmQuantityRL().setVisibility(View.VISIBLE);
                itemsModelClass.getmTotal().setVisibility(View.VISIBLE);
            } else {
                itemsModelClass.getmAddToCart().setVisibility(View.VISIBLE);
                itemsModelClass.getmQuantityRL().setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the total's space in the layout while the item
                // is not in the cart.
                itemsModelClass.getmTotal().setVisibility(View.INVISIBLE);
            }
            calculatePrices(itemsModelClass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateCartCount(int cartCount) {
        // The activity exposes a static instance; it is checked for null so a cart refresh while
        // that screen is not alive does not crash.
        if(SchoolStoreIndividualItemCatsActivity.instance != null) {
            SchoolStoreIndividualItemCatsActivity.instance.updateCartCount(cartCount);
        }
    }

    /**
     * Called from getView, the size path, the cart check, the quantity buttons and the dialog OK
     * handlers, so the labels are recomputed from the model after every change.
     */
    private void calculatePrices(SchoolStoreIndividualItemsModelClass itemsModelClass) {
        // This is main method to calculate Prices and sets the values to Views
        int quantity = itemsModelClass.getAssignedItemQuantity();
        // Uses the selected quantity when it is positive and falls back to the assigned quantity
        // otherwise, e.g. selected 0 and assigned 2 gives 2.
        if(itemsModelClass.getSelectedItemQuantity() > 0) {
            quantity = itemsModelClass.getSelectedItemQuantity();
        }
        double itemPrice = itemsModelClass.getSelectedSizePrice();
        if(itemsModelClass.getSelectedSizePrice() > 0) {
            itemPrice = itemsModelClass.getSelectedSizePrice();
        }
        // Example: quantity 2 at price 590 gives a subtotal of 1180.
        double subTotal = quantity * itemPrice;
        double gst = 0.0, tTotal = subTotal;
        // Tax type 0 adds no tax: gst stays 0 and the total equals the subtotal.
        if(itemsModelClass.getSelectedSizeTaxType() == 0) { // Do nothing
        } else if(itemsModelClass.getSelectedSizeTaxType() == 1) { // Inclusive
            double includeValue = 0.0;
            if(itemsModelClass.getSelectedSizeTaxValue() > 0) {
                // Inclusive tax is backed out of the subtotal: with 1180 at 18%, 1180 / 118 × 100
                // = 1000, so gst is 180 and the shown total stays 1180. A zero tax value gives gst
                // 0.
                includeValue = (subTotal / (100 + itemsModelClass.getSelectedSizeTaxValue())) * 100;
            } else {
                includeValue = subTotal;
            }
            gst = subTotal - includeValue;
            tTotal = subTotal; // Including both values
        } else { // Exclusive
            double excludeValue = 0.0;
            if(itemsModelClass.getSelectedSizeTaxValue() > 0) {
                // Exclusive tax is added on top: a subtotal of 1000 at 18% gives gst 180 and a
                // total of 1180. Any tax type other than 0 or 1 takes this branch.
                excludeValue = (subTotal * itemsModelClass.getSelectedSizeTaxValue() / 100);
            }
            gst = excludeValue;
            tTotal = subTotal + gst;
        }
        // The model stores the subtotal, not tTotal; the two differ only for exclusive tax, where
        // the label shows subtotal plus tax.
        itemsModelClass.setTotal(subTotal);
        itemsModelClass.setGst(gst);
        itemsModelClass.getmQuantity().setText(String.valueOf(quantity));
        itemsModelClass.getmPrice().setText("Rs."+df.format(itemPrice));
        itemsModelClass.getmMRP().setText("Rs."+df.format(itemsModelClass.getSelectedSizeMrp()));
        itemsModelClass.getmTotal().setText("Rs."+df.format(tTotal));
        String taxName = "GST"; // Default TaxName
        // Falls back to "GST" as the label prefix when the variant has no tax name.
        if(Utility.isStringHasValue(itemsModelClass.getSelectedSizeTaxName())) {
            taxName = itemsModelClass.getSelectedSizeTaxName();
        }
        itemsModelClass.getmGST().setText(taxName+": Rs."+df.format(gst));
        // The struck-through MRP is shown only when it is above the selling price.
        if(itemsModelClass.getSelectedSizeMrp() > itemPrice) {
            itemsModelClass.getmMRP().setVisibility(View.VISIBLE);
        } else {
            itemsModelClass.getmMRP().setVisibility(View.GONE);
        }
    }

    /**
     * Opens the shared selection dialog with the sizes of the currently selected colour; a size
     * picked and confirmed goes through onSizeSelected, which re-checks the cart for the new
     * variant.
     */
    private void addSizeListToDialog(final SchoolStoreIndividualItemsModelClass itemsModelClass) {
        mHeader.setText("Select Size:");
        // Reset before the showing check, so this also affects a dialog that is already open.
        selectedPos = -1;
        String itemColour = itemsModelClass.getSelectedColour();
        ArrayList<SchoolStoreIndividualItemColoursModelClass> coloursList = itemsModelClass.getSchoolStoreItemColours();
        int colourPos = 0;
        // Uses index 0 when no colour is selected or the selected colour is no longer in the list.
        if(itemColour != null && itemColour.trim().length() > 0) {
            for (int i = 0; i < coloursList.size(); i++) {
                SchoolStoreIndividualItemColoursModelClass itemColoursModelClass = coloursList.get(i);
                String colour = itemColoursModelClass.getColour();
                if (itemColour.equalsIgnoreCase(colour)) {
                    colourPos = i;
                    break;
                }
            }
        }
        // Items with no colours have no sizes to offer, so the user is told and no dialog opens.
        if(coloursList.size() == 0) {
            Toast.makeText(mContext, "Size not available", Toast.LENGTH_LONG).show();
            return;
        }
        SchoolStoreIndividualItemColoursModelClass itemColoursModelClass = coloursList.get(colourPos);
        final ArrayList<SchoolStoreIndividualItemSizesModelClass> sizeList = itemColoursModelClass.getSchoolStoreItemSizes();

        // If the dialog is already open nothing below runs, so a second tap cannot swap its list
        // or handler mid-choice.
        if (!dialog.isShowing()) {
            TextView mOk = dialog.findViewById(R.id.txt_ok);
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores a second OK tap within 1000 ms of the previous accepted one.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // When nothing was picked (selectedPos -1) the variant is unchanged and OK
                    // only recomputes prices and rebinds.
                    if(selectedPos > -1) {
                        SchoolStoreIndividualItemSizesModelClass sizeData = sizeList.get(selectedPos);
                        onSizeSelected(sizeList.size(), sizeData, itemsModelClass);
                    }
                    calculatePrices(itemsModelClass);
                    notifyDataSetChanged();
                    dialog.dismiss();
                }
            });

            ListView mSizeList = dialog.findViewById(R.id.list_select_one);
            mSizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    selectedPos = i;
                }
            });
            // ArrayAdapter shows each size model through its toString(), and the select_item
            // layout must have a TextView as its root for this constructor.
            ArrayAdapter<SchoolStoreIndividualItemSizesModelClass> adapter = new ArrayAdapter(mContext,
                    R.layout.select_item, sizeList);
            mSizeList.setAdapter(adapter);
            // Highlights the current size; if it is not found, row 0 is highlighted but
            // selectedPos stays -1, so OK without a tap keeps the current size.
            if (itemsModelClass.getSelectedSize() != null && itemsModelClass.getSelectedSize().length() > 0) {
                int index = 0;
                for (int i = 0; i < sizeList.size(); i++) {
                    String size = sizeList.get(i).getSize();
                    if (itemsModelClass.getSelectedSize().equalsIgnoreCase(size)) {
                        selectedPos = i;
                        prevSelectedItemId = sizeList.get(i).getSchoolStoreItemId();
                        index = i;
                        break;
                    }
                }
                mSizeList.setItemChecked(index, true);
            }
            // The dialog only opens when the chosen colour has at least one size.
            if(sizeList.size() > 0) {
                dialog.show();
            } else {
                Toast.makeText(mContext, "Size not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same flow as the size picker, but for colours; confirming a colour also resolves a size for
     * it through onColourSelected.
     */
    private void addColourListToDialog(final SchoolStoreIndividualItemsModelClass itemsModelClass) {
        mHeader.setText("Select Colour:");
        selectedPos = -1;
        final ArrayList<SchoolStoreIndividualItemColoursModelClass> coloursList = itemsModelClass.getSchoolStoreItemColours();

        if (!dialog.isShowing()) {
            TextView mOk = dialog.findViewById(R.id.txt_ok);
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Picking a colour may change the size, variant id and price, so prices are
                    // recomputed after it.
                    if(selectedPos > -1) {
                        SchoolStoreIndividualItemColoursModelClass colourData = coloursList.get(selectedPos);
                        onColourSelected(coloursList.size(), colourData, itemsModelClass);
                    }
                    calculatePrices(itemsModelClass);
                    notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
            ListView mColourList = dialog.findViewById(R.id.list_select_one);
            mColourList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    selectedPos = i;
                }
            });
            ArrayAdapter<SchoolStoreIndividualItemColoursModelClass> adapter = new ArrayAdapter(mContext,
                    R.layout.select_item, coloursList);
            mColourList.setAdapter(adapter);
            // As with sizes, no match leaves row 0 highlighted while selectedPos stays -1, so OK
            // alone changes nothing.
            if (itemsModelClass.getSelectedColour() != null && itemsModelClass.getSelectedColour().length() > 0) {
                int index = 0;
                for (int i = 0; i < coloursList.size(); i++) {
                    String colour = coloursList.get(i).getColour();
                    if (itemsModelClass.getSelectedColour().equalsIgnoreCase(colour)) {
                        selectedPos = i;
                        index = i;
                        break;
                    }
                }
                mColourList.setItemChecked(index, true);
            }
            // An empty colour list shows a message and no dialog.
            if(coloursList.size() > 0) {
                dialog.show();
            } else{
                Toast.makeText(mContext, "Colours not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks for an active, connected network before requesting the chart; the category name is
     * passed along but not sent to the server.
     */
    private void getSchoolStoreCategorySizeChart(int schoolStoreId, int schoolStoreItemCategoryId,
                                                 String schoolStoreItemCategoryName, int schoolStoreSizeTypeId,
                                                 int selectedItemId) {
        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolStoreSizeChart(schoolStoreId, schoolStoreItemCategoryId, schoolStoreItemCategoryName,
                    schoolStoreSizeTypeId, selectedItemId);
        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolStoreSizeChart(int schoolStoreId, int schoolStoreItemCategoryId,
                                         String schoolStoreItemCategoryName, int schoolStoreSizeTypeId,
                                         int selectedItemId) {

        // The one progress dialog is shared by every request in this adapter and is dismissed in
        // both the success and failure callbacks.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);

        Call<SchoolStoreSizeChartModel> getSizeChart = apiService.GetSchoolStoreCategorySizeChart(organizationId,
                academicYearId, schoolStoreId, schoolStoreItemCategoryId, selectedItemId, "YOUR_API_KEY");
        getSizeChart.enqueue(new Callback<SchoolStoreSizeChartModel>() {
            @Override
            public void onResponse(Call<SchoolStoreSizeChartModel> call, Response<SchoolStoreSizeChartModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    SchoolStoreSizeChartModel sizeChartModel = response.body();

                    // Resets the chart dialog before filling it: hides the table, no-data label
                    // and shoe-size row and removes old rows, so a previous item's chart does not
                    // remain.
                    mSizeChartTL.setVisibility(View.GONE);
                    mNoData.setVisibility(View.GONE);
                    mShoeSizeLL.setVisibility(View.GONE);
                    mSizeChartTL.removeAllViews();

                    // Picks the chart by the item's size type id; each helper receives the table,
                    // no-data label and dialog, and a size type id outside 1 to 6 leaves the
                    // dialog unshown.
                    if(schoolStoreSizeTypeId == 1) { // Shirt Sizes
                        ArrayList<SchoolStoreShirtSizesModel> shirtSizeList = sizeChartModel.getShirtSizeChart();
                        Utility.showShirtSizeChart(mContext, shirtSizeList, mSizeChartTL, mNoData, sizeChartDialog);
                    } else if(schoolStoreSizeTypeId == 2) { // Skirt Sizes
                        ArrayList<SchoolStoreSkirtSizesModel> skirtSizeList = sizeChartModel.getSkirtSizeChart();
                        Utility.showSkirtSizeChart(mContext, skirtSizeList, mSizeChartTL, mNoData, sizeChartDialog);
                    } else if(schoolStoreSizeTypeId == 3) { // Pant Sizes
                        ArrayList<SchoolStorePantSizesModel> pantSizeList = sizeChartModel.getPantSizeChart();
                        Utility.showPantSizeChart(mContext, pantSizeList, mSizeChartTL, mNoData, sizeChartDialog);
                    } else if(schoolStoreSizeTypeId == 4) { // Shoe Sizes
                        ArrayList<SchoolStoreShoeSizeTypeModel> shoeSizeList = sizeChartModel.getShoeSizeChart();
                        // Shoe charts need the student's recorded shoe size, so a second request
                        // runs before the chart is displayed.
                        getSchoolStoreStudentBaseLine(shoeSizeList);
                    } else if(schoolStoreSizeTypeId == 5) { // Pinos Sizes
                        ArrayList<SchoolStorePinosSizesModel> pinosSizeList = sizeChartModel.getPinosSizeChart();
                        Utility.showPinosSizeChart(mContext, pinosSizeList, mSizeChartTL, mNoData, sizeChartDialog);
                    } else if(schoolStoreSizeTypeId == 6) { // Belt Sizes
                        ArrayList<SchoolStoreBeltSizesModel> beltSizeList = sizeChartModel.getBeltSizeChart();
                        Utility.showBeltSizeChart(mContext, beltSizeList, mSizeChartTL, mNoData, sizeChartDialog);
                    }
                } else {
                    // A response without a body is treated as an error and shows the shared alert
                    // dialog.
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
     * Entry point for every cart change; without a network the change stays only in the local
     * model and the server cart is not updated.
     */
    private void saveSchoolStoreCartItems(SchoolStoreIndividualItemsModelClass itemsClass, int quantity) {
        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveCartItems(itemsClass, quantity);
        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the variant id, quantity, enrollment and academic year as form parameters; on success
     * the full cart is refetched rather than trusting the local state.
     */
    private void saveCartItems(SchoolStoreIndividualItemsModelClass itemsModelClass, int quantity) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("ItemID", String.valueOf(itemsModelClass.getSelectedItemId())); // Use ItemId for Store Cart Items
        params.put("Quantity", String.valueOf(quantity));
        params.put("StudentEnrollmentID", String.valueOf(studentEnrollmentId));
        params.put("AcademicYearID", String.valueOf(academicYearId));
        params.put("apikey", "YOUR_API_KEY");

        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);
        Call<String> saveCart = apiService.SaveSchoolStoreCartItems(params);
        saveCart.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    String status = response.body();
                    // The returned string is not inspected; any non-null body counts as success
                    // and triggers the cart refresh.
                    getSchoolStoreCartItems(itemsModelClass);
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Second step of the save chain; it can also fail on its own network check after the save
     * succeeded, leaving the row out of step with the server until the next bind.
     */
    private void getSchoolStoreCartItems(SchoolStoreIndividualItemsModelClass itemsModelClass) {
        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getCartItems(itemsModelClass);
        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the whole cart for the student and enrollment from the preferences, using the same
     * shared progress dialog.
     */
    private void getCartItems(SchoolStoreIndividualItemsModelClass itemsModelClass) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);
        Call<ArrayList<SchoolStoreCartItemsModel>> getCartItems = apiService.GetSchoolStoreCartItems(studentGUID, studentEnrollmentId, "YOUR_API_KEY");
        getCartItems.enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreCartItemsModel> cartList = response.body();

                    Gson gson= new Gson();
                    Type gsonType = new TypeToken<ArrayList<SchoolStoreCartItemsModel>>(){}.getType();
                    // The cart is serialized back to JSON so checkItemSelectedOrNot can read it
                    // with org.json; matching then depends on the cart model serializing with the
                    // keys ItemName, Size, Colour, ItemId and Quantity.
                    cartItems = gson.toJson(cartList,gsonType).toString();
                    int cartCount = cartList.size();
                    // The cart count is the number of cart entries, not the sum of their
                    // quantities.
                    updateCartCount(cartCount);
                    // Only the row that started the save is re-checked; other rows pick up the new
                    // cartItems the next time they are bound.
                    checkItemSelectedOrNot(itemsModelClass);
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Network check in front of the measurements request used for shoe charts.
     */
    private void getSchoolStoreStudentBaseLine(ArrayList<SchoolStoreShoeSizeTypeModel> shoeSizeList) {
        ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentBaseLine(shoeSizeList);
        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void getStudentBaseLine(ArrayList<SchoolStoreShoeSizeTypeModel> shoeSizeList) {

        // Reads the enrollment id from preferences again instead of using the field set in the
        // constructor.
        SharedPreferences sharedPreferences = Utility.getSharedPrefs(mContext);
        int enrollmentId = Integer.parseInt(sharedPreferences.getString("studentEnrollmentIdKey", "0"));
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);
        Call<SchoolStoreStudentMeasurementsModel> getUniFormChart = apiService.GetSchoolStoreStudentBaseLine(enrollmentId, "YOUR_API_KEY");
        getUniFormChart.enqueue(new Callback<SchoolStoreStudentMeasurementsModel>() {
            @Override
            public void onResponse(Call<SchoolStoreStudentMeasurementsModel> call, Response<SchoolStoreStudentMeasurementsModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    SchoolStoreStudentMeasurementsModel measurementsModel = response.body();

                    ArrayList<SchoolStoreStudentUniFormMeasurementsModel> uniFormList = measurementsModel.getUniformMeasurements();
                    ArrayList<SchoolStoreStudentShoeMeasurementsModel> shoeList = measurementsModel.getShoeMeasurements();
                    if (uniFormList.size() > 0) {
                        SchoolStoreStudentUniFormMeasurementsModel uniFormMeasurementsModel = uniFormList.get(0);
                    }
                    if (shoeList.size() > 0) {
                        SchoolStoreStudentShoeMeasurementsModel shoeMeasurementsModel = shoeList.get(0);
                        // Shows the recorded shoe size with its date only when the value is
                        // non-empty and not the text "null"; when the student has no shoe record
                        // the row stays hidden from the reset in the chart response.
                        if (shoeMeasurementsModel.getShoeSizeInINCHES() != null && shoeMeasurementsModel.getShoeSizeInINCHES().length() > 0 && !shoeMeasurementsModel.getShoeSizeInINCHES().equalsIgnoreCase("null")) {
                            mShoeSizeLL.setVisibility(View.VISIBLE);
                            mShoeSize.setText(shoeMeasurementsModel.getShoeSizeInINCHES()+" ("+shoeMeasurementsModel.getDate()+")");
                        } else {
                            mShoeSizeLL.setVisibility(View.GONE);
                        }
                    }
                    // The shoe chart is shown even without a recorded size, so the student's
                    // measurement only adds the extra row above it.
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

    /**
     * Holds one row's views so a recycled view does not repeat its findViewById lookups; getView
     * stores it as the view's tag.
     */
    public static class ViewHolder {
        TextView mItemName, mPrice, mMRP, mQuantity, mTotal, mAddToCart, mSize, mSizeChart, mGST, mColour, mBrandName;
        ImageView mImage, mPlus, mMinus;
        RelativeLayout mSizeRL, mColourRL, mImageRL, mQuantityRL;
    }
}
