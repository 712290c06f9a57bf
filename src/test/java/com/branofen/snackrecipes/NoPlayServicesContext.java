package com.branofen.snackrecipes;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * A device without Play services, from the start of every test (robolectric.properties): the ad
 * SDKs' background threads ask for the advertising-id service at any time, also while the next
 * test is set up, and it can't be bound.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class NoPlayServicesContext extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        // Only the advertising-id bind is refused, and false is what an unbindable service gives;
        // every other bind goes on as usual.
        return !"com.google.android.gms.ads.identifier.service.START".equals(service.getAction())
                && super.bindService(service, connection, flags);
    }
}
