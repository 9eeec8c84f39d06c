/*
 * Checks the RFC 3339 formatter and parser: local, fixed-offset and UTC forms with optional
 * milliseconds, clamping to the years 0000 and 9999, and parsing of Z and offset forms with or
 * without a fraction, with 0 returned for text it can't read. The second test captures what main
 * prints.
 */
package com.ralrelix.logging.capture;

import static com.ralrelix.logging.capture.Rfc3339DateTime.*;
import static org.junit.Assert.*;

import java.io.*;
import java.util.TimeZone;
import org.junit.Test;

public class Rfc3339DateTimeTest {
  static final long T = 1593604800123L; // 2020-07-01T12:00:00.123Z

  @Test
  public void formatsWithBoundsAndParsesFourShapes() {
    var tz = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    try {
      // New York is on daylight time in July, hence -04:00 for 12:00Z.
      assertEquals("2020-07-01t08:00:00-04:00", local(T));
      // A negative time clamps to the first instant of year 0000 instead of going before it.
      assertEquals("0000-01-01t00:00:00.000-05:00", local(-1L, true));
      // Long.MAX_VALUE clamps to the last second of 9999; only the offset's sign is checked.
      assertTrue(local(Long.MAX_VALUE).startsWith("9999-12-31t23:59:59-0"));
    } finally {
      TimeZone.setDefault(tz);
    }
    // 19800000 ms is the +05:30 shown, so 12:00Z becomes 17:30.
    assertEquals("2020-07-01t17:30:00.123+05:30", zoned(T, 19800000, true));
    assertEquals("2020-07-01t07:00:00-05:00", zoned(T, -18000000));
    assertEquals("9999-12-31t23:59:59.999+00:00", zoned(Long.MAX_VALUE, 0, true));
    assertEquals("2020-07-01t12:00:00.123z", zulu(T, true));
    assertEquals("0000-01-01t00:00:00z", zulu(-5L));
    assertEquals(T - 123, parse("2020-07-01T12:00:00Z"));
    // A leading space and a lower-case t and z are accepted.
    assertEquals(T, parse(" 2020-07-01t12:00:00.123z"));
    assertEquals(T - 123, parse("2020-07-01T06:30:00-05:30"));
    assertEquals(T, parse("2020-07-01T17:30:00.123+05:30"));
    // Slashes instead of dashes give 0 rather than an exception.
    assertEquals(0, parse("2020/07/01T12:00:00Z"));
  }

  @Test
  public void mainPrintsNowInEachFormAndTheUpperBound() {
    var out = System.out;
    var b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b, true));
    try {
      main(null);
    } finally {
      System.setOut(out);
    }
    // The first line is digits. The second is 25 characters, a date and time with offset and no
    // milliseconds. The third is 19 characters plus z, the UTC form.
    assertTrue(b.toString().matches("\\d+\\R.{25}\\R.{19}z\\R9999-12-31t23:59:59[+-]\\d\\d:\\d\\d\\R"));
  }
}
