/*
 * Shows either a spinner or one status line. The text and colour of that line are pushed in by the
 * home screen through setLoading, setHasWarnings and onError. The strings and colours are resolved
 * once in the constructor. The views exist only after createView, which must run before any
 * setter.
 */
package homescreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;

import de.cyvarel.flugwetter.R;

import ui.homecards.HomeCard;

/**
 * The warnings card: whether any GAFOR, airport or SIGMET warning is active, as the home screen
 * reports it (loading, has warnings or not, error).
 */
public class WarningsCard extends HomeCard {

    private final String activeText;
    private final String noneText;
    private final String errorText;
    private final int activeColor;
    /**
     * The same plain colour is used for both the no-warnings and the error text.
     */
    private final int plainColor;
    private TextView statusView;
    private View loadingView;

    public WarningsCard(Context context) {
        activeText = context.getString(R.string.homescreen_warnings_active);
        noneText = context.getString(R.string.homescreen_warnings_none);
        errorText = context.getString(R.string.homescreen_warnings_error);
        activeColor = ContextCompat.getColor(context, R.color.error);
        plainColor = ContextCompat.getColor(context, R.color.text_secondary);
    }

    /**
     * The spinner and the status line are never visible together.
     */
    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        statusView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * This changes only text and colour. The line stays hidden until setLoading(false) is called.
     */
    public void setHasWarnings(boolean hasWarnings) {
        statusView.setText(hasWarnings ? activeText : noneText);
        statusView.setTextColor(hasWarnings ? activeColor : plainColor);
    }

    /**
     * The exception itself is ignored. Only the text and colour change, so the caller still
     * decides visibility through setLoading.
     */
    public void onError(Exception exception) {
        statusView.setText(errorText);
        statusView.setTextColor(plainColor);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Fragment fragment) {
        View view = inflater.inflate(R.layout.section_homescreen_warnings, container, false);
        statusView = view.findViewById(R.id.homescreen_warnings_status);
        loadingView = view.findViewById(R.id.homescreen_card_loading);
        return view;
    }

    /**
     * The card loads nothing itself, so start and stop have no work; its state comes entirely from
     * the callers.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
