/*
 * Formats epoch milliseconds as RFC 3339 style text and parses such text back to epoch
 * milliseconds. The formatters local, zoned and zulu share the same steps: fill a Calendar, write
 * the date and time through fields, or write a fixed string for Long.MAX_VALUE and for negative
 * inputs, then append a numeric offset or the letter z. The 't' and 'z' separators are written in
 * lower case, while parse accepts either case. parse returns 0 for text of any other shape.
 */
package com.ralrelix.logging.capture;

import java.util.Calendar;
import java.util.TimeZone;

public class Rfc3339DateTime {

    public static String local() {
        return local( now() );
    }

    public static String local( int seconds ) {
        // Seconds are widened with 1000L so the product is computed as a long and cannot overflow
        // int.
        return local( seconds * 1000L );
    }

    public static String local( long millis ) {
        return local(millis, false);
    }

    public static String local( long millis, boolean milli ) {
        // The offset comes from the default zone at that instant, so it follows daylight saving.
        // It is appended even after the fixed strings for Long.MAX_VALUE and negative inputs.
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance(tz);
        cal.setTimeInMillis(millis);
        StringBuilder builder = new StringBuilder();
        if ( millis == Long.MAX_VALUE ) {
            forever(builder, milli);
        } else if ( millis < 0 ) {
            prior(builder, milli);
        } else {
            fields(builder, cal, milli);
        }
        offset( builder, millis, tz );
        return builder.toString();
    }

    public static String zoned( long millis, int zone ) {
        return zoned(millis, zone, false);
    }

