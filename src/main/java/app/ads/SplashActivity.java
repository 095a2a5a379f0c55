/*
 * Splash screen that settles ad consent, then waits a bounded time for an interstitial before
 * opening MainActivity. onCreate checks the network and asks the consent SDK for the user's
 * status, which is then applied directly, taken from the form, or taken from the stored choice.
 * applyConsent saves the result and starts the ad wait, which polls the AdManager on the handler
 * and shows the ad once it is ready. The launched flag lets goToMain open the main screen at most
 * once, whichever path reaches it first.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.lessons.data.AppSettings;
import app.lessons.data.AppUtils;

import com.tordarel.plus.activity.MainActivity;
import com.tordarel.speakkorean.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class SplashActivity extends Activity {
    private ConsentForm consentForm;
    private Handler delayHandler;
    private AppSettings consentPrefs = null;
    /**
     * Set by goToMain, and also checked by the polling loop so it stops reposting itself.
     */
    private boolean launched;
    /**
     * Counts poll runs, so the wait ends on the tenth run.
     */
    private int retryCount = 0;

    private void waitForAd() {
        final AdManager adManager = AdManager.getInstance();
        adManager.loadInterstitial(SplashActivity.this);

        if (delayHandler != null) {
            // The first check runs after 3000 ms and then repeats every 500 ms, so the tenth run,
            // at 3000 + 9 × 500 = 7500 ms, opens main without checking the ad again.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryCount++;
                    if (retryCount >= 10) {
                        retryCount = 0; // Reset it
                        goToMain();
                    } else {
                        if (adManager.isInterstitialLoaded()) {
                            // Main opens only once the shown ad is closed.
                            adManager.showInterstitial(new AdManager.AdClosedListener() {
                                @Override
                                public void onAdClosed() {
                                    goToMain();
                                }
                            });
                        } else {
                            // Try again in 500 ms
                            if (!launched && delayHandler != null) {
                                delayHandler.postDelayed(this, 500);
                            }
                        }
                    }
                }
            }, 3000);
        }
    }

    /**
     * True is passed for NON_PERSONALIZED and for a form closed with no answer. False is passed for
     * PERSONALIZED, outside the EEA and on lookup failure. The choice is stored before any ad loads.
     */
    private void applyConsent(boolean isConsent) {
        consentPrefs.setConsents(isConsent);

        // The choice is stored before the network check, so it is saved even when no ad is
        // awaited.
        if(AppUtils.isNetworkAvailable(SplashActivity.this)) {
            // Waiting for ads once reach timeout
            waitForAd();
        } else {
            // Go to main activity
            goToMain();
        }
    }

    private void goToMain() {
        // Several paths can ask for a launch (poll timeout, ad close, form error, no network,
        // setup failure), and only the first one takes effect.
        if (!launched) {
            launched = true;
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void requestConsentInfo() {
        String[] publisherIds = {"pub-0000000000000000"};

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(SplashActivity.this);

                // Only an EEA or unknown location with a status other than PERSONALIZED needs
                // anything beyond applying false.
                if (consentInformation.isRequestLocationInEeaOrUnknown() && consentStatus != ConsentStatus.PERSONALIZED) {
                    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        applyConsent(true);
                    } else {
                        // For an undecided status the form is shown only while the stored show
                        // flag is set; otherwise the stored choice is applied without asking.
                        if (consentPrefs.isShowConsents())
                            showConsentForm();
                        else
                            applyConsent(consentPrefs.isConsents());
                    }
                } else {
                    applyConsent(false);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                applyConsent(false);
            }
        });
    }

    private void showConsentForm() {
        URL privacyUrl = null;

        try {
            privacyUrl = new URL("https://privacy.example/learn-korean");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
        .withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                // Consent form loaded successfully.
                try {
                    // The form loads asynchronously, so it is shown here only if the app context
                    // exists, the form has been built and it is not already on screen.
                    if (getApplicationContext() != null && consentForm != null && !consentForm.isShowing())
                        consentForm.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConsentFormOpened() {
                // Consent form was displayed.
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Choosing the ad-free option opens the store page and finishes the splash without
                // opening main or storing consent.
                if (userPrefersAdFree) {
                    AppUtils.openStorePage(SplashActivity.this, "com.example.adfree.app");
                    finish();
                } else {
                    // With the flag cleared, requestConsentInfo applies the stored choice instead
                    // of showing the form again.
                    consentPrefs.setShowConsents(false);
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        applyConsent(false);
                    } else {
                        applyConsent(true);
                    }
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                // Consent form error.
                goToMain();
            }
        })
        .withPersonalizedAdsOption()
        .withNonPersonalizedAdsOption()
        .withAdFreeOption()
        .build();

        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.spash_screen);

            consentPrefs = new AppSettings(SplashActivity.this);
            delayHandler = new Handler();

            if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                requestConsentInfo();
            } else {
                goToMain();
            }
        } catch (Exception e) {
            // Any failure during setup still leads to the main screen.
            goToMain();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that the user left neither polls on nor opens main.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }
}
