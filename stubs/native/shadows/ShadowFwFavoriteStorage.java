// Stand-in for the native core, which can't be had: Robolectric shadow of the static native of
// FwFavoriteStorage's CppProxy, answering with the Java nativecore.SqliteFavoriteStorage.
package shadows;

import de.weldaro.warnapp.shared.general.FwFavoriteStorage;

import nativecore.SqliteFavoriteStorage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "de.weldaro.warnapp.shared.general.FwFavoriteStorage$CppProxy", isInAndroidSdk = false)
public class ShadowFwFavoriteStorage {
    @Implementation
    protected static FwFavoriteStorage openWithPath(String storagePath) {
        return new SqliteFavoriteStorage(storagePath);
    }
}
