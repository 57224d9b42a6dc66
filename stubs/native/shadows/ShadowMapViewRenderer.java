// Stand-in for the native core, which can't be had: Robolectric shadow of the static natives of
// MapViewRenderer's CppProxy, answering with the Java nativecore.StubMapViewRenderer.
package shadows;

import de.weldaro.warnapp.shared.map.MapViewRenderer;
import de.weldaro.warnapp.shared.map.MapViewRendererDelegate;

import nativecore.StubMapViewRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "de.weldaro.warnapp.shared.map.MapViewRenderer$CppProxy", isInAndroidSdk = false)
public class ShadowMapViewRenderer {
    @Implementation
    protected static MapViewRenderer create(MapViewRendererDelegate delegate, float pixelDensity) {
        return new StubMapViewRenderer(delegate, pixelDensity, true);
    }

    @Implementation
    protected static MapViewRenderer createNonInteractive(MapViewRendererDelegate delegate, float pixelDensity) {
        return new StubMapViewRenderer(delegate, pixelDensity, false);
    }
}
