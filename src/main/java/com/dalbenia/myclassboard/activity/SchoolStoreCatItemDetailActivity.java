/*
 * Shows the details of one school store item from values passed in the launching intent's extras.
 * onCreate reads three display flags from shared preferences, then initializations binds the
 * views, fills them and decides which are visible. The item image loads with Glide or falls back
 * to a default drawable, and tapping it opens ImageZoomInAndOutActivity with the same path. A tax
 * amount is computed from unit price times quantity according to the tax type. Each onResume logs
 * an analytics page event tagged with a stored username.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;

public class SchoolStoreCatItemDetailActivity extends AppCompatActivity {

    private TextView mItemName,mCatName,mMRP,mPrice,mGST;
    private String itemName,catName,imagePath,taxName;
    private Context context;
    private Typeface fontFace;
    private SharedPreferences sharedPreferences;
    private boolean showMRP,showItemPrice,showGST;
    private DecimalFormat df;
    private ImageView mImage;
    private double price,mrp,taxValue;
    private int taxType,quantity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_cat_item_detail);
        Constants.setAppTheme( getApplicationContext(), getWindow(),getSupportActionBar());
        context = getApplicationContext();

        getSupportActionBar().setTitle("Item Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        fontFace = Utility.getFontStyle(SchoolStoreCatItemDetailActivity.this);
        sharedPreferences=Utility.getSharedPrefs(context);
        // All three flags default to false, so MRP, price and GST stay hidden unless the
        // preferences turn them on.
        showMRP=sharedPreferences.getBoolean("ShowMRP",false);
        showItemPrice=sharedPreferences.getBoolean("ShowItemPrice",false);
        showGST=sharedPreferences.getBoolean("ShowGST",false);
        // Prints at most two decimals and drops trailing zeros, so 12.5 shows as "12.5" and 100.0
        // as "100".
        df = new DecimalFormat("##.##");
        initializations();
    }


    private void initializations() {
        mCatName = (TextView) findViewById(R.id.cat_name);
        mItemName = (TextView) findViewById(R.id.item_name);
        mPrice = (TextView) findViewById(R.id.item_price);
        mMRP = (TextView) findViewById(R.id.mrp);
        mGST = (TextView) findViewById(R.id.gst);
        mImage = (ImageView) findViewById(R.id.image);

        mCatName.setTypeface(fontFace);

        mItemName.setTypeface(fontFace, Typeface.BOLD);

        mPrice.setTypeface(fontFace, Typeface.BOLD);

        mMRP.setTypeface(fontFace, Typeface.BOLD);

        mGST.setTypeface(fontFace);
        mMRP.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Each lookup falls back to the field's current value, which is still null or zero here,
        // so a missing key leaves the string null or the number 0.
        Bundle mBundle = getIntent().getExtras();
        imagePath = mBundle.getString("ImagePath",imagePath);
        itemName  = mBundle.getString("ItemName",itemName);
        catName  = mBundle.getString("SchoolStoreItemCategoryName",catName);
        price  = mBundle.getDouble("AssignedItemPrice",price);
        mrp  = mBundle.getDouble("Mrp",mrp);
        taxValue  = mBundle.getDouble("TaxValue",taxValue);
        taxType  = mBundle.getInt("TaxType",taxType);
        quantity  = mBundle.getInt("AssignedItemQuantity",quantity);
        taxName  = mBundle.getString("TaxName",taxName);

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageZoomInAndOutActivity.class);

                intent.putExtra("ImagePath",imagePath);
                startActivity(intent);
            }
        });

        // The literal text "null" counts as no value, the same as null or empty, for the image,
        // category and item name.
        if (imagePath != null && imagePath.length()>0 && !imagePath.equalsIgnoreCase("null"))
        {
            Glide.with(this)
                    .load(imagePath)
                    .into(mImage);
        }
        else {
            mImage.setImageResource(R.drawable.ic_default_image);
        }

        if (catName != null && catName.length()>0 && !catName.equalsIgnoreCase("null"))
        {
            mCatName.setText(catName);
            mCatName.setVisibility(View.VISIBLE);
        }
        else
        {
            mCatName.setVisibility(View.GONE);
        }

        if (itemName != null && itemName.length()>0 && !itemName.equalsIgnoreCase("null"))
        {
            mItemName.setText(itemName);
            mItemName.setVisibility(View.VISIBLE);

        }
        else {
            mItemName.setVisibility(View.GONE);
        }

        // The tax is worked out on the whole line total, while the price label shows the unit
        // price only.
        double TotalAmount  = price * quantity;
        double TaxAmount=0;

        // taxType 0: no tax, 1: tax included in the price, otherwise: tax added on top
        if (taxType == 1) {
            if (taxValue > 0) {
                // For inclusive tax the tax part is taken back out of the total: price 100,
                // quantity 2 and taxValue 18 give a total of 200, a net of 200 / 118 * 100 =
                // 169.49, and a tax of 30.51.
                double TaxTotal = (TotalAmount / (taxValue + 100)) * 100;
                TaxAmount = TotalAmount - TaxTotal;
            }
        } else if (taxType != 0) {
            // For added tax the same inputs give 200 * 18 / 100 = 36. A zero or negative taxValue
            // leaves the tax at 0 under either type.
            if (taxValue > 0)
                TaxAmount = (TotalAmount) * taxValue / 100;
        }

        mPrice.setText("Rs." + df.format(price));
        mMRP.setText("Rs." + df.format(mrp));
        String GSTName = "GST";
        // A custom tax name replaces the "GST" label when it has a value.
        if (Utility.isStringHasValue(taxName)){
            GSTName = taxName;
        }

        mGST.setText(GSTName+": Rs." + df.format(TaxAmount));

        // The MRP is shown struck through only when the flag is on and it is higher than the
        // selling price. An equal or lower MRP stays hidden.
        if (showMRP)
        {
            if (mrp > price)
            {
                mMRP.setVisibility(View.VISIBLE);
            }
            else
            {
                mMRP.setVisibility(View.GONE);
            }
        }
        else {
            mMRP.setVisibility(View.GONE);
        }

        // GST needs both flags: with item prices hidden, the tax line is hidden even when showGST
        // is true.
        if (showItemPrice) {
            mPrice.setVisibility(View.VISIBLE);
            if (showGST) {
                mGST.setVisibility(View.VISIBLE);
            }
            else {
                mGST.setVisibility(View.GONE);
            }

        }
        else {
            mPrice.setVisibility(View.GONE);
            mGST.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow behaves like the back button and consumes the event. Other items go
        // to the default handling.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including coming back from the zoom screen, so
        // one visit can log the event more than once. A missing username is sent as an empty
        // string.
        SharedPreferences preferences = getSharedPreferences("", MODE_PRIVATE);
        String Username = preferences.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", Username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_STORE_CATEGORY_ITEM_DETAILS", bundle);
        super.onResume();
    }

}
