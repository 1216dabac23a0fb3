/*
 * Stores the Application in a static field during onCreate, so code without a Context can get
 * resources or the Context. Calls made before onCreate find instance null.
 */
package utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * Keeps the application so code without a Context can reach resources and settings.
 */
public class AppMain extends Application {

    public static AppMain instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Resources res() {
        return instance.getResources();
    }

    public static Context getContext() {
        return instance;
    }
}
