package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

public class DrawableResources {

    /** The drawable with this id (vectors included); throws if there is none. */
    @NonNull
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        Drawable drawable = AppCompatResources.getDrawable(context, id);
        if (drawable == null) {
            throw new IllegalArgumentException("no drawable " + id);
        }
        return drawable;
    }
}
