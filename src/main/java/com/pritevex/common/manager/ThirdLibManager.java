package com.pritevex.common.manager;

import android.app.Application;

import timber.log.Timber;

/**
 * Starts the outside libraries the app needs at launch: Timber's debug log.
 */
public class ThirdLibManager {

    public static void init(Application app) {
        // The tree is planted once per process, however often the application is created.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}
