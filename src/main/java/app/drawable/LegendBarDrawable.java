package app.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A legend bar: the width split into equal slots, one per entry, each entry drawn in its slot
 * (a null entry leaves its slot empty). With labels on the boundaries, the entries are the
 * labels of the boundaries between n - 1 colour slots: each is centred on its boundary, the
 * first and the last kept inside the bar.
 */
public class LegendBarDrawable extends Drawable {

    private final Drawable[] slots;
    private final boolean labelsOnBoundaries;

    public LegendBarDrawable(Drawable[] slots) {
        this(slots, false, null);
    }

    public LegendBarDrawable(Drawable[] slots, boolean labelsOnBoundaries, Context context) {
        this.slots = slots;
        this.labelsOnBoundaries = labelsOnBoundaries;
    }

    @Override
    public void draw(Canvas canvas) {
        int n = slots.length;
        if (n == 0) return;
        int left = getBounds().left;
        int width = getBounds().width();
        int top = getBounds().top;
        int bottom = getBounds().bottom;
        if (labelsOnBoundaries && n > 1) {
            float slot = width / (float) (n - 1);
            for (int i = 0; i < n; i++) {
                if (slots[i] == null) continue;
                float l = Math.max(0, Math.min(width - slot, i * slot - slot / 2));
                slots[i].setBounds(left + Math.round(l), top, left + Math.round(l + slot), bottom);
                slots[i].draw(canvas);
            }
        } else {
            for (int i = 0; i < n; i++) {
                if (slots[i] == null) continue;
                slots[i].setBounds(left + Math.round(width * i / (float) n), top,
                        left + Math.round(width * (i + 1) / (float) n), bottom);
                slots[i].draw(canvas);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable slot : slots) {
            if (slot != null) slot.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable slot : slots) {
            if (slot != null) slot.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
