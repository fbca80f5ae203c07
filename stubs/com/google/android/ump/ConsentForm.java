/*
 * Stand-in for Google's User Messaging Platform (consent; an ad service, library not served): a consent form.
 * None is ever loaded here, since consent is not required.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
