// Stand-in for the Consent SDK, which no registry serves here: loading succeeds at once, and showing opens a
// plain dialog with the options the builder asked for; a choice closes the form with it.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final List<String> options;
    private AlertDialog dialog;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        options = builder.options;
    }

    /**
     * In this stub the loaded callback runs at once inside this call and nothing is fetched. The
     * real Consent SDK loads the form in a web view and calls back later.
     */
    public void load() {
        listener.onConsentFormLoaded();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setTitle("Ads consent")
                .setCancelable(false)
                .setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String option = options.get(which);
                        boolean adFree = option.equals("Ad-free");
                        listener.onConsentFormClosed(option.equals("Personalized") ? ConsentStatus.PERSONALIZED
                                : adFree ? ConsentStatus.UNKNOWN : ConsentStatus.NON_PERSONALIZED, adFree);
                    }
                })
                .show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private final List<String> options = new ArrayList<>();
        private ConsentFormListener listener;

        /**
         * This stub ignores the privacy URL, while the real form links to it.
         */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            options.add("Personalized");
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            options.add("Non-personalized");
            return this;
        }

        public Builder withAdFreeOption() {
            options.add("Ad-free");
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
