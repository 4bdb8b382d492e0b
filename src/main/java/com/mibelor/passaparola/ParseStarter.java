/*
 * Application subclass that initializes the Parse SDK once at process start, with debug logging
 * and the server URL from a string resource, then enables revocable sessions.
 */
package com.mibelor.passaparola;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseUser;

public class ParseStarter extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Parse.setLogLevel(Parse.LOG_LEVEL_DEBUG);

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId("YOUR_APPLICATION_ID")
                .clientKey("YOUR_CLIENT_KEY")
                .server(getString(R.string.parse_server_url))
                .build()
        );

        ParseUser.enableRevocableSessionInBackground();
    }
}
