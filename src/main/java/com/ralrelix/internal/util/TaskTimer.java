package com.ralrelix.internal.util;

/**
 * The location stack's task timer; the stack only holds it.
 */
public class TaskTimer {
}
