/*
 * Service connection for client telemetry. It supplies the binder interface descriptor and start
 * action, turns the bound IBinder into a TelemetryServiceProxy, and hands the options over as a
 * Bundle. TelemetryRequestOperation casts the connected client to this class to reach that proxy.
 */
package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import f6.TelemetryFeatures;

import s5.ConnectionFailureListener;
import s5.ConnectionListener;

import u5.ClientConfig;
import u5.TelemetryOptions;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.c_2 {
    private final TelemetryOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientConfig clientConfig, TelemetryOptions options, ConnectionListener connectionListener, ConnectionFailureListener failureListener) {
        super(context, looper, 270, clientConfig, connectionListener, failureListener);
        this.options = options;
    }

    @Override
    protected final String D() {
        // Same descriptor string that r queries, so a local binder is recognized.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String E() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean H() {
        return true;
    }

    @Override
    public final int h() {
        return 203400000;
    }

    @Override
    protected final IInterface r(IBinder iBinder) {
        TelemetryServiceProxy proxy;
        if (iBinder == null) {
            return null;
        }
        // A binder in the same process returns its local interface, which is reused if it is
        // already a TelemetryServiceProxy; otherwise the raw binder is wrapped in a new proxy. A
        // null binder gives null.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof TelemetryServiceProxy) {
            proxy = (TelemetryServiceProxy) queryLocalInterface;
        } else {
            proxy = new TelemetryServiceProxy(iBinder);
        }
        return proxy;
    }

    @Override
    public final Feature[] u() {
        return TelemetryFeatures.API_FEATURES;
    }

    @Override
    protected final Bundle z() {
        return this.options.toBundle();
    }
}
