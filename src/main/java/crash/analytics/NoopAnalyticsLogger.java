/*
 * Drops every analytics event and its parameters, logging only a message that the event was
 * skipped.
 */
package crash.analytics;

import android.os.Bundle;

import u7.DateFormatter;

public class NoopAnalyticsLogger implements AnalyticsEventListener {
    @Override
    public void logEvent(String event, Bundle params) {
        DateFormatter.getInstance().log("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
