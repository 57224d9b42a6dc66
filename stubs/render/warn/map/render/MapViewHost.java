/*
 * Stand-in for the map render library, which can't be had: the host view of a map renderer, with
 * the members its callers use. It draws nothing; the app's MapView creates the renderer and
 * implements the rest.
 */
package warn.map.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import de.weldaro.warnapp.shared.map.BoundsType;
import de.weldaro.warnapp.shared.map.MapViewRenderer;

public abstract class MapViewHost extends FrameLayout {

    public MapViewHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract MapViewRenderer getMapRenderer();

    /** The view to post to. */
    public View getView() {
        return this;
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void requestRedraw();

    public abstract void fitToBounds(BoundsType boundsType);

    public abstract void setBoundsPadding(int left, int top, int right, int bottom);

    public abstract int getBoundsPaddingLeft();

    public abstract int getBoundsPaddingTop();

    public abstract int getBoundsPaddingRight();

    public abstract int getBoundsPaddingBottom();

    /** Centre (x, y) in projected map units, zoom in map units per pixel. */
    public abstract void setCoordsAndZoom(float x, float y, float zoom);

    public abstract float getZoom();

    public abstract float getCoordLeft();

    public abstract float getCoordTop();
}
