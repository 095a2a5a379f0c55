/*
 * Entry screen that only defers to the ads library's splash activity.
 */
package com.tordarel.plus.activity;

import android.os.Bundle;

public class SplashActivity extends app.ads.SplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
