/*
 * Stand-in for Google Mobile Ads (ad service; play-services-ads not served): what the ad server
 * answered about a loaded ad. No ad loads here, so none is ever made.
 */
package com.google.android.gms.ads;

public final class ResponseInfo {

    private ResponseInfo() {
    }
}
