package ch.ubique.libs.net;

import java.io.File;

/**
 * A loader whose image is kept in a file; the file's path identifies the image.
 */
public interface ImageViewLoader {

	File getImageFile();

}
