/*
 * Client handle that sends TelemetryData to a bound service. log wraps the data in a
 * TelemetryRequestOperation, attaches the call features and hands the call to submitCall. The API
 * descriptor names TelemetryClientFactory as the source of the connected client, which later runs
 * the operation.
 */
package telemetry.client;

import android.content.Context;

import com.google.android.gms.common.internal.TelemetryData;

import f6.TelemetryFeatures;

import n6.PendingTask;

import r5.ApiDescriptor;
import r5.ApiHandle;

import u5.TelemetryLogger;
import u5.TelemetryOptions;

public final class TelemetryClient extends ApiHandle implements TelemetryLogger {
    private static final ApiDescriptor.ClientToken CLIENT_KEY = new ApiDescriptor.ClientToken<>();
    private static final ApiDescriptor.ClientFactory clientFactory = new TelemetryClientFactory();

    private static final ApiDescriptor API = new ApiDescriptor<>("ClientTelemetry.API", clientFactory, CLIENT_KEY);
    public static final int FEATURE_VERSION = 0;

    public TelemetryClient(Context context, TelemetryOptions options) {
        super(context, API, options, ApiHandle.CallSettings.DEFAULT);
    }

    @Override
    public final PendingTask<Void> log(TelemetryData telemetryData) {
        // The returned task completes through the operation, which sets a null result once the
        // service call returns.
        com.google.android.gms.common.api.internal.c_2.a_2 builder = com.google.android.gms.common.api.internal.c_2.a();
        builder.d(TelemetryFeatures.CALL_FEATURES);
        builder.c(false);
        builder.b(new TelemetryRequestOperation(telemetryData));
        return submitCall(builder.a());
    }
}
