/*
 * Holds a boxed false constant and DEBUG, copied from BuildConfig.DEBUG.
 */
package app;

public final class Constants {
    public static final Boolean falseValue = Boolean.FALSE;
    public static final boolean DEBUG = BuildConfig.DEBUG;
}
