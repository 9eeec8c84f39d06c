package com.ralrelix.internal.util;

/**
 * Helpers shared by the location stack's parts; no first-commit line calls on it.
 */
public class SharedUtil {
}
