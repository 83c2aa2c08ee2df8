/*
 * Shows a gate pass id as plain text and as a QR code image. onCreate themes the screen and calls
 * init, which reads the "gate_pass_id" extra and an optional "name" extra, puts the id in the text
 * view and starts GenerateQrCodeResult. That task hides the image and shows a spinner, then
 * encodes the id off the main thread with TextToImageEncode. Afterwards it hides the spinner and
 * shows the image view, setting a new image only when encoding produced a bitmap.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;

public class GatePassQrcodeActivity extends AppCompatActivity {

    ImageView qrCodeIv;
    TransparentProgressDialog mProgressbar;
    /**
     * nameStr keeps "Sample" unless the intent carries a "name" extra.
     */
    String gatePassId , nameStr="Sample";
    Intent intent;
    TextView gatePassTv;
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_pass_qrcode);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Pre Approved Gate Pass");
        init();
    }

    private void init() {

        mProgressbar = new TransparentProgressDialog(GatePassQrcodeActivity.this, R.drawable.progressbar);
        qrCodeIv = findViewById(R.id.qrCodeIv);
        mProgressBar = findViewById(R.id.progressBar);

        intent= getIntent();
        gatePassId = intent.getStringExtra("gate_pass_id");

        if (intent.hasExtra("name")){
            nameStr = intent.getStringExtra("name");
        }

        gatePassTv = findViewById(R.id.gatePassTv);
        // Concatenating with "" shows the text "null" when the extra is absent, instead of passing
        // a null String to setText.
        gatePassTv.setText(""+gatePassId);

        // The task reads gatePassId, so it has to start after that field is assigned above.
        new GenerateQrCodeResult().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Encodes Value as a 600x600 QR BitMatrix and copies it into an ARGB_4444 bitmap, using black
     * for set modules and white for the rest. An IllegalArgumentException from the encoder is
     * logged, shown in a toast, and turned into a null return. A WriterException propagates to the
     * caller.
     */
    Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE,
                    600,
                    600, null
            );

        } catch (IllegalArgumentException Illegalargumentexception) {

            Illegalargumentexception.printStackTrace();
            Toast.makeText(getApplicationContext(), Illegalargumentexception.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            // offset is where row y starts in the flat array. For example, with width 600 and y =
            // 2 it is 1200, so pixel (5, 2) goes to index 1205.
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        bitmap.setPixels(pixels, 0, 600, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * The image passes from doInBackground to onPostExecute through the bitmap field, because the
     * String result is always null.
     */
    public class GenerateQrCodeResult extends AsyncTask<String, String, String> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            qrCodeIv.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception, including WriterException, is caught here and leaves bitmap null.
                bitmap = TextToImageEncode(gatePassId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            mProgressBar.setVisibility(View.GONE);

            // On failure the image view is still made visible but keeps whatever image it already
            // had.
            if (bitmap != null){
                qrCodeIv.setImageBitmap(bitmap);
            }
            qrCodeIv.setVisibility(View.VISIBLE);

        }
    }

}
