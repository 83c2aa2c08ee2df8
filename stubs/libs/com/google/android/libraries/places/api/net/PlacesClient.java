// Stand-in for the Google Places SDK (not served on Maven Central): knows no places, so every fetch fails.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlacesClient {
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        return Tasks.forException(new IllegalStateException("Place not found: " + request.getPlaceId()));
    }
}
