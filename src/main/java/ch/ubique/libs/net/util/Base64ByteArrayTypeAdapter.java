/*
 * Gson adapter that writes byte arrays as a single Base64 string and reads them back, instead of
 * Gson's default JSON array of numbers.
 */
package ch.ubique.libs.net.util;

import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class Base64ByteArrayTypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {
    @Override
    public byte[] deserialize( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context ) {
        return Base64.decode(json.getAsString(), Base64.NO_WRAP);
    }

    @Override
    public JsonElement serialize( final byte[] src, final Type typeOfSrc, final JsonSerializationContext context ) {
        // NO_WRAP keeps the text on one line; for example, the bytes 1, 2, 3 become AQID.
        return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
    }
}
