/*
 * Creates the connected client for the telemetry API descriptor.
 */
package telemetry.client;

import android.content.Context;
import android.os.Looper;

import r5.ApiDescriptor;

import s5.ConnectionFailureListener;
import s5.ConnectionListener;

import u5.ClientConfig;
import u5.TelemetryOptions;

final class TelemetryClientFactory extends ApiDescriptor.ClientFactory {
    @Override
    public final ApiDescriptor.ConnectedClient buildClient(Context context, Looper looper, ClientConfig clientConfig, Object options, ConnectionListener connectionListener, ConnectionFailureListener failureListener) {
        // The generic options object is cast to TelemetryOptions, so any other type fails here
        // with a ClassCastException.
        return new TelemetryServiceClient(context, looper, clientConfig, (TelemetryOptions) options, connectionListener, failureListener);
    }
}
