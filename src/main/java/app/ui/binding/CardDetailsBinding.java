/*
 * Wraps a FrameLayout-rooted view and its seven required children, a CardView, a LinearLayout and
 * five TextViews, as public final fields, which only the static bind fills: it returns a complete
 * instance or throws with the name of the first child it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

public final class CardDetailsBinding {
    public final CardView card;
    public final TextView durationView;
    public final LinearLayout detailsLayout;
    public final TextView priceView;
    public final TextView statusView;
    public final TextView subtitleView;
    public final TextView titleView;
    /**
     * Holds the same object that bind received, narrowed to FrameLayout by the cast in bind.
     */
    private final FrameLayout rootView;

    /**
     * Private, so bind is the only caller, and it passes every view only after checking that it is
     * non-null.
     */
    private CardDetailsBinding(FrameLayout rootView, CardView card, TextView titleView, TextView subtitleView, TextView priceView, LinearLayout detailsLayout, TextView durationView, TextView statusView) {
        this.rootView = rootView;
        this.card = card;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.priceView = priceView;
        this.detailsLayout = detailsLayout;
        this.durationView = durationView;
        this.statusView = statusView;
    }

    /**
     * Looks children up one at a time in a fixed order and updates missingId before each lookup.
     * When a lookup returns null, the nested ifs fall through to the throw with that lookup's ID.
     * Nothing is returned unless all seven are found.
     */
    public static CardDetailsBinding bind(View rootView) {
        // Resource ID of the view being looked up; reported if it is missing
        int missingId = 2131296423;
        CardView card = ViewBindings.findChildViewById(rootView, 2131296423);
        if (card != null) {
            missingId = 2131296425;
            // Example: the card is found but this lookup returns null, so missingId stays
            // 2131296425 and the exception text names that resource.
            TextView titleView = ViewBindings.findChildViewById(rootView, 2131296425);
            if (titleView != null) {
                missingId = 2131296429;
                TextView subtitleView = ViewBindings.findChildViewById(rootView, 2131296429);
                if (subtitleView != null) {
                    missingId = 2131296430;
                    TextView priceView = ViewBindings.findChildViewById(rootView, 2131296430);
                    if (priceView != null) {
                        missingId = 2131297092;
                        LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, 2131297092);
                        if (detailsLayout != null) {
                            missingId = 2131297093;
                            TextView durationView = ViewBindings.findChildViewById(rootView, 2131297093);
                            if (durationView != null) {
                                missingId = 2131297094;
                                TextView statusView = ViewBindings.findChildViewById(rootView, 2131297094);
                                if (statusView != null) {
                                    // The cast throws ClassCastException if rootView is not a
                                    // FrameLayout, even after every child was found.
                                    return new CardDetailsBinding((FrameLayout) rootView, card, titleView, subtitleView, priceView, detailsLayout, durationView, statusView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup ends here, and getResourceName turns the ID into its resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
