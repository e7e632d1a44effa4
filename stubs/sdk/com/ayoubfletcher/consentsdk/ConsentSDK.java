// Stand-in for the consent SDK (not served here): the user is always outside the EEA.
package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    public void checkConsent(ConsentCallback callback) {
        // Answers true at once; the real SDK first checks consent status online and may show a
        // form.
        callback.onResult(true);
    }

    public interface ConsentCallback {
        void onResult(boolean isConsentOrNonPersonalized);
    }

    public static class Builder {
        public static Dialog dialog;

        public Builder(Context context) {
            dialog = new Dialog(context);
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String id) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK();
        }
    }
}
