package com.tellato.android.ads;

/**
 * What to do once an interstitial is out of the way: after it closes, or at once when none is shown.
 */
public interface ActionAdListener {

    void startAction();
}
