/*
 * Base activity that adds ads to its subclasses: an interstitial request on create, a banner
 * refreshed on every resume into the container with id llAds, and a native ad and bottom-pinned
 * layout that subclasses call themselves. All ad kinds go through the shared AdManager instance.
 * Subclasses must call findAdContainer after setting their layout and before onResume, or the
 * banner step finds no container and does nothing.
 */
package app.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.lessons.data.AppUtils;

import com.tordarel.speakkorean.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdBaseActivity extends AppCompatActivity {
    protected LinearLayout adContainer;

    /**
     * Method will try to load ad
     */
    private void loadInterstitialAd() {
        // Without a network no request is made, and the close listener is empty because nothing
        // here waits on the ad.
        if (AppUtils.isNetworkAvailable(this)) {
            AdManager adManager = AdManager.getInstance();

            adManager.requestInterstitial(this, new AdManager.AdClosedListener() {
                @Override
                public void onAdClosed() {
                    // no use
                }
            });
        }
    }

    /**
     * Method will load the banner into the ad container
     */
    private void loadBannerAd() {
        // Runs on every resume, so each return to the screen requests a fresh banner; it stops
        // when offline or when findAdContainer has not yet found the container.
        if (!AppUtils.isNetworkAvailable(this) || adContainer == null) return;

        AdManager adManager = AdManager.getInstance();
        adManager.loadBanner(this, new AdManager.BannerAdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed() {
                adContainer.setVisibility(View.GONE);
            }
        });

        // The banner view is attached right after the request, in place of the one before. Whether
        // it shows depends on the listener callbacks above.
        adContainer.removeAllViews();
        adContainer.addView(adManager.getBannerView());
    }

    /**
     * Finds the banner container
     */
    protected void findAdContainer() {
        // The lookup is done once and cached, so later calls keep the first view found.
        if (adContainer == null) {
            adContainer = findViewById(R.id.llAds);
        }
    }

    protected void loadNativeAd() {
        AdManager adManager = AdManager.getInstance();

        // Unlike the other two ad kinds, no network check is made here, and each loaded ad
        // replaces whatever the placeholder held before.
        adManager.loadNativeAd(this, new AdManager.NativeAdListener() {
            @Override
            public void onNativeAdLoaded(UnifiedNativeAdView adView) {
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);

                // Reset
                frameLayout.removeAllViews();

                frameLayout.addView(adView);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBannerAd();
    }

    protected void adjustAdLayout() {
        int screenWidth = AppUtils.getScreenWidth(this);

        // Only at a width of 800 or more is the container made full width and pinned to its
        // parent's bottom; narrower screens keep their existing layout params.
        if (screenWidth >= 800) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adContainer.setLayoutParams(layoutParams);
        }
    }
}