    /**
     * zone is an offset in milliseconds. Adding it to millis and reading the fields in UTC yields
     * the wall time at that offset; for zone -18000000 the fields show five hours earlier and the
     * suffix is -05:00.
     */
    public static String zoned( long millis, int zone, boolean milli ) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(millis + zone);
        StringBuilder builder = new StringBuilder();
        if ( millis == Long.MAX_VALUE ) {
            forever( builder, milli );
        } else if ( millis < 0 ) {
            prior( builder, milli );
        } else {
            fields( builder, cal, milli );
        }
        offset( builder, zone );
        return builder.toString();
    }

    protected static void offset(StringBuilder builder, long millis, TimeZone tz) {
        int offset = tz.getOffset(millis);
        offset( builder, offset );
    }

    /**
     * Writes the sign, then whole hours and remaining minutes: an offset of 19800000 ms is 330
     * minutes and prints +05:30. Zero prints with a plus sign, and leftover seconds are dropped.
     */
    private static void offset(StringBuilder builder, int offset) {
        if ( offset < 0 ) {
            builder.append('-');
            offset = -offset;
        } else {
            builder.append('+');
        }
        int min = offset / 1000 / 60;
        number(builder, min/60, 2);
        builder.append(':');
        number(builder, min%60, 2 );
    }

    public static String zulu() {
        return zulu( now() );
    }

    public static String zulu( int seconds ) {
        return zulu( seconds * 1000L );
    }

    public static String zulu( long millis ) {
        return zulu( millis, false );
    }

    public static String zulu( long millis, boolean milli ) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(millis);
        StringBuilder builder = new StringBuilder();
        if ( millis == Long.MAX_VALUE ) {
            forever( builder, milli );
        } else if ( millis < 0 ) {
            prior( builder, milli );
        } else {
            fields( builder, cal, milli );
        }
        // UTC output ends with the letter z instead of a numeric offset.
        builder.append( 'z' );
        return builder.toString();
    }


    protected static void fields( StringBuilder builder, Calendar cal, boolean milli ) {
        number(builder, cal.get(Calendar.YEAR), 4 );
        builder.append('-');
        // Calendar months count from 0, so 1 is added.
        number(builder, cal.get(Calendar.MONTH) + 1, 2 );
        builder.append('-');
        number(builder, cal.get(Calendar.DAY_OF_MONTH), 2 );
        builder.append('t');

        number(builder, cal.get(Calendar.HOUR_OF_DAY), 2 );
        builder.append(':');
        number(builder, cal.get(Calendar.MINUTE), 2 );
        builder.append(':');
        number(builder, cal.get(Calendar.SECOND), 2);
        if ( milli ) {
            builder.append('.');
            number( builder, cal.get(Calendar.MILLISECOND), 3 );
        }
    }

    /**
     * Written for Long.MAX_VALUE in place of calendar fields, with .999 when milliseconds are
     * requested.
     */
    protected static void forever(StringBuilder builder, boolean milli) {
        builder.append("9999-12-31t23:59:59");
        if ( milli )
            builder.append(".999");
    }

    protected static void prior(StringBuilder builder, boolean milli) {
        builder.append("0000-01-01t00:00:00");
        if ( milli )
            builder.append(".000");
    }

    /**
     * Left-pads with zeros to ndigits: 7 with 2 digits gives 07. A number that is too wide prints
     * ndigits dashes, so 12345 with 4 digits gives ----. Callers pass 2, 3 or 4, which the
     * four-character zero string covers.
     */
    protected static void number(StringBuilder builder, int x, int ndigits) {
        String num = Integer.toString(x);
        if ( num.length() > ndigits ) {
            builder.append( "------------".substring(0, ndigits) );
            return;
        }
        builder.append( "0000".substring(0,ndigits-num.length()) );
        builder.append(num);
    }


    protected static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Accepts four lengths: 19 characters of date and time followed by z (20) or by a
     * six-character offset such as +05:30 (25), and the same with a three-digit fraction after the
     * seconds (24 and 29). Only the separator positions are checked, so a non-digit in a numeric
     * field throws NumberFormatException.
     */
    public static long parse( String date ) {
        date = date.trim();
        int year, month, day, hour, min, sec;
        long millis = 0;
        long tzMillis = 0;
        long value;

        if ( (date.length() == 25 || date.length() == 29 || date.length() == 20 || date.length() == 24)
                && date.charAt(4) == '-'
                && date.charAt(7) == '-'
                && (date.charAt(10) == 't' || date.charAt(10) == 'T')
                && date.charAt(13) == ':'
                && date.charAt(16) == ':'
        ) {
            year = Integer.parseInt( date.substring(0, 4));
            month = Integer.parseInt( date.substring(5, 7));
            day = Integer.parseInt( date.substring(8, 10));
            hour = Integer.parseInt( date.substring(11, 13));
            min = Integer.parseInt( date.substring(14, 16));
            sec =  Integer.parseInt( date.substring(17, 19));
            // Position 19 decides the layout: a dot means the fraction fills positions 20 to 22
            // and the zone starts at 23; otherwise the zone starts at 19.
            if ( date.charAt(19) == '.' )
            {
                millis = Integer.parseInt( date.substring(20, 23));
                if ( date.charAt(23) == 'z' || date.charAt(23) == 'Z' )
                    tzMillis = 0;
                else {
                    // The offset hours parse with their sign, the minutes take the same sign, then
                    // both are converted to milliseconds.
                    tzMillis = 60 * Integer.parseInt( date.substring(23, 26));
                    tzMillis += (date.charAt(23) == '-' ? -1 : 1) * Integer.parseInt( date.substring(27, 29));
                    tzMillis *= 60 * 1000;
                }
            }
            else {
                if ( date.charAt(19) == 'z' || date.charAt(19) == 'Z' )
                    tzMillis = 0;
                else {
                    // Same offset arithmetic as in the fractional case, four positions further
                    // left.
                    tzMillis = 60 * Integer.parseInt( date.substring(19, 22));
                    tzMillis += (date.charAt(19) == '-' ? -1 : 1) * Integer.parseInt( date.substring(23, 25));
                    tzMillis *= 60 * 1000;
                }
            }

            // Get our baseline date in GMT
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month-1);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, min);
            cal.set(Calendar.SECOND, sec);
            // Every field including milliseconds is set explicitly, so nothing from the current
            // time that getInstance supplied remains.
            cal.set(Calendar.MILLISECOND, (int) millis);
            // For 10:00 with offset +02:00 the baseline is 10:00 UTC, and subtracting 7200000 ms
            // below yields 08:00 UTC.
            value = cal.getTimeInMillis();

            // Apply the timezone offset to the baseline to get
            // the rfc3339 date converted to gmt
            value -= tzMillis;
        } else {
            // Text matching none of the accepted layouts yields 0, the same value the epoch
            // instant itself produces.
            value = 0;
        }

        return value;
    }

    /**
     * Prints the current time as raw milliseconds, as local text and as UTC text, then the fixed
     * local text for Long.MAX_VALUE.
     */
    public static void main (String[] args) {
        System.out.println( now() );
        System.out.println( local(now()) );
        System.out.println( zulu( now() ) );
        System.out.println( local(Long.MAX_VALUE) );
    }
}
