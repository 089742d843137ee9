package app.locale;

import java.util.Locale;

/**
 * Constant locale definitions for the application
 */
public class LocaleConstants {

    /**
     * Pass this instead of the default locale for device-independent formatting.
     */
    public static final Locale usLocale = Locale.US;
}
