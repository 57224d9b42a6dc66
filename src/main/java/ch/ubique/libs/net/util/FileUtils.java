/*
 * Reads, writes and copies files, and every transfer goes through the buffered loop in copy. Each
 * method closes the streams it opened in finally blocks, even when reading or writing throws, and
 * passes any IOException on to the caller.
 */
package ch.ubique.libs.net.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small file helpers; text is written as UTF-8.
 */
public class FileUtils {

    private static final int BUFFER_SIZE = 8192;

    private FileUtils() {
    }

    public static byte[] readFile( final File file ) throws IOException {
        final InputStream in = new FileInputStream(file);
        try {
            // The buffer starts at the file's length so it seldom has to grow. A length of 0 falls
            // back to 32 bytes, and the buffer still grows if more data arrives.
            final ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(file.length(), 32));
            copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static void writeFile( final String content, final File file ) throws IOException {
        // FileOutputStream truncates an existing file, so its old content is replaced, not
        // appended to.
        final OutputStream out = new FileOutputStream(file);
        try {
            // Always UTF-8, whatever the platform's default charset.
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static void copyFile( final File source, final File destination ) throws IOException {
        final InputStream in = new FileInputStream(source);
        try {
            // The destination is opened only after the source opened, so a missing source leaves
            // the destination untouched. The nested finally closes out before in.
            final OutputStream out = new FileOutputStream(destination);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void copy( final InputStream in, final OutputStream out ) throws IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // read returns -1 only at the end of the stream; a read of 0 bytes just loops again.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
