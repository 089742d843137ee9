/*
 * Holds one integer constant; the private constructor prevents creating instances.
 */
package androidx.transition;

public final class R$integer {
    private R$integer() {
    }

    public static final int status_bar_notification_info_maxnum = 2131361871;
}
