/*
 * Inflates or binds the map panel layout and exposes its children through final fields and its
 * root through getRootLayout. Both inflate overloads inflate resource 2131492894 without attaching
 * and then defer to bind. bind performs twenty child lookups in a fixed order, wraps one of them
 * with ProgressIncludeBinding.bind as soon as it is found, and passes everything to the private
 * constructor. The first lookup that returns null ends the chain with a NullPointerException
 * naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Map panel views under a RelativeLayout root: four icons, several TextViews, five LinearLayouts,
 * a footer, a MapView, a divider and a nested ProgressIncludeBinding. All fields are non-null once
 * bind returns.
 */
public final class MapPanelBinding {
    /**
     * Fields are declared in a different order from both the lookups in bind and the constructor
     * parameters. A new view therefore needs a field, a lookup and a constructor parameter, and
     * the argument must sit at the matching position in the constructor call.
     */
    public final IconicsImageView iconFour;
    public final IconicsImageView iconOne;
    public final IconicsImageView iconThree;
    public final IconicsImageView iconTwo;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView extraTextOne;
    public final TextView extraTextTwo;
    public final RelativeLayout footerLayout;
    public final LinearLayout layoutOne;
    public final LinearLayout layoutFive;
    public final LinearLayout layoutFour;
    public final LinearLayout layoutThree;
    public final LinearLayout layoutTwo;
    public final MapView mapView;
    /**
     * Holds the result of ProgressIncludeBinding.bind on the child with ID 2131296887, not the
     * child view itself.
     */
    public final ProgressIncludeBinding contentBinding;
    public final TextView captionView;
    public final TextView footerText;
    public final View dividerView;
    public final TextView titleView;
    /**
     * The root passed to bind, cast to RelativeLayout; it is exposed only through getRootLayout.
     */
    private final RelativeLayout rootLayout;

    /**
     * Same as the three-argument form with a null parent and no attaching, so the root gets no
     * layout parameters from a parent.
     */
    public static MapPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is given to inflate for layout parameters only. The flag decides whether the view
     * is added here, and it requires a non-null parent when true.
     */
    public static MapPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach false, and attaching happens below. That way the inflated
        // root, not the parent, is the view returned here and handed to bind.
        View root = inflater.inflate(2131492894, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so when the flag was true a lookup failure throws with the view
        // already added to parent.
        return bind(root);
    }

