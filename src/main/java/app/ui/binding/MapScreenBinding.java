/*
 * Inflates or binds the map screen layout and exposes its children as final fields, with the root
 * available through getRootLayout. Both inflate overloads inflate resource 2131492893 unattached
 * and hand the result to bind. bind performs twenty-one child lookups in a fixed order, turns one
 * of them into a ProgressIncludeBinding as soon as it is found, and builds the instance through
 * the private constructor. The first lookup that returns null ends the chain with a
 * NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Map screen views under a RelativeLayout root: text labels, icons, four LinearLayouts, a footer,
 * a MapView, a RecyclerView, a divider and a nested ProgressIncludeBinding. After bind, every
 * field is non-null.
 */
public final class MapScreenBinding {
    /**
     * Fields follow neither the lookup order nor the constructor order. When adding a view, match
     * its position in the constructor call in bind, not its place here.
     */
    public final RelativeLayout footerLayout;
    public final IconicsImageView iconThree;
    public final IconicsImageView iconTwo;
    /**
     * imageLeft and imageRight are plain ImageViews, unlike the IconicsImageView fields. A view
     * under 2131296564 or 2131296565 that cannot be assigned to ImageView makes the assignment in
     * bind throw ClassCastException.
     */
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final TextView labelTwo;
    private final RelativeLayout rootLayout;
    public final IconicsImageView actionIcon;

    public final MapView mapView;
    public final IconicsImageView iconOne;
    public final TextView captionView;
    /**
     * Built from the child with ID 2131296887 by ProgressIncludeBinding.bind, rather than being a
     * view itself.
     */
    public final ProgressIncludeBinding contentBinding;
    public final TextView labelOne;
    public final LinearLayout layoutOne;
    public final TextView labelThree;
    public final TextView footerText;
    public final LinearLayout layoutFour;
    public final LinearLayout layoutTwo;
    public final LinearLayout layoutThree;
    public final RecyclerView recyclerView;
    public final View dividerView;
    public final TextView titleView;

    /**
     * Equivalent to inflate(inflater, null, false), so the root gets no parent layout parameters
     * and nothing is attached.
     */
    public static MapScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * root only supplies layout parameters during inflation. When attachToRoot is true it must be
     * non-null, because addView is called on it directly.
     */
    public static MapScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attach is passed as false so that inflate returns the new layout root rather than root,
        // and bind needs the layout root.
        View view = inflater.inflate(2131492893, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        // Called after addView, so a failed lookup throws while the view stays added to root.
        return bind(view);
    }

