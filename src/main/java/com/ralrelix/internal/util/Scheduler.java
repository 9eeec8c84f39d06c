package com.ralrelix.internal.util;

/**
 * The location stack's scheduler; the stack only holds it.
 */
public class Scheduler {
}
