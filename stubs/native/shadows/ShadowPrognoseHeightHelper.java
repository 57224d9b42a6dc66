// Stand-in for the native core, which can't be had: Robolectric shadow of the static natives of
// PrognoseHeightHelper's CppProxy, answering with the Java nativecore.PrognoseHeights. The
// WAWFOR flag lives in PrognoseHeights and carries over between tests (no ShadowProvider runs a
// resetter for shadows listed in robolectric.properties): a test that sets it resets it.
package shadows;

import de.weldaro.warnapp.shared.map.AnimationType;
import de.weldaro.warnapp.shared.map.PrognoseHeight;
import de.weldaro.warnapp.shared.map.PrognoseType;

import java.util.ArrayList;

import nativecore.PrognoseHeights;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "de.weldaro.warnapp.shared.map.PrognoseHeightHelper$CppProxy", isInAndroidSdk = false)
public class ShadowPrognoseHeightHelper {
    @Implementation
    protected static ArrayList<PrognoseHeight> heights(PrognoseType type) {
        return PrognoseHeights.heights(type);
    }

    @Implementation
    protected static PrognoseHeight bestNewHeight(PrognoseHeight oldHeight, PrognoseType newType) {
        return PrognoseHeights.bestNewHeight(oldHeight, newType);
    }

    @Implementation
    protected static boolean typeSupportsHeight(AnimationType type, PrognoseHeight prognoseHeight) {
        return PrognoseHeights.typeSupportsHeight(type, prognoseHeight);
    }

    @Implementation
    protected static String name(PrognoseHeight prognoseHeight) {
        return PrognoseHeights.name(prognoseHeight);
    }

    @Implementation
    protected static String nameFlightLevel(PrognoseHeight prognoseHeight) {
        return PrognoseHeights.nameFlightLevel(prognoseHeight);
    }

    @Implementation
    protected static void setIsAfterWawforChange(boolean isAfterChange) {
        PrognoseHeights.setIsAfterWawforChange(isAfterChange);
    }

    @Implementation
    protected static String backendKeyAppendix(PrognoseHeight prognoseHeight) {
        return PrognoseHeights.backendKeyAppendix(prognoseHeight);
    }
}
