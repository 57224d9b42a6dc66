package app.util;

import android.view.View;
import android.view.ViewGroup;

import de.cyvarel.flugwetter.R;

public class LegendInflater {

    /**
     * Put the given layout file into the legend container of the given parent.
     * All existing legends in the container will be removed.
     *
     * @param parent Parent views containing an area where legend can be inserted
     */
    public static void inflateLegend(ViewGroup parent, int legendId) {
        // The container's first child must be a ViewGroup. It is emptied and then receives the
        // inflated legend.
        final ViewGroup legendContainer = (ViewGroup) parent.findViewById(R.id.legend_drawer_content);
        final ViewGroup legendLayout = (ViewGroup) legendContainer.getChildAt(0);
        legendLayout.removeAllViews();
        // Inflate desired legend layout
        View.inflate(legendLayout.getContext(), legendId, legendLayout);
    }
}
