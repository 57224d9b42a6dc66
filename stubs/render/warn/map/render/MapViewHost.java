/*
 * Stand-in for the map render library, which can't be had: the host view of a map renderer.
 * It draws nothing; the app's MapView creates the renderer.
 */
package warn.map.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.weldaro.warnapp.shared.map.MapViewRenderer;

public abstract class MapViewHost extends FrameLayout {

    public MapViewHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract MapViewRenderer getMapRenderer();
}
