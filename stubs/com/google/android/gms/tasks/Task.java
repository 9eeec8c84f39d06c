// Plain stand-in for Play services' Task (.aar only, not served here); not the real one.
package com.google.android.gms.tasks;

/**
 * Has no listener methods, unlike Play services' Task.
 */
public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();
}
