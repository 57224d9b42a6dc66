/*
 * Wraps an already decoded bitmap as a map image with fixed bounds and no timing, binary, float or
 * wind data, answering those queries with zero, empty or null.
 */
package de.weldaro.warnapp.animationen;

import android.graphics.Bitmap;

import warn.map.render.BitmapTexture;

import de.weldaro.warnapp.shared.map.Bounds;
import de.weldaro.warnapp.shared.map.ImageHolder;
import de.weldaro.warnapp.shared.map.LatLon;
import de.weldaro.warnapp.shared.map.TextureHolder;
import de.weldaro.warnapp.shared.map.WindTextureHolder;

import java.util.ArrayList;

public class SingelImageHolder extends ImageHolder {

    Bitmap bitmap;

    public SingelImageHolder(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    @Override
    public ArrayList<Float> getFloatArray() {
        return null;
    }

    @Override
    public byte[] getBinary() {
        return new byte[0];
    }

    @Override
    public Bounds getBounds() {
        // The bounds do not depend on the bitmap: it is always placed on the box from latitude 35,
        // longitude -15 to latitude 63, longitude 35.
        return new Bounds(new LatLon(35, -15), new LatLon(63, 35));
    }

    @Override
    public TextureHolder getImage() {
        // A new texture wrapper around the same bitmap is built on every call.
        return new BitmapTexture(bitmap);
    }

    @Override
    public WindTextureHolder getWindImage() {
        return null;
    }

    @Override
    public WindTextureHolder getWindImageSmall() {
        return null;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public String getRun() {
        return null;
    }

}
