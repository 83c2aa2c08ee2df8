/*
 * Hosts an online payment page in a WebView and turns the gateway's final redirect into an outcome
 * dialog. onCreate reads the start URL from the intent and builds the school's receipt and cancel
 * addresses from the stored school key. It then installs a WebViewClient whose onPageFinished
 * compares each finished URL with those addresses and with a gateway receipt prefix. A match
 * schedules a one-second task on the shared Timer, and that task posts showSuccessOrderDialog or
 * showCancelOrderDialog to the main thread. Back presses and the up arrow go through a
 * confirmation dialog; onBack and the dialogs' OK buttons finish this screen, in some cases
 * together with screens held in other activities' static fields.
 */
package com.dalbenia.myclassboard.activity;

import com.dalbenia.myclassboard.utils.AppConstants;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;

import java.util.Timer;
import java.util.TimerTask;

public class OnlinePaymentActivity extends AppCompatActivity {

    private static final String TAG = OnlinePaymentActivity.class.getName();
    WebView mPaymentView;
    Context context;
    private ProgressDialog mProgress;
    /**
     * Set to the running instance in onCreate and used as the context for the progress and alert
     * dialogs, which need an activity window rather than the application context.
     */
    public static Activity myActivity = null;
    SharedPreferences mSharedPref;
    /**
     * One timer shared by all three page-finish branches; its background thread runs each delayed
     * task, and onDestroy cancels it so that a pending task cannot post a dialog after the
     * activity is gone.
     */
    Timer t = new Timer();
    TimerTask tt = null;
    /**
     * School base URL, resolved in onCreate from the stored school key; the receipt and cancel
     * page addresses are built by appending paths to it.
     */
    private String dbUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_payment);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        myActivity = OnlinePaymentActivity.this;
        context = getApplicationContext();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Payment");
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        String schoolUrl = mSharedPref.getString("schoolNameURLkey", "");
        dbUrl = AppConstants.getSchoolWebUrl(schoolUrl);

        // Starting address of the payment page; the caller must put the PayOnlineUrl extra in the
        // intent, because getExtras() is read here with no check.
        String url = getIntent().getExtras().getString("PayOnlineUrl");

        mPaymentView = (WebView) findViewById(R.id.wv_payment);
        WebSettings websettings = mPaymentView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setUseWideViewPort(true);
        websettings.getAllowContentAccess();
        websettings.setDomStorageEnabled(true);

        // Both addresses are matched as case-insensitive prefixes in onPageFinished, so a query
        // string after the .aspx path still matches.
        final String receiptURL = dbUrl + "/OnlinePaymentReceipt_app.aspx";
        final String failedURL = dbUrl + "/OnlinePaymentReceipt_AppCancel.aspx";

        // Shown before the first load and dismissed by the first onPageFinished, whichever page
        // that is.
        mProgress = ProgressDialog.show(myActivity, "", "Please wait for a moment...");
        mPaymentView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgress.isShowing())
                    mProgress.dismiss();

                // Outcomes are recognised by URL prefix. Reaching the school receipt page means
                // success, the gateway receipt page carries a status flag, and the school cancel
                // page means failure. Any other page leaves the user in the WebView.
                if (url.toLowerCase().startsWith(receiptURL.toLowerCase())) {
                    tt = new TimerTask() {
                        @Override
                        public void run() {
                            // A TimerTask runs on the timer thread, so the dialog is posted to the
                            // main looper, because UI may only be touched there; the one-second
                            // delay keeps the finished page visible briefly first.
                            Handler handler = new Handler(Looper.getMainLooper());

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showSuccessOrderDialog();
                                }
                            });
                        }
                    };
                    t.schedule(tt, 1000);
                } else if (url.toLowerCase().startsWith("https://payapi.myschool.example/payopreceipt.html?TStatus=".toLowerCase())) {
                    // the status flag is the character right after "TStatus="
                    final String status = url.substring(58, 59);
                    // The gateway prefix is 58 characters long, so the status above is the single
                    // character at index 58, taken from the url in its original case.
                    tt = new TimerTask() {
                        @Override
                        public void run() {
                            Handler handler = new Handler(Looper.getMainLooper());

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // equalsIgnoreCase makes both y and Y count as success; any
                                    // other flag, for example N, leads to the cancel dialog.
                                    if (status.equalsIgnoreCase("Y"))
                                        showSuccessOrderDialog();
                                    else
                                        showCancelOrderDialog();
                                }
                            });
                        }
                    };
                    t.schedule(tt, 1000);
                } else if (url.toLowerCase().startsWith(failedURL.toLowerCase())) {
                    tt = new TimerTask() {
                        @Override
                        public void run() {
                            Handler handler = new Handler(Looper.getMainLooper());

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showCancelOrderDialog();
                                }
                            });
                        }
                    };
                    t.schedule(tt, 1000);
                }
            }
        });
        mPaymentView.loadUrl(url);
        mPaymentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Inside the payment page, back walks the WebView history; both the down and the
                // up event are consumed, but only the down event navigates, so one press goes back
                // once. With no history it returns false and the activity's onBackPressed shows
                // the confirmation.
                if (i == KeyEvent.KEYCODE_BACK && mPaymentView.canGoBack()) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                        mPaymentView.goBack();
                    return true;
                }
                return false;
            }
        });
        mPaymentView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    /**
     * Not cancelable, so the user must press OK. OK closes the gateway-selection screen when its
     * static instance is set, then closes this screen.
     */
    private void showSuccessOrderDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(myActivity, R.style.myDialog));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                if (SelectPaymentGateWayActivity.mActivityObj != null) {
                    SelectPaymentGateWayActivity.mActivityObj.finish();
                }

                finish();
            }
        });
        alertDialog.setTitle("Acknowledgement");
        alertDialog.setMessage("Dear Parent your payment is successful");
        alertDialog.create().show();
    }


    /**
     * Also not cancelable. OK opens the cancel screen with the same extras as onBack, then
     * finishes the navigation and gateway-selection screens when their static instances exist, and
     * finally this screen.
     */
    private void showCancelOrderDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(myActivity, R.style.myDialog));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(getApplicationContext(), TransactionCancelACtivity.class);
                intent.putExtra("ToActivity", "feedetails");
                intent.putExtra("FromActivity", "PaymentCancel");
                startActivity(intent);
                if (NavigationActivity.mActivityObj != null) {
                    NavigationActivity.mActivityObj.finish();
                }

                if (SelectPaymentGateWayActivity.mActivityObj != null) {
                    SelectPaymentGateWayActivity.mActivityObj.finish();
                }

                finish();
            }
        });
        alertDialog.setTitle("Acknowledgement");
        alertDialog.setMessage("Transaction Cancelled");
        alertDialog.create().show();
    }

    /**
     * Raised by every back press. PROCEED TO PAY only dismisses the dialog and leaves the payment
     * page in place, while Cancel leaves through onBack.
     */
    private void showAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(myActivity);
        dialog.setMessage("Are you sure you want to cancel transaction?");
        dialog.setCancelable(false);
        dialog.setPositiveButton("PROCEED TO PAY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                onBack();
            }
        });

        dialog.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        // The toolbar up arrow is routed to onBackPressed, so it gets the same confirmation as the
        // hardware back key.
        if (itemid == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        showAlert();
    }

    /**
     * Opens the cancel screen with the feedetails and PaymentCancel extras and finishes this
     * activity; unlike showCancelOrderDialog, it leaves the other screens open.
     */
    private void onBack() {
        Intent intent = new Intent(getApplicationContext(), TransactionCancelACtivity.class);
        intent.putExtra("ToActivity", "feedetails");
        intent.putExtra("FromActivity", "PaymentCancel");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer drops any dialog task still waiting out its one-second delay.
        t.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs a page-view event on every resume with the stored user name, which is empty when
        // none is saved.
        String username = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(OnlinePaymentActivity.this).logEvent("PAGE_ONLINE_PAYMENT", params);
    }
}
