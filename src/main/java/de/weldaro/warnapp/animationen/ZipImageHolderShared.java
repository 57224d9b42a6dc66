/*
 * Reads one animation frame from a local zip archive whose entries are named after the frame
 * timestamp: <time>.png or <time>.jpeg for the image, <time>.json for its geographic bounds, and
 * <time>_contours.pbf or <time>_grid.pbf for vector data. Each accessor opens the archive, reads
 * its entry and closes it again, so no file handle is held between calls. The image and
 * wind-texture getters decode the bitmap and, when a blur radius above zero was set, blur it
 * through RenderScript. Only the bounds are cached, and the holder counts as usable once they can
 * be read.
 */
package de.weldaro.warnapp.animationen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.google.gson.Gson;

import de.weldaro.warnapp.shared.map.Bounds;
import de.weldaro.warnapp.shared.map.LatLon;
import de.weldaro.warnapp.shared.map.TextureHolder;
import de.weldaro.warnapp.shared.map.WindTextureHolder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.stream.JsonReader;

import warn.map.render.BitmapTexture;

public class ZipImageHolderShared extends ImageHolderShared {



    /**
     * Shared RenderScript context used for blurring; it has to be assigned before any holder with
     * a radius above zero decodes an image.
     */
    public static RenderScript rs = null;

    /**
     * Zero by default, meaning no blur; it changes only through setBlur.
     */
    private int blurradius;
    private String zip;
    private Bounds bounds;

    public ZipImageHolderShared(long time, boolean past, String zip) {
        super(time, past);
        this.zip = zip;
    }

    /**
     * PNG is tried before JPEG, so an archive holding both for one timestamp yields the PNG. A
     * missing image raises IOException, which the public getters turn into a null result.
     */
    private Bitmap getBitmap() throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {

        ZipEntry zipEntry = zipFile.getEntry(time + ".png");
        if (zipEntry == null) {
            zipEntry = zipFile.getEntry(time + ".jpeg");
        }
        if (zipEntry == null) {
            throw new IOException(time + " has no image entry");
        }

        InputStream in = zipFile.getInputStream(zipEntry);
        Bitmap bmp = BitmapFactory.decodeStream(in, null, getBitmapFactoryOptions());
        // The blur copies the bitmap into a RenderScript allocation, runs the intrinsic blur into
        // a second allocation of the same type and writes the result back over the decoded bitmap,
        // so the returned object is the blurred one.
        if (blurradius > 0) {
            Allocation tmpIn = Allocation.createFromBitmap(rs, bmp);
            Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            theIntrinsic.setRadius(blurradius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(bmp);

        }
        in.close();
        return bmp;
        } finally {
            // The archive is closed even when decoding or blurring throws.
            zipFile.close();
        }
    }

