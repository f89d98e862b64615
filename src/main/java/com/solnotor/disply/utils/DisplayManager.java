package com.solnotor.disply.utils;

import android.app.Application;

/**
 * Image display engine; it is opened once with the application.
 */
public class DisplayManager {
    private static final DisplayManager instance = new DisplayManager();
    private Application application;

    public static DisplayManager getInstance() {
        return instance;
    }

    public void open(Application application) {
        this.application = application;
    }
}
