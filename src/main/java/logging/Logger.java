/*
 * Declares a tag-and-message logging contract at trace, debug, info, notice, warning and error
 * levels. Warning always takes a Throwable, while trace, info, notice and error each have a
 * separate Throwable variant.
 */
package logging;

public interface Logger {
    void logTrace(String tag, String message);

    void logTraceError(String tag, String message, Throwable throwable);

    void logDebug(String tag, String message);

    void logInfo(String tag, String message);

    void logInfoError(String tag, String message, Throwable throwable);

    void logWarning(String tag, String message, Throwable throwable);

    void logNotice(String tag, String message);

    void logNoticeError(String tag, String message, Throwable throwable);

    void logError(String tag, String message);

    void logErrorThrowable(String tag, String message, Throwable throwable);
}
