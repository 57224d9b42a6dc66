package app.util;

import android.graphics.Paint;
import android.graphics.Typeface;

public class FontStyleHelper {

    private static Typeface boldTypeface = Typeface.DEFAULT_BOLD;
    private static Typeface regularTypeface = Typeface.DEFAULT;


    /**
     * Sets fake bold on top of the bold typeface. removeBold undoes both.
     */
    public static void applyBold(Paint paint) {
        paint.setTypeface(boldTypeface);
        paint.setFakeBoldText(true);
    }

    public static void removeBold(Paint paint) {
        paint.setFakeBoldText(false);
        paint.setTypeface(regularTypeface);
    }

    /** The app's regular typeface, for graph texts. */
    public static void applyTypeface(Paint paint) {
        paint.setTypeface(regularTypeface);
    }

    /** The bold typeface, without fake bold, for texts set apart from the others. */
    public static void applyAlternateTypeface(Paint paint) {
        paint.setTypeface(boldTypeface);
    }
}
