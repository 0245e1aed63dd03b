/*
 * Holds shared constants: a request code, key and container strings, the log tag, an analytics
 * label and timing values in milliseconds.
 */
package com.jalbeza.game.shark_smasher;

public interface Const {

    int RC_REQUEST = 10221;

    String base64EncodedPublicKey = "123123123";

    int SPLASH_TIMEOUT = 2000;

    int ADS_LOAD_DELAY_MILLIS  = 1000;
    int ADS_NATIVE_ADS_PRESENTATION = 7000;
    String TAG_CONTAINER_ID = "GTM-XXXXXX";
    String TAG = "smasher-shark";
    String GA_B_STARTAPP_VIEW = "STARTAPP:VIEWOFFERWALL";
}
