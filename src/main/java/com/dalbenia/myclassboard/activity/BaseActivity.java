/*
 * Activity base class whose getMultiplePermissions asks, in a single system request, for whichever
 * external-storage read and write permissions are not yet granted.
 */
package com.dalbenia.myclassboard.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

// Base of the screens that show and download attachments: asks for the storage permissions they need.
public class BaseActivity extends AppCompatActivity {

    /**
     * Request code passed with the permission request; a subclass handling
     * onRequestPermissionsResult would receive 124.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    public void getMultiplePermissions() {
        List<String> permissions = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        // Nothing is requested when both permissions are already granted, so repeated calls show
        // no dialog after the user has granted them.
        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }
}
