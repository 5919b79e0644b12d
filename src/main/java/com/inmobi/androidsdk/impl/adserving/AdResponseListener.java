package com.inmobi.androidsdk.impl.adserving;

/**
 * A Callback Interface for network connection to a ad server
 */
public interface AdResponseListener {
    /**
     * 
     * @param what A code describing the type of the call: 0 on success, 1 on error.
     * @param obj Object is dependent on the type (what) of the call.
     */
    void onResult(int what, Object obj);
}
