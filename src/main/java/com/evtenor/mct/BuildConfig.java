/*
 * Build flags the code reads at run time. DEBUG chooses the debug logging tree in MyLogger.
 */
package com.evtenor.mct;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
