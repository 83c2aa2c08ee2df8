/*
 * Scans a barcode with the camera and returns the result to the caller. A BarcodeDetector is wired
 * to a CameraSource, which starts when the preview surface is created and stops when that surface
 * is destroyed, the screen stops or Back is pressed. The detector's processor puts the first
 * detected barcode into the result intent and finishes the activity. Separately, init() places a
 * scanner bar and animates it up and down over the scanner layout once the layout has been
 * measured. onDestroy cancels that animation and releases the camera source.
 */
package com.dalbenia.myclassboard.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;

import java.io.IOException;

public class MCBScannerActivity extends AppCompatActivity {

    private static final String TAG = MCBScannerActivity.class.getName();

    private SurfaceView cameraPriview;
    private ObjectAnimator animator;
    private RelativeLayout scannerLayout;
    private View scannerBar;
    /**
     * Built in onCreate, then started and stopped by the surface callback, stopped in onStop and
     * onBackPressed, and released in onDestroy.
     */
    private CameraSource cameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcb_scanner);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Sets up the scanner-bar animation; it doesn't depend on the camera objects built after
        // it.
        init();

        cameraPriview = (SurfaceView)findViewById(R.id.camera_preview);

        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(this)
                        .build();
        // Autofocus helps read codes held close to the lens; 1600×1024 is only the requested
        // preview size.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1600, 1024)
                .build();

        cameraPriview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Without camera permission the source is simply not started. The preview stays
                // empty until the surface is created again with the permission granted.
                if (ActivityCompat.checkSelfPermission(MCBScannerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                try {
                    cameraSource.start(cameraPriview.getHolder());
                } catch (IOException ie) {
                    // A start failure is only printed, which leaves the preview blank.
                    ie.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the camera when the preview surface goes away, so frames are never drawn
                // to a missing surface.
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // If several codes are in frame, only the one at index 0 is returned. The result
                // intent carries that Barcode under "ScanValue" and scan_type 0, with the result
                // code RESULT_CANCELED as set here.
                if (barcodes.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("ScanValue", barcodes.valueAt(0));
                    intent.putExtra("scan_type", 0);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the scanner without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {

        scannerLayout = findViewById(R.id.scannerLayout);
        scannerBar = findViewById(R.id.scannerBar);

        animator = null;

        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) scannerBar.getLayoutParams());
        // The negative top margin of 280 pixels starts the bar above the top edge of its parent
        // before the animation moves it.
        params.setMargins(0, -280, 0, 0);
        scannerBar.setLayoutParams(params);

        startScannerAnimation();
    }

    private void startScannerAnimation() {
        // The layout's position and height are still zero before the first layout pass, so the
        // animation waits for the global-layout callback.
        ViewTreeObserver observer = scannerLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scannerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // support old android versions
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    scannerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    scannerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // move from top to the bottom of its parent
                float from = scannerLayout.getY();
                // The bar sweeps from the layout's top to its bottom edge. For example, a layout
                // at y=100 with height 800 animates translationY from 100 to 900 and, with REVERSE
                // repeat, back again.
                float to = scannerLayout.getY() + scannerLayout.getHeight();

                // create the animation
                animator = ObjectAnimator.ofFloat(scannerBar, "translationY", from, to);

                // repeat configuration
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setRepeatCount(ValueAnimator.INFINITE);

                // apply a fluid interpolation to make it smoother
                animator.setInterpolator(new AccelerateDecelerateInterpolator());

                // Each one-way sweep takes 3000 ms, so a full down-and-up cycle takes 6 seconds.
                animator.setDuration(3000);

                // and finally start animation
                animator.start();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the camera whenever the screen is hidden; surfaceCreated starts it again if the
        // surface is recreated.
        cameraSource.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cameraSource.stop();
        finish();
    }

    @Override
    protected void onDestroy() {
        // animator stays null if the layout callback never ran, so it is only cancelled when it
        // exists.
        if (animator != null) {
            animator.cancel();
        }
        // Releasing the camera source also releases its detector.
        cameraSource.release();
        super.onDestroy();
    }
}
