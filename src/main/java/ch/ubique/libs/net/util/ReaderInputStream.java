/*
 * Turns a Reader into a byte stream by encoding chunks of up to 1024 characters into a byte buffer
 * that read then drains. fill tops up the char buffer from the reader and encodes as much as fits.
 * At the end of input it also flushes the encoder and then marks the stream finished. read calls
 * fill repeatedly until bytes are available or fill reports the end.
 */
package ch.ubique.libs.net.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * An InputStream that reads characters from a Reader and returns them encoded in the given charset.
 * Characters that cannot be encoded are replaced.
 */
public class ReaderInputStream extends InputStream {

    private static final int CHAR_BUFFER_SIZE = 1024;

    private final Reader reader;
    private final CharsetEncoder encoder;
    private final CharBuffer chars;
    private final ByteBuffer bytes;
    private boolean endOfInput = false;
    private boolean finished = false;

    public ReaderInputStream( final Reader reader, final String charset ) {
        this.reader = reader;
        this.encoder = Charset.forName(charset).newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        this.chars = CharBuffer.allocate(CHAR_BUFFER_SIZE);
        // Sized so that one full char buffer always fits. With UTF-8, where maxBytesPerChar is
        // 3.0, that is 3072 + 16 = 3088 bytes.
        this.bytes = ByteBuffer.allocate((int) Math.ceil(CHAR_BUFFER_SIZE * encoder.maxBytesPerChar()) + 16);
        // both buffers start empty, in reading mode
        this.chars.flip();
        this.bytes.flip();
    }

    /**
     * Reads more characters and encodes them into the byte buffer.
     *
     * @return false once all characters were encoded and returned
     */
    private boolean fill() throws IOException {
        if (finished) {
            return false;
        }
        // Only called once bytes has nothing left, so clearing it discards no unread output.
        bytes.clear();
        if (!endOfInput) {
            // compact moves characters the encoder left behind, such as half of a surrogate pair,
            // to the front before more are read.
            chars.compact();
            final int read = reader.read(chars);
            chars.flip();
            // After the reader ends it is not read again, and later fill calls only encode and
            // flush what remains.
            if (read == -1) {
                endOfInput = true;
            }
        }
        final CoderResult result = encoder.encode(chars, bytes, endOfInput);
        if (result.isError()) {
            result.throwException();
        }
        // finished is set only once the last characters and the encoder's flush output have both
        // fit. Until then fill returns true, so read comes back for the rest.
        if (endOfInput && result.isUnderflow() && encoder.flush(bytes).isUnderflow()) {
            finished = true;
        }
        bytes.flip();
        return true;
    }

    @Override
    public int read() throws IOException {
        final byte[] b = new byte[1];
        final int read = read(b, 0, 1);
        // Masking maps the byte to 0 to 255, so a 0xFF byte is not mistaken for -1.
        return read == -1 ? -1 : b[0] & 0xff;
    }

    @Override
    public int read( final byte[] b, final int off, final int len ) throws IOException {
        if (len == 0) {
            return 0;
        }
        // A fill can yield no bytes, for example when the reader returned no characters, so this
        // loops until bytes arrive or fill reports the end.
        while (!bytes.hasRemaining()) {
            if (!fill()) {
                return -1;
            }
        }
        final int count = Math.min(len, bytes.remaining());
        bytes.get(b, off, count);
        return count;
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
