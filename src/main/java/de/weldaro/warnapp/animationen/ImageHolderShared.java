/*
 * Base for image holders that carry a frame timestamp and a past flag. getTime answers from the
 * stored timestamp and getRun gives an empty string, while subclasses share one set of bitmap
 * decode options.
 */
package de.weldaro.warnapp.animationen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.weldaro.warnapp.shared.map.ImageHolder;

public abstract class ImageHolderShared extends ImageHolder{

    protected long time;
    protected boolean past;

    public ImageHolderShared(long time, boolean past){
        this.time = time;
        this.past = past;
    }

    @Override
    public long getTime(){
        return time;
    }

    @Override
    public String getRun() {
        return "";
    }

    /**
     * Decodes at full 32-bit colour with no dithering and no density scaling, so the pixel data
     * keeps the size and values stored in the file.
     */
    protected BitmapFactory.Options getBitmapFactoryOptions(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        options.inScaled = false;
        return options;
    }

}
