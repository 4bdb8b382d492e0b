package com.mibelor.passaparola;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.parse.Parse;

import java.lang.reflect.Method;

/**
 * Robolectric starts this in place of the manifest's ParseStarter: it clears the Parse state that
 * the previous test left in this JVM, then runs the real start.
 */
public class TestParseStarter extends ParseStarter {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        try {
            // Parse's destroy is not public, so it is reached by reflection.
            Method destroy = Parse.class.getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(null);
        } catch (ReflectiveOperationException e) {
            // A failed reset stops the run instead of starting on the previous test's Parse state.
            throw new IllegalStateException(e);
        }
        // This must come after the reset, or the reset would undo this start.
        super.onCreate();
    }
}
