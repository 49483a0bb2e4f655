/*
 * Gives Fetcher's companion this application's context when the process starts.
 */
package ixvizo.ir.tvtostandards;

import android.app.Application;

public class MainApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        Fetcher.Companion.setCtx(this);
    }

}
