package com.ralrelix.io;

import java.io.StringWriter;

/**
 * Captures written text; toString() gives it. A Writer rather than an OutputStream, so that a
 * PrintWriter on it passes each print on at once instead of buffering it until flush or close.
 */
public class StringCaptureStream extends StringWriter {
}
