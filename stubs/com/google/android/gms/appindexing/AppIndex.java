// Stand-in for Google Play services App Indexing's AppIndex (plain stand-in, written for this
// project): only API, a real gms Api whose client never connects.
package com.google.android.gms.appindexing;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class AppIndex {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.zza<Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Client zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
                                  GoogleApiClient.ConnectionCallbacks callbacks,
                                  GoogleApiClient.OnConnectionFailedListener listener) {
                    // The connection callbacks and listener are ignored, so neither is ever
                    // called, unlike the real client.
                    return new Client();
                }
            }, new Api.zzc<Client>());

    private AppIndex() {
    }

    /** A client that is never connected and does nothing when asked to connect. */
    static class Client implements Api.zzb {
        public void zza(GoogleApiClient.zza callback) { }
        public void disconnect() { }
        public boolean isConnected() { return false; }
        public void zza(zzp accessor, Set<Scope> scopes) { }
        public boolean zzmE() { return false; }
        public boolean zznb() { return false; }
        public Intent zznc() { return null; }
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        public IBinder zzoT() { return null; }
    }
}
