/*
 * Binds a FrameLayout-rooted card view to six required children by ID. It uses the same card,
 * title and last three IDs as CardDetailsBinding, but reads 2131296430 as subtitleView and has no
 * price lookup. bind returns an instance only when all six are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

public final class CardSummaryBinding {
    public final CardView card;
    public final LinearLayout detailsLayout;
    public final TextView statusView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final TextView valueView;
    private final FrameLayout rootView;

    /**
     * Parameter names differ from the fields: dateLayout goes to detailsLayout, dateValue to
     * valueView and dateLabel to statusView.
     */
    private CardSummaryBinding(FrameLayout rootView, CardView card, TextView titleView, TextView subtitleView, LinearLayout dateLayout, TextView dateValue, TextView dateLabel) {
        this.rootView = rootView;
        this.card = card;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailsLayout = dateLayout;
        this.valueView = dateValue;
        this.statusView = dateLabel;
    }

    /**
     * Searches the children in the order card, title, subtitle, layout, value, label. missingId is
     * reassigned just before each lookup, so the first null result decides which ID the exception
     * reports.
     */
    public static CardSummaryBinding bind(View rootView) {
        // Resource ID of the view being looked up; reported if it is missing
        int missingId = 2131296423;
        CardView card = ViewBindings.findChildViewById(rootView, 2131296423);
        if (card != null) {
            missingId = 2131296425;
            TextView titleView = ViewBindings.findChildViewById(rootView, 2131296425);
            if (titleView != null) {
                missingId = 2131296430;
                // Example: with card and title found but nothing under 2131296430, missingId is
                // 2131296430 when control reaches the throw.
                TextView subtitleView = ViewBindings.findChildViewById(rootView, 2131296430);
                if (subtitleView != null) {
                    missingId = 2131297092;
                    LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, 2131297092);
                    if (dateLayout != null) {
                        missingId = 2131297093;
                        TextView dateValue = ViewBindings.findChildViewById(rootView, 2131297093);
                        if (dateValue != null) {
                            missingId = 2131297094;
                            TextView dateLabel = ViewBindings.findChildViewById(rootView, 2131297094);
                            if (dateLabel != null) {
                                // rootView is cast to FrameLayout here, which throws
                                // ClassCastException for any other root type.
                                return new CardSummaryBinding((FrameLayout) rootView, card, titleView, subtitleView, dateLayout, dateValue, dateLabel);
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; the message carries the resource name of missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
