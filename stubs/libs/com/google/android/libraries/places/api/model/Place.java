// Stand-in for the Google Places SDK (not served on Maven Central): a place and the fields a request asks for.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {
    public enum Field {
        ID, NAME, LAT_LNG
    }

    public abstract LatLng getLatLng();
}
