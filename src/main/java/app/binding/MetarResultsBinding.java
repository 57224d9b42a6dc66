/*
 * Wraps the fragment_metar_results layout: inflate builds it, and bind looks up its frame and web
 * view and fails with the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import de.cyvarel.flugwetter.R;
import androidx.viewbinding.ViewBindings;

public final class MetarResultsBinding {
    private final RelativeLayout rootView;

    public final FrameLayout metarFrame;

    public final WebView resultsWebview;

    private MetarResultsBinding(RelativeLayout rootView, FrameLayout metarFrame,
                                WebView resultsWebview) {
        this.rootView = rootView;
        this.metarFrame = metarFrame;
        this.resultsWebview = resultsWebview;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static MetarResultsBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so layout params come from parent without attaching,
        // then adds the view by hand; passing true with a null parent throws NullPointerException
        // at addView.
        View view = inflater.inflate(R.layout.fragment_metar_results, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static MetarResultsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.metarFrame;
            // No cast is written because findChildViewById is generic and infers FrameLayout from
            // the target; a mismatched view still fails with ClassCastException at this
            // assignment.
            FrameLayout metarFrame = ViewBindings.findChildViewById(rootView, id);
            if (metarFrame == null) {
                break missingId;
            }

            id = R.id.resultsWebview;
            WebView resultsWebview = ViewBindings.findChildViewById(rootView, id);
            if (resultsWebview == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after both children are found.
            return new MetarResultsBinding((RelativeLayout) rootView, metarFrame, resultsWebview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
