/*
 * Checks IoUtils round trips: 9000 seeded random bytes read back whole, a UTF-16LE stream decoded
 * into a writer under a lower-case charset name, a reader encoded to UTF-8 bytes, and
 * lineSeparator matching the platform's.
 */
package com.ralrelix.io;

import static org.junit.Assert.*;

import java.io.*;
import org.junit.Test;

public class IoUtilsTest {
  @Test
  public void readsAndCopiesInNamedCharsets() throws Exception {
    byte[] b = new byte[9000];
    new java.util.Random(1).nextBytes(b);
    assertArrayEquals(b, IoUtils.readBytes(new ByteArrayInputStream(b)));
    String s = "\u00e9\u20ac";
    StringWriter w = new StringWriter();
    IoUtils.copy(new ByteArrayInputStream(s.getBytes("UTF-16LE")), w, "utf-16le");
    assertEquals(s, w.toString());
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    IoUtils.copyToStream(new StringReader(s), o, "UTF-8");
    assertArrayEquals(s.getBytes("UTF-8"), o.toByteArray());
    assertEquals(System.lineSeparator(), IoUtils.lineSeparator);
  }
}
