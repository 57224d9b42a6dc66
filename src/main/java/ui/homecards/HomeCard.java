/*
 * Base for home screen cards: subclasses build their view, start and stop their work, and may
 * react to configuration changes. A card asks its owner for an update by passing a Refreshable to
 * the registered listener.
 */
package ui.homecards;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class HomeCard {
    private CardUpdateListener listener;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Fragment fragment);

    public abstract void start();

    public abstract void stop();

    public void onConfigurationChanged(Configuration newConfig) {

    }

    protected void notifyUpdate(Refreshable refreshable) {
        // With no listener set, update requests are silently dropped.
        if (listener != null) {
            listener.onUpdateRequested(refreshable);
        }
    }

    public void setListener(CardUpdateListener listener) {
        this.listener = listener;
    }

    public interface Refreshable {
        void refresh();
    }

    public interface CardUpdateListener {
        void onUpdateRequested(Refreshable refreshable);
    }

}
