/*
 * Shows one store item's details for the variant chosen earlier. The item is read from a
 * serialized model passed in the launching intent under "ItemsModel". onCreate finds the size
 * entry whose item id matches the selected id and fills each row through setText, which hides any
 * row with no value. It then works out the tax share of the price and shows a struck-through MRP
 * only when it exceeds the price. Finally it loads the image with Glide, and tapping the image
 * opens a zoom screen. onResume logs a page-view analytics event with the stored user name.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemColoursModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemSizesModelClass;
import com.dalbenia.myclassboard.model.SchoolStoreIndividualItemsModelClass;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;

public class SchoolStoreIndividualItemDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_individual_item_detail);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Item Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SchoolStoreIndividualItemsModelClass item = (SchoolStoreIndividualItemsModelClass) getIntent().getSerializableExtra("ItemsModel");
        // The pattern "##.##" prints at most two decimals and drops trailing zeros, so 105.5
        // prints as "105.5" and 100.0 as "100".
        DecimalFormat df = new DecimalFormat("##.##");
        // Every size of every colour is scanned, so if several sizes match, the last one wins. If
        // none match, size stays null and the brand and description rows are hidden.
        SchoolStoreIndividualItemSizesModelClass size = null;
        for (SchoolStoreIndividualItemColoursModelClass colour : item.getSchoolStoreItemColours()) {
            for (SchoolStoreIndividualItemSizesModelClass s : colour.getSchoolStoreItemSizes()) {
                if (s.getSchoolStoreItemId() == item.getSelectedItemId()) {
                    size = s;
                }
            }
        }

        setText(R.id.cat_name, item.getSchoolStoreItemCategoryName());
        setText(R.id.item_name, item.getItemName());
        setText(R.id.txt_brand_name, size != null ? size.getBrandName() : null);
        setText(R.id.item_description, size != null ? size.getItemDescription() : null);
        setText(R.id.txt_item_colour, Utility.isStringHasValue(item.getSelectedColour()) ? "Colour: " + item.getSelectedColour() : null);
        setText(R.id.txt_item_size, Utility.isStringHasValue(item.getSelectedSize()) ? "Size: " + item.getSelectedSize() : null);

        // Tax type 1 treats the price as tax-inclusive and extracts the tax: price 118 at taxValue
        // 18 gives 118 - (118 / 118) * 100 = 18. Types above 1 add tax on top: price 100 at 18
        // gives 18. Any other type, or type 1 with a zero tax value, leaves tax at 0.
        double price = item.getSelectedSizePrice();
        double taxValue = item.getSelectedSizeTaxValue();
        double tax = 0;
        if (item.getSelectedSizeTaxType() == 1 && taxValue > 0) {
            tax = price - (price / (100 + taxValue)) * 100;
        } else if (item.getSelectedSizeTaxType() > 1) {
            tax = price * taxValue / 100;
        }
        // Falls back to the label "GST" when the selected size has no tax name.
        String taxName = Utility.isStringHasValue(item.getSelectedSizeTaxName()) ? item.getSelectedSizeTaxName() : "GST";
        setText(R.id.item_price, "Rs." + df.format(price));
        setText(R.id.gst, taxName + ": Rs." + df.format(tax));
        TextView mMRP = findViewById(R.id.mrp);
        mMRP.setText("Rs." + df.format(item.getSelectedSizeMrp()));
        // setPaintFlags replaces the view's paint flags with only the strike-through flag. The MRP
        // row stays hidden when the MRP equals or is below the price.
        mMRP.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mMRP.setVisibility(item.getSelectedSizeMrp() > price ? View.VISIBLE : View.GONE);

        final String imagePath = item.getSelectedSizeImagePath();
        ImageView mImage = findViewById(R.id.image);
        // Without an image path, the default drawable is shown and no click listener is attached,
        // so tapping the image does nothing.
        if (Utility.isStringHasValue(imagePath)) {
            Glide.with(this).load(imagePath).into(mImage);
            mImage.setOnClickListener(v -> {
                Intent intent = new Intent(getApplicationContext(), ImageZoomInAndOutActivity.class);
                intent.putExtra("ImagePath", imagePath);
                startActivity(intent);
            });
        } else {
            mImage.setImageResource(R.drawable.items_default_image);
        }
    }

    /**
     * Sets the text and collapses the view to GONE when the text has no value by
     * Utility.isStringHasValue. The nulls passed from onCreate therefore remove those rows and
     * their space.
     */
    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(Utility.isStringHasValue(text) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs PAGE_STORE_ITEM_DETAILS each time the screen returns to the foreground, including
        // on return from the zoom screen. The user name is taken from shared preferences, or is
        // empty when that key is missing.
        Bundle bundle = new Bundle();
        bundle.putString("user_name", getSharedPreferences("", MODE_PRIVATE).getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_STORE_ITEM_DETAILS", bundle);
    }
}
