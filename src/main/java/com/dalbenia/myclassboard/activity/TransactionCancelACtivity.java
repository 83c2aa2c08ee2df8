/*
 * Shows a payment-cancelled result screen whose single button closes the payment flow. onCreate
 * applies the theme, sets the cancelled message, and applies an asset font and themed background
 * to the texts and button. Pressing the button finishes SelectPaymentGateWayActivity and
 * OnlinePaymentActivity through their static references when they are non-null, and then finishes
 * this screen. Back presses are ignored, so the button is the only way out, and onResume logs an
 * analytics page event.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;

public class TransactionCancelACtivity extends AppCompatActivity {

    //Declarations
    TextView txt,txt2;
    Button cancel;
    Typeface mLatoFont;
    /**
     * Set in onCreate; the button handler finishes this screen through it.
     */
    public static Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_transaction_cancelled);
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());

        activity = this;
        // Loads the font from the app's assets once and shares it across both texts and the
        // button.
        mLatoFont = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        getSupportActionBar().setTitle("Payment Result");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        txt = (TextView) findViewById(R.id.transaction_cancelled);
        txt2 = (TextView) findViewById(R.id.txt_transaction_cancelled);
        cancel = (Button) findViewById(R.id.cancelled_btn);

        txt.setText(getString(R.string.payment_cancelled));
        txt.setTypeface(mLatoFont);
        txt2.setTypeface(mLatoFont);
        cancel.setTypeface(mLatoFont);
        cancel.setBackground(Constants.getButtonBg(getApplicationContext()));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each static reference is checked for null because that screen may not be open.
                // The payment screens are finished before this one.
                if (SelectPaymentGateWayActivity.mActivityObj != null) {
                    SelectPaymentGateWayActivity.mActivityObj.finish();
                }
                if (OnlinePaymentActivity.myActivity != null) {
                    OnlinePaymentActivity.myActivity.finish();
                }
                if(activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * The empty body swallows back presses, forcing the user to leave through the button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        String username = mSharedPref.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_TRANSACTION_CANCELLED",bundle);
    }

}
