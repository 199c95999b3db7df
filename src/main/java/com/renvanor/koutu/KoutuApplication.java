package com.renvanor.koutu;

import android.app.Application;
import android.content.Context;

/**
 * The app: keeps the application context for the static utils (preferences, toasts, screen).
 */
public class KoutuApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
