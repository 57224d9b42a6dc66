/*
 * Adapts an analytics listener to an underlying event logger, forwarding every event and its
 * parameters under the fixed origin tag "clx".
 */
package crash.analytics;

import android.os.Bundle;

public class CrashlyticsAnalyticsLogger implements AnalyticsEventListener {
    private final r7.AnalyticsEventLogger logger;

    public CrashlyticsAnalyticsLogger(r7.AnalyticsEventLogger logger) {
        this.logger = logger;
    }

    @Override
    public void logEvent(String event, Bundle params) {
        logger.logEvent("clx", event, params);
    }
}
