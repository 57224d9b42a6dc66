/*
 * Logs one TelemetryData through the connected service proxy, then completes the pending result
 * with null.
 */
package telemetry.client;

import com.google.android.gms.common.internal.TelemetryData;

import n6.PendingTaskSource;

import s5.RemoteOperation;

public final class TelemetryRequestOperation implements RemoteOperation {
    public final TelemetryData telemetryData;

    public TelemetryRequestOperation(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }

    @Override
    public final void execute(Object client, Object resultSource) {
        // The result is set only after logTelemetry returns, so an exception from the proxy leaves
        // this method without setting a result.
        TelemetryData telemetryData = this.telemetryData;
        int i = TelemetryClient.FEATURE_VERSION;
        ((TelemetryServiceProxy) ((TelemetryServiceClient) client).C()).logTelemetry(telemetryData);
        ((PendingTaskSource) resultSource).setResult((Object) null);
    }
}
