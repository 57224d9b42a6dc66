// Stand-in for the native core, which can't be had: Robolectric shadow of the static natives of
// ValueUtil's CppProxy, answering with the Java nativecore.ValueFormat.
package shadows;

import nativecore.ValueFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "de.weldaro.warnapp.shared.general.ValueUtil$CppProxy", isInAndroidSdk = false)
public class ShadowValueUtil {
    @Implementation
    protected static String createValueDivideBy10(Integer i, int fractionDigits, String unit) {
        return ValueFormat.createValueDivideBy10(i, fractionDigits, unit);
    }

    @Implementation
    protected static String createValueFloat(Float f, int fractionDigits, String unit) {
        return ValueFormat.createValueFloat(f, fractionDigits, unit);
    }

    @Implementation
    protected static String createValueInt(Integer i, String unit) {
        return ValueFormat.createValueInt(i, unit);
    }

    @Implementation
    protected static Float divideBy10KeepMissingValue(Float in10) {
        return ValueFormat.divideBy10KeepMissingValue(in10);
    }

    @Implementation
    protected static Float kmhToBeaufortKeepMissingValue(Float kmh) {
        return ValueFormat.kmhToBeaufortKeepMissingValue(kmh);
    }

    @Implementation
    protected static int kmhToKnots(int kmh) {
        return ValueFormat.kmhToKnots(kmh);
    }

    @Implementation
    protected static Float kmhToKnotsKeepMissingValue(Float kmh) {
        return ValueFormat.kmhToKnotsKeepMissingValue(kmh);
    }

    @Implementation
    protected static Float kmhToMsKeepMissingValue(Float kmh) {
        return ValueFormat.kmhToMsKeepMissingValue(kmh);
    }
}