    @Override
    public byte[] getBinary() {
        try {
            ZipFile zipFile = new ZipFile(zip);
            // The contours entry is preferred over the grid entry; if neither exists or reading
            // fails, an empty array is returned instead of null.
            ZipEntry zipEntry = zipFile.getEntry(time + "_contours.pbf");

            if (zipEntry == null) {
                zipEntry = zipFile.getEntry(time + "_grid.pbf");
            }
            if (zipEntry == null) {
                zipFile.close();
                return new byte[0];
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int read;
            // The entry is copied in 4096-byte chunks until read reports -1.
            byte[] bytes = new byte[4096];

            InputStream in = zipFile.getInputStream(zipEntry);
            while ((read = in.read(bytes, 0, bytes.length)) != -1) {
                out.write(bytes, 0, read);
            }

            out.flush();

            byte[] data = out.toByteArray();
            out.close();
            in.close();
            zipFile.close();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Target of the first JSON parse. Only the four corner values are read back; the other fields
     * may be filled by Gson but are not used here.
     */
    private static class BoundsProxy {
        private double lowerLatitude;
        private double lowerLongitude;
        private double upperLatitude;
        private double upperLongitude;
        private String forecastOffset;
        private String run;

        static double getLowerLatitude(BoundsProxy b) {
            return b.lowerLatitude;
        }
        static double getLowerLongitude(BoundsProxy b) {
            return b.lowerLongitude;
        }
        static double getUpperLatitude(BoundsProxy b) {
            return b.upperLatitude;
        }
        static double getUpperLongitude(BoundsProxy b) {
            return b.upperLongitude;
        }
    }

    @Override
    public Bounds getBounds() {
        // Bounds are cached after the first successful read. A missing entry or a parse failure
        // leaves the field null, so the next call tries the archive again.
        if (bounds == null) {
            try {
                ZipFile zipFile = new ZipFile(zip);
                try {
                ZipEntry zipEntry = zipFile.getEntry(time + ".json");
                if (zipEntry == null) {
                    zipFile.close();
                    return null;
                }
                InputStreamReader inputStreamReader = new InputStreamReader(zipFile.getInputStream(zipEntry));
                JsonReader jsonReader = new JsonReader(inputStreamReader);
                Gson gson = new Gson();
                BoundsProxy boundsProxy = gson.fromJson(jsonReader, BoundsProxy.class);
                inputStreamReader.close();
                // Both latitudes being zero is taken to mean the corner fields were absent. For
                // example, lowerLatitude 45 with upperLatitude 55 builds bounds from the proxy,
                // while a file without those keys is parsed a second time as a Bounds object.
                if (BoundsProxy.getLowerLatitude(boundsProxy) != 0 || BoundsProxy.getUpperLatitude(boundsProxy) != 0) {
                    bounds = new Bounds(
                            new LatLon(BoundsProxy.getLowerLatitude(boundsProxy),
                            BoundsProxy.getLowerLongitude(boundsProxy)),
                            new LatLon(BoundsProxy.getUpperLatitude(boundsProxy),
                            BoundsProxy.getUpperLongitude(boundsProxy))
                    );
                } else {
                    // no explicit corner values: the file holds the bounds in their own format
                    inputStreamReader = new InputStreamReader(zipFile.getInputStream(zipEntry));
                    // The entry stream is reopened because the first parse consumed it and closed
                    // the previous reader.
                    jsonReader = new JsonReader(inputStreamReader);
                    bounds = gson.fromJson(jsonReader, Bounds.class);
                    inputStreamReader.close();
                }
                } finally {
                    zipFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bounds;
    }

    /**
     * Gates the use of a holder: DataSectionFile hands out a holder only when a bounds entry
     * exists for its timestamp.
     */
    public boolean isOk() {
        return getBounds() != null;
    }

    @Override
    public ArrayList<Float> getFloatArray() {
        ArrayList<Float> floatArray = new ArrayList<>();
        try {
            ZipFile zipFile = new ZipFile(zip);
            ZipEntry zipEntry = zipFile.getEntry(time + ".png");
            if (zipEntry == null) {
                zipFile.close();
                return floatArray;
            }
            floatArray.ensureCapacity((int) (zipEntry.getSize()/4));
            DataInputStream inputStream = new DataInputStream(zipFile.getInputStream(zipEntry));
            while (true) {
                try {
                    floatArray.add(inputStream.readFloat());
                } catch (EOFException e) {
                    inputStream.close();
                    zipFile.close();
                    return floatArray;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return floatArray;
        }
    }

    @Override
    public TextureHolder getImage() {
        try {
            return new BitmapTexture(getBitmap());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public WindTextureHolder getWindImage() {
        try {
            // Uses the same bitmap as getWindImageSmall and differs only in the false flag passed
            // to WindTextureHolderAndroid. Each call decodes the archive again.
            return new WindTextureHolderAndroid(getBitmap(), false);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public WindTextureHolder getWindImageSmall() {
        try {
            return new WindTextureHolderAndroid(getBitmap(), true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The radius is read when an image is decoded, so it must be set before the image getters are
     * called; DataSectionFile calls it right after construction.
     */
    public void setBlur(int radius) {
        blurradius = radius;
    }
}
