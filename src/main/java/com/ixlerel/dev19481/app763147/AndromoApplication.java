package com.ixlerel.dev19481.app763147;

import android.app.Application;

/**
 * The application object, kept so code without a context of its own can reach resources.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
