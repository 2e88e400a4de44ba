/*
 * Finds the device's last known position from the location service without asking for a new fix.
 * It reads whether the GPS and network providers are enabled, picks one, and builds a
 * "longitude,latitude" string from that provider's cached location.
 */
package com.torvedor.dotrice.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.torvedor.dotrice.App;

public class LocationProvider {

    public static void getLocationInfo() {


        final LocationManager lm = (LocationManager) App.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


        // An empty string means neither provider is enabled, and the isEmpty check below then
        // skips the lookup.
        String provide = "";

        // GPS takes precedence over network when both are enabled
        if (network_enabled) {
            provide = LocationManager.NETWORK_PROVIDER;
        }
        if (gps_enabled) {
            provide = LocationManager.GPS_PROVIDER;
        }


        if (!TextUtils.isEmpty(provide)) {
            Location l = lm.getLastKnownLocation(provide);
            // getLastKnownLocation returns null when the provider has no cached fix, so no string
            // is built in that case.
            if (l != null) {
                String geoLong = String.valueOf(l.getLongitude());
                String geoLat = String.valueOf(l.getLatitude());
                // Longitude comes first, with a char comma between the two values, so the result
                // looks like "120.1,30.2".
                String geoInfo = geoLong + ',' + geoLat;
            }
        }


    }

}
