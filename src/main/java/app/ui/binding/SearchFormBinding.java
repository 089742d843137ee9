/*
 * Inflates layout 2131492892 or binds an existing view, collecting two IconicsImageViews, two
 * DoubleClickAutoCompleteTextViews, a TextView, two ProgressWheels and a nested
 * ProgressIncludeBinding from a RelativeLayout root. Both inflate overloads inflate without
 * attaching and then call bind. bind looks the children up in a fixed order and throws with the
 * first absent ID. The root is reachable only through getRootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;
import com.syrelio.client.view.DoubleClickAutoCompleteTextView;
import com.syrelio.client.view.ProgressWheel;

public final class SearchFormBinding {
    public final IconicsImageView addressDoneButton;
    public final IconicsImageView townDoneButton;
    public final DoubleClickAutoCompleteTextView addressInput;
    public final TextView checkButton;
    public final ProgressIncludeBinding contentBinding;
    public final ProgressWheel addressProgress;
    public final ProgressWheel townProgress;
    public final DoubleClickAutoCompleteTextView townInput;
    private final RelativeLayout rootLayout;

    /**
     * Delegates with a null parent and no attaching, so the inflated root gets no parent layout
     * parameters.
     */
    public static SearchFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * rootView is used only for layout parameters during inflation. It must be non-null when
     * attachToRoot is true, because addView is called on it.
     */
    public static SearchFormBinding inflate(LayoutInflater inflater, ViewGroup rootView, boolean attachToRoot) {
        View rootLayout = inflater.inflate(2131492892, rootView, false);
        if (attachToRoot) {
            rootView.addView(rootLayout);
        }
        // bind runs after attaching, so a lookup failure leaves the view already added to
        // rootView.
        return bind(rootLayout);
    }

    /**
     * Eight lookups run in nested null checks with missingId set before each, so the exception
     * names the first child that returned null.
     */
    public static SearchFormBinding bind(View rootLayout) {
        // Resource ID of the view being looked up; reported if it is missing
        int missingId = 2131296361;
        IconicsImageView addressDoneButton = ViewBindings.findChildViewById(rootLayout, 2131296361);
        if (addressDoneButton != null) {
            missingId = 2131296362;
            IconicsImageView townDoneButton = ViewBindings.findChildViewById(rootLayout, 2131296362);
            if (townDoneButton != null) {
                missingId = 2131296486;
                // Example: both IconicsImageViews are found but nothing is under 2131296486, so
                // missingId is 2131296486 and neither townInput, checkButton, the include nor
                // either ProgressWheel is searched.
                DoubleClickAutoCompleteTextView addressInput = ViewBindings.findChildViewById(rootLayout, 2131296486);
                if (addressInput != null) {
                    missingId = 2131296497;
                    DoubleClickAutoCompleteTextView townInput = ViewBindings.findChildViewById(rootLayout, 2131296497);
                    if (townInput != null) {
                        missingId = 2131296595;
                        TextView checkButton = ViewBindings.findChildViewById(rootLayout, 2131296595);
                        if (checkButton != null) {
                            missingId = 2131296887;
                            // This child is fetched as a plain View and handed to
                            // ProgressIncludeBinding.bind. That happens as soon as it is found, before the
                            // two progress wheels are looked up.
                            View contentView = ViewBindings.findChildViewById(rootLayout, 2131296887);
                            if (contentView != null) {
                                // Once this returns, a failed lookup for either progress wheel
                                // discards the built binding along with the other locals.
                                ProgressIncludeBinding contentBinding = ProgressIncludeBinding.bind(contentView);
                                missingId = 2131296888;
                                ProgressWheel addressProgress = ViewBindings.findChildViewById(rootLayout, 2131296888);
                                if (addressProgress != null) {
                                    missingId = 2131296896;
                                    ProgressWheel townProgress = ViewBindings.findChildViewById(rootLayout, 2131296896);
                                    if (townProgress != null) {
                                        // The cast requires a RelativeLayout root and throws
                                        // ClassCastException otherwise.
                                        return new SearchFormBinding((RelativeLayout) rootLayout, addressDoneButton, townDoneButton, addressInput, townInput, checkButton, contentBinding, addressProgress, townProgress);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; getResourceName supplies the resource name for
        // missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(rootLayout.getResources().getResourceName(missingId)));
    }

    /**
     * Private and called only from bind, which passes the arguments in this positional order.
     */
    private SearchFormBinding(RelativeLayout rootLayout, IconicsImageView addressDoneButton, IconicsImageView townDoneButton, DoubleClickAutoCompleteTextView addressInput, DoubleClickAutoCompleteTextView townInput, TextView checkButton, ProgressIncludeBinding contentBinding, ProgressWheel addressProgress, ProgressWheel townProgress) {
        this.rootLayout = rootLayout;
        this.addressDoneButton = addressDoneButton;
        this.townDoneButton = townDoneButton;
        this.addressInput = addressInput;
        this.townInput = townInput;
        this.checkButton = checkButton;
        this.contentBinding = contentBinding;
        this.addressProgress = addressProgress;
        this.townProgress = townProgress;
    }

    /**
     * Returns the root that bind received, already cast to RelativeLayout.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
