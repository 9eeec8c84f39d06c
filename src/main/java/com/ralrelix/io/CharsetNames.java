package com.ralrelix.io;

import java.nio.charset.Charset;

/**
 * Looks charsets up by name and gives their canonical names.
 */
public final class CharsetNames {
    private CharsetNames() {
    }

    public static Charset forName(String name) {
        // Throws for an unknown or unsupported name instead of returning null.
        return Charset.forName(name);
    }

    public static String name(Charset charset) {
        // Gives the canonical name: a charset looked up as "utf8" gives "UTF-8".
        return charset.name();
    }
}
