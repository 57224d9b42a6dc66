package app.map.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text from assets and raw resources, and fills named placeholders in string templates.
 */
public class AssetUtils {

    /** Reads the whole stream as UTF-8 and closes it. */
    public static String readStream(InputStream stream) {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decodes an image asset and closes its stream. */
    public static Bitmap decodeAsset(Context context, String path) throws IOException {
        try (InputStream stream = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        }
    }

    public static String readAsset(Context context, String path) {
        try {
            return readStream(context.getAssets().open(path));
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset " + path, e);
        }
    }

    public static String replacePlaceholder(String template, String placeholder, String value) {
        return template.replace(placeholder, value);
    }

    /** Pairs of placeholder and value: key1, value1, key2, value2, ... */
    public static String replacePlaceholders(String template, String... placeholdersAndValues) {
        String result = template;
        for (int i = 0; i + 1 < placeholdersAndValues.length; i += 2) {
            result = replacePlaceholder(result, placeholdersAndValues[i], placeholdersAndValues[i + 1]);
        }
        return result;
    }
}
