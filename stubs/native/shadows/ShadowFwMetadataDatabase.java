// Stand-in for the native core, which can't be had: Robolectric shadow of the static native of
// FwMetadataDatabase's CppProxy, answering with the Java nativecore.SqliteMetadataDatabase.
package shadows;

import de.weldaro.warnapp.shared.general.FwMetadataDatabase;

import nativecore.SqliteMetadataDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "de.weldaro.warnapp.shared.general.FwMetadataDatabase$CppProxy", isInAndroidSdk = false)
public class ShadowFwMetadataDatabase {
    @Implementation
    protected static FwMetadataDatabase metadataDatabaseWithPath(String databasePath) {
        return new SqliteMetadataDatabase(databasePath);
    }
}