    /**
     * missingId is assigned before every lookup, and each lookup sits inside the previous one's
     * null check, so the throw always reports the first ID that returned null. Moving a lookup
     * changes which ID is reported when several are absent.
     */
    public static MapScreenBinding bind(View view) {
        // Resource ID of the view being looked up; reported if it is missing
        int missingId = 2131296327;
        TextView titleView = ViewBindings.findChildViewById(view, 2131296327);
        if (titleView != null) {
            missingId = 2131296539;
            // The RecyclerView is only looked up here; this class sets no adapter or layout
            // manager on it.
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, 2131296539);
            if (recyclerView != null) {
                missingId = 2131296564;
                // Example: title and recycler are found but nothing is under 2131296564, so
                // missingId is 2131296564 and the remaining eighteen lookups never run.
                ImageView imageLeft = ViewBindings.findChildViewById(view, 2131296564);
                if (imageLeft != null) {
                    missingId = 2131296565;
                    ImageView imageRight = ViewBindings.findChildViewById(view, 2131296565);
                    if (imageRight != null) {
                        missingId = 2131296587;
                        TextView labelOne = ViewBindings.findChildViewById(view, 2131296587);
                        if (labelOne != null) {
                            missingId = 2131296595;
                            TextView labelTwo = ViewBindings.findChildViewById(view, 2131296595);
                            if (labelTwo != null) {
                                missingId = 2131296598;
                                IconicsImageView iconOne = ViewBindings.findChildViewById(view, 2131296598);
                                if (iconOne != null) {
                                    missingId = 2131296602;
                                    IconicsImageView iconTwo = ViewBindings.findChildViewById(view, 2131296602);
                                    if (iconTwo != null) {
                                        missingId = 2131296605;
                                        TextView labelThree = ViewBindings.findChildViewById(view, 2131296605);
                                        if (labelThree != null) {
                                            missingId = 2131296614;
                                            IconicsImageView iconThree = ViewBindings.findChildViewById(view, 2131296614);
                                            if (iconThree != null) {
                                                missingId = 2131296625;
                                                LinearLayout layoutOne = ViewBindings.findChildViewById(view, 2131296625);
                                                if (layoutOne != null) {
                                                    missingId = 2131296655;
                                                    LinearLayout layoutTwo = ViewBindings.findChildViewById(view, 2131296655);
                                                    if (layoutTwo != null) {
                                                        missingId = 2131296661;
                                                        LinearLayout layoutThree = ViewBindings.findChildViewById(view, 2131296661);
                                                        if (layoutThree != null) {
                                                            missingId = 2131296664;
                                                            LinearLayout layoutFour = ViewBindings.findChildViewById(view, 2131296664);
                                                            if (layoutFour != null) {
                                                                missingId = 2131296698;
                                                                // footerLayout (2131296698) comes before mapView
                                                                // (2131296697); this order, not the numeric order of
                                                                // the IDs, decides error reporting.
                                                                RelativeLayout footerLayout = ViewBindings.findChildViewById(view, 2131296698);
                                                                if (footerLayout != null) {
                                                                    missingId = 2131296697;
                                                                    MapView mapView = ViewBindings.findChildViewById(view, 2131296697);
                                                                    if (mapView != null) {
                                                                        missingId = 2131296699;
                                                                        // actionIcon is checked before the nested include,
                                                                        // so when it is absent ProgressIncludeBinding.bind
                                                                        // is never called.
                                                                        IconicsImageView actionIcon = ViewBindings.findChildViewById(view, 2131296699);
                                                                        if (actionIcon != null) {
                                                                            missingId = 2131296887;
                                                                            // Fetched as a plain View and wrapped by
                                                                            // ProgressIncludeBinding.bind. The result is stored
                                                                            // in the field named contentBinding, and binding
                                                                            // happens before the remaining lookups run.
                                                                            View contentView = ViewBindings.findChildViewById(view, 2131296887);
                                                                            if (contentView != null) {
                                                                                // If a later lookup fails, this already built
                                                                                // binding is discarded with the other locals when
                                                                                // the exception propagates.
                                                                                ProgressIncludeBinding contentBinding = ProgressIncludeBinding.bind(contentView);
                                                                                missingId = 2131297031;
                                                                                TextView captionView = ViewBindings.findChildViewById(view, 2131297031);
                                                                                if (captionView != null) {
                                                                                    missingId = 2131297057;
                                                                                    TextView footerText = ViewBindings.findChildViewById(view, 2131297057);
                                                                                    if (footerText != null) {
                                                                                        missingId = 2131297107;
                                                                                        // Typed as a plain View, so any view class under
                                                                                        // 2131297107 satisfies this lookup.
                                                                                        View dividerView = ViewBindings.findChildViewById(view, 2131297107);
                                                                                        if (dividerView != null) {
                                                                                            // The root must be a RelativeLayout, or this cast
                                                                                            // throws ClassCastException even though all
                                                                                            // twenty-one lookups succeeded.
                                                                                            return new MapScreenBinding((RelativeLayout) view, titleView, recyclerView, imageLeft, imageRight, labelOne, labelTwo, iconOne, iconTwo, labelThree, iconThree, layoutOne, layoutTwo, layoutThree, layoutFour, footerLayout, mapView, actionIcon, contentBinding, captionView, footerText, dividerView);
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
        }
        // Reached only through a null lookup; getResourceName turns missingId into the resource
        // name included in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Private, so bind is its only caller. The parameter named divider fills dividerView, and the
     * arguments in bind must match this signature by position.
     */
    private MapScreenBinding(RelativeLayout rootLayout, TextView titleView, RecyclerView recyclerView, ImageView imageLeft, ImageView imageRight, TextView labelOne, TextView labelTwo, IconicsImageView iconOne, IconicsImageView iconTwo, TextView labelThree, IconicsImageView iconThree, LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree, LinearLayout layoutFour, RelativeLayout footerLayout, MapView mapView, IconicsImageView actionIcon, ProgressIncludeBinding contentBinding, TextView captionView, TextView footerText, View divider) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.labelThree = labelThree;
        this.iconThree = iconThree;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.footerLayout = footerLayout;
        this.mapView = mapView;
        this.actionIcon = actionIcon;
        this.contentBinding = contentBinding;
        this.captionView = captionView;
        this.footerText = footerText;
        this.dividerView = divider;
    }

    /**
     * Returns the RelativeLayout root that bind received, which is the inflated layout when the
     * instance comes from inflate.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
