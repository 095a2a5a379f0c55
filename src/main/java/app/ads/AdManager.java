/*
 * Keeps one shared manager that creates and loads the app's interstitial, banner and native ads
 * through the Mobile Ads SDK, each under its own ad unit id. The interstitial and the banner view
 * live in fields, so each new load replaces the previous object. Callers take the banner from
 * getBannerView once their BannerAdListener hears it loaded. An interstitial's close listener sits
 * in closedListener and is used up by the SDK's close callback, which also drops the ad, so
 * another load is needed before the next show.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * One place for the app's interstitial, banner and native ads.
 */
public class AdManager {
    private static final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000001";
    private static final String BANNER_ID = "ca-app-pub-0000000000000000/0000000002";
    private static final String NATIVE_ID = "ca-app-pub-0000000000000000/0000000003";

    /**
     * Created on first use by getInstance, which is synchronized so two threads can't both see
     * null and build two managers.
     */
    private static AdManager instance;

    private InterstitialAd interstitialAd;
    /**
     * Set by requestInterstitial or showInterstitial(AdClosedListener) and cleared by the close
     * callback, so each listener hears at most one close.
     */
    private AdClosedListener closedListener;
    private AdView bannerView;

    public interface AdClosedListener {
        void onAdClosed();
    }

    public interface BannerAdListener {
        void onAdLoaded();

        void onAdFailed();
    }

    public interface NativeAdListener {
        void onNativeAdLoaded(UnifiedNativeAdView adView);
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Loads an interstitial whose closing is reported to the listener.
     */
    public void requestInterstitial(Context context, AdClosedListener listener) {
        // Stored before the load starts, so it is already in place when the new ad's close
        // callback reads it.
        closedListener = listener;
        loadInterstitial(context);
    }

    public void loadInterstitial(Context context) {
        // Each call builds a new ad object, so an ad loaded earlier and not yet shown is dropped.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INTERSTITIAL_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The listener is copied and both fields are cleared before calling out. A
                // listener that starts a new request inside onAdClosed therefore keeps its new ad
                // and listener instead of having them erased right after.
                AdClosedListener listener = closedListener;
                closedListener = null;
                interstitialAd = null;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isInterstitialLoaded() {
        // False before any load, after a close has set the field to null, and while the SDK is
        // still loading.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void showInterstitial(AdClosedListener listener) {
        // Replaces any listener stored by requestInterstitial, so only this one runs when the ad
        // closes.
        closedListener = listener;
        interstitialAd.show();
    }

    /**
     * Shows an interstitial now, loading one first when none is ready.
     */
    public void showInterstitial(Activity activity) {
        // A load starts only when nothing is ready. The second check shows the ad only if the SDK
        // reports it loaded by that point; otherwise the load begun here waits for a later call.
        if (!isInterstitialLoaded()) {
            loadInterstitial(activity);
        }
        if (isInterstitialLoaded()) {
            interstitialAd.show();
        }
    }

    public void loadBanner(Context context, final BannerAdListener listener) {
        // Every call replaces the stored banner view. The listener gets only success or failure,
        // and the view itself is read through getBannerView.
        bannerView = new AdView(context);
        bannerView.setAdUnitId(BANNER_ID);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailed();
            }
        });
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    public AdView getBannerView() {
        return bannerView;
    }

    /**
     * Each loaded native ad is wrapped in a fresh UnifiedNativeAdView and handed to the listener.
     * Nothing is kept in the manager, and only successful loads reach the listener.
     */
    public void loadNativeAd(final Context context, final NativeAdListener listener) {
        AdLoader adLoader = new AdLoader.Builder(context, NATIVE_ID)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
                        adView.setNativeAd(nativeAd);
                        listener.onNativeAdLoaded(adView);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
