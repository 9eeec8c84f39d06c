package com.ralrelix.io;

import java.io.ByteArrayOutputStream;

/**
 * A growing byte buffer: write(byte[], int, int) appends, toByteArray() copies out.
 */
public class ByteArrayBuffer extends ByteArrayOutputStream {
}
