/*
 * Holds an init method that does nothing.
 */
package app.booking;

public final class RideUtilsKt {
    public static void init() {}
}
