/*
 * Stand-in for Google Mobile Ads (ad service; play-services-ads not served): the error of an ad
 * load. Here every load ends with one, as there is no ad server to answer.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The load error code for a request that could not reach the ad server. */
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every load gets here: no ad server can be reached. */
    public static LoadAdError noAdServer() {
        return new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error: no ad server", "com.google.android.gms.ads");
    }
}