    /**
     * Each lookup sets missingId first and nests the next step inside a null check; the first null
     * drops through every closing brace to the throw at the end. Reordering lookups changes which
     * ID is reported when several are absent.
     */
    public static MapPanelBinding bind(View rootView) {
        // Resource ID of the view being looked up; reported if it is missing
        int missingId = 2131296327;
        TextView titleView = ViewBindings.findChildViewById(rootView, 2131296327);
        if (titleView != null) {
            missingId = 2131296560;
            // Example: the title is found but no child has 2131296560, so missingId is 2131296560
            // and none of the eighteen lookups after it runs.
            IconicsImageView iconOne = ViewBindings.findChildViewById(rootView, 2131296560);
            if (iconOne != null) {
                missingId = 2131296561;
                IconicsImageView iconTwo = ViewBindings.findChildViewById(rootView, 2131296561);
                if (iconTwo != null) {
                    missingId = 2131296563;
                    IconicsImageView iconThree = ViewBindings.findChildViewById(rootView, 2131296563);
                    if (iconThree != null) {
                        missingId = 2131296564;
                        IconicsImageView iconFour = ViewBindings.findChildViewById(rootView, 2131296564);
                        if (iconFour != null) {
                            missingId = 2131296587;
                            TextView labelOne = ViewBindings.findChildViewById(rootView, 2131296587);
                            if (labelOne != null) {
                                missingId = 2131296595;
                                TextView labelTwo = ViewBindings.findChildViewById(rootView, 2131296595);
                                if (labelTwo != null) {
                                    missingId = 2131296625;
                                    LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, 2131296625);
                                    if (layoutOne != null) {
                                        missingId = 2131296642;
                                        LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, 2131296642);
                                        if (layoutTwo != null) {
                                            missingId = 2131296656;
                                            LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, 2131296656);
                                            if (layoutThree != null) {
                                                missingId = 2131296661;
                                                LinearLayout layoutFour = ViewBindings.findChildViewById(rootView, 2131296661);
                                                if (layoutFour != null) {
                                                    missingId = 2131296677;
                                                    LinearLayout layoutFive = ViewBindings.findChildViewById(rootView, 2131296677);
                                                    if (layoutFive != null) {
                                                        missingId = 2131296698;
                                                        // footerLayout (2131296698) is searched before
                                                        // mapView (2131296697), so error reporting follows
                                                        // lookup order, not ID order.
                                                        RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, 2131296698);
                                                        if (footerLayout != null) {
                                                            missingId = 2131296697;
                                                            // The MapView is fetched like any other child; bind
                                                            // calls none of its methods.
                                                            MapView mapView = ViewBindings.findChildViewById(rootView, 2131296697);
                                                            if (mapView != null) {
                                                                missingId = 2131296887;
                                                                // Fetched as a plain View and bound through
                                                                // ProgressIncludeBinding.bind before the remaining
                                                                // lookups. The result goes into contentBinding.
                                                                View contentView = ViewBindings.findChildViewById(rootView, 2131296887);
                                                                if (contentView != null) {
                                                                    // If a later lookup fails, this already built
                                                                    // binding is dropped along with the other local
                                                                    // references when the exception propagates.
                                                                    ProgressIncludeBinding contentBinding = ProgressIncludeBinding.bind(contentView);
                                                                    missingId = 2131297014;
                                                                    TextView captionView = ViewBindings.findChildViewById(rootView, 2131297014);
                                                                    if (captionView != null) {
                                                                        missingId = 2131297015;
                                                                        TextView footerText = ViewBindings.findChildViewById(rootView, 2131297015);
                                                                        if (footerText != null) {
                                                                            missingId = 2131297020;
                                                                            // extraTextOne and extraTextTwo are the last text
                                                                            // lookups before the divider. The divider is typed
                                                                            // as a plain View, so any view class under
                                                                            // 2131297107 satisfies it.
                                                                            TextView extraTextOne = ViewBindings.findChildViewById(rootView, 2131297020);
                                                                            if (extraTextOne != null) {
                                                                                missingId = 2131297031;
                                                                                TextView extraTextTwo = ViewBindings.findChildViewById(rootView, 2131297031);
                                                                                if (extraTextTwo != null) {
                                                                                    missingId = 2131297107;
                                                                                    View dividerView = ViewBindings.findChildViewById(rootView, 2131297107);
                                                                                    if (dividerView != null) {
                                                                                        // The cast requires the root to be a RelativeLayout;
                                                                                        // any other type throws ClassCastException here even
                                                                                        // after all twenty lookups succeeded.
                                                                                        return new MapPanelBinding((RelativeLayout) rootView, titleView, iconOne, iconTwo, iconThree, iconFour, labelOne, labelTwo, layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive, footerLayout, mapView, contentBinding,
                                                                                                captionView, footerText, extraTextOne, extraTextTwo, dividerView);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // At this point missingId always holds the ID of the lookup that returned null;
        // getResourceName converts it to its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    /**
     * Private and called only from bind, with twenty non-null views plus the root; the parameter
     * named divider fills dividerView.
     */
    private MapPanelBinding(RelativeLayout rootLayout, TextView titleView, IconicsImageView iconOne, IconicsImageView iconTwo, IconicsImageView iconThree, IconicsImageView iconFour, TextView labelOne, TextView labelTwo, LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree, LinearLayout layoutFour, LinearLayout layoutFive, RelativeLayout footerLayout, MapView mapView, ProgressIncludeBinding contentBinding, TextView captionView, TextView footerText, TextView extraTextOne, TextView extraTextTwo, View divider) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.footerLayout = footerLayout;
        this.mapView = mapView;
        this.contentBinding = contentBinding;
        this.captionView = captionView;
        this.footerText = footerText;
        this.extraTextOne = extraTextOne;
        this.extraTextTwo = extraTextTwo;
        this.dividerView = divider;
    }

    /**
     * Returns the RelativeLayout that bind received, which for inflate is the newly inflated
     * layout root.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
