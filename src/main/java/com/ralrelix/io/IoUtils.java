package com.ralrelix.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * A number of, rather limited, utilities for IO.
 */
public final class IoUtils {

    /**
     * Path separator of the running platform, copied from File.separatorChar when the class loads.
     */
    public static final char separatorChar;

    public static final String lineSeparator;

    static {
        separatorChar = File.separatorChar;
        // Capturing the output of println() yields whatever line terminator PrintWriter uses on
        // this platform, so the value is taken from the writer itself.
        StringCaptureStream captureStream = new StringCaptureStream();
        PrintWriter printWriter = new PrintWriter(captureStream);
        printWriter.println();
        // Read before close so the captured text is taken from the stream while it is still open.
        lineSeparator = captureStream.toString();
        printWriter.close();
    }

    /**
     * Closes a Reader quietly.
     *
     * @param r The Reader to close.
     */
    public static void closeQuietly(Reader r) {
        closeQuietly((Closeable) r);
    }

    /**
     * Closes a stream quietly.
     *
     * @param s The stream to close.
     */
    public static void closeQuietly(InputStream s) {
        closeQuietly((Closeable) s);
    }

    /**
     * Closes a stream quietly.
     *
     * @param s The stream to close.
     */
    public static void closeQuietly(OutputStream s) {
        closeQuietly((Closeable) s);
    }

    /**
     * Null is accepted and ignored; an IOException from close is swallowed, so callers cannot
     * learn that a close failed.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Return a byte array with the contents of the supplied input stream.
     *
     * @param in
     *         the input stream that contains the byte array.
     * @return the byte array.
     * @throws java.io.IOException
     *         if there's an i/o error.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        // Reads in 4096-byte chunks until read returns -1; an empty stream gives an empty array.
        ByteArrayBuffer bo = new ByteArrayBuffer();
        byte[] b = new byte[4096];

        while (true) {
            int i = in.read(b);
            if (-1 == i) {
                break;
            } else {
                // Only the i bytes actually read are copied, since read may fill less than the
                // whole buffer.
                bo.write(b, 0, i);
            }
        }

        return bo.toByteArray();
    }

    /**
     * Copies the contents of the input stream to the writer.
     *
     * @param in
     *         the input stream containing the text to copy.
     * @param out
     *         the writer to contain the text.
     * @param charsetName
     *         the character encoding to do the copy in.
     * @throws java.io.IOException
     *         if an error occurs during the copy.
     */
    public static void copy(InputStream in, Writer out, String charsetName) throws IOException {
        // The name goes through CharsetNames in both directions before the reader is built, so the
        // reader receives the name CharsetNames returns rather than the caller's string.
        Charset charset = CharsetNames.forName(charsetName);
        copyChars(new InputStreamReader(in, CharsetNames.name(charset)), out);
    }

    /**
     * Copies the contents of teh reader to the output stream.
     *
     * @param in
     *         the reader containing the text to copy.
     * @param out
     *         the output stream to contain the text.
     * @param charsetName
     *         the character encoding to do the copy in.
     * @throws java.io.IOException
     *         if an error occurs during the copy.
     */
    public static void copyToStream(Reader in, OutputStream out, String charsetName) throws IOException {
        Charset charset = CharsetNames.forName(charsetName);
        OutputStreamWriter writer = new OutputStreamWriter(out, CharsetNames.name(charset));
        copyChars(in, writer);
        // The writer buffers encoded bytes, so this flush is needed for the text to reach out; out
        // itself is left open.
        writer.flush();
    }

    private static int copyChars(Reader in, Writer out) throws IOException {
        char[] buffer = new char[4096];
        long count = 0L;

        int n;
        while (-1 != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
            count += n;
        }

        // The count is kept as a long so that more than Integer.MAX_VALUE chars cannot wrap; in
        // that case -1 is returned instead of the count.
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

}
