package ch.ubique.libs.net.util;

import java.io.OutputStream;

/**
 * An OutputStream that discards everything written to it.
 */
public class NullOutputStream extends OutputStream {

    @Override
    public void write( final int b ) {
    }

    @Override
    public void write( final byte[] b, final int off, final int len ) {
    }
}
