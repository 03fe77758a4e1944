// Stand-in for ConsentSDK (an ad-consent service, not to be had here): asks in a dialog for consent
// to personalised ads, keeps the answer, and builds ad requests from it.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;

public class ConsentSDK {
    private static final String PREFS = "consentsdk";
    private static final String PERSONALIZED = "personalized";
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO");

    private final Builder builder;

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static AlertDialog dialog;
        private final Context context;
        private String logTag = "ConsentSDK";
        private String privacyUrl;
        private String publisherId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder addPrivacyPolicy(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }

    private ConsentSDK(Builder builder) {
        this.builder = builder;
    }

    // the dialog stays open until the app dismisses Builder.dialog
    public void checkConsent(final ConsentCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setMessage("May your data be used to show you personalised ads? Privacy policy: " + builder.privacyUrl)
                .setPositiveButton("Yes", null)
                .setNegativeButton("No", null)
                .setCancelable(false)
                .create();
        Builder.dialog = dialog;
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true, callback);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false, callback);
            }
        });
    }

    private void answer(boolean personalized, ConsentCallback callback) {
        builder.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(PERSONALIZED, personalized).apply();
        Log.i(builder.logTag, "consent of " + builder.publisherId + "'s ads: " + (personalized ? "personalised" : "non-personalised"));
        callback.onResult(true);
    }

    public static boolean isUserLocationWithinEea(Context context) {
        // This stub decides EEA membership only from the locale's country code, while the real
        // library takes it from Google's consent information.
        return EEA.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    // outside the EEA, ads may be personalised without asking
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(PERSONALIZED, !isUserLocationWithinEea(context)));
    }
}
