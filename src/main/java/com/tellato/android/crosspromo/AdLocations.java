package com.tellato.android.crosspromo;

/**
 * Where cross promotion is shown. The value is the location name sent to the server and the
 * key of that location's cache.
 */
public enum AdLocations {
    launcher,
    offerwall;

    public String getValue() {
        return name();
    }
}
