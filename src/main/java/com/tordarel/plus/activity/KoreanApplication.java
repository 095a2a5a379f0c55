/*
 * On the first launch only, clears the first-run flag in AppSettings and schedules the default
 * notification; later launches do nothing more.
 */
package com.tordarel.plus.activity;

import android.app.Application;

import app.lessons.data.AppSettings;
import app.lessons.data.AppUtils;

public class KoreanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppSettings settings = new AppSettings(this);

        if (settings.isFirst()) {
            settings.setFirst(false);
            AppUtils.scheduleDefaultNotification(this);
        }
    }

}
