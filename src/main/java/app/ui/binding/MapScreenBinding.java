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
    public final RelativeLayout footerLayout;
    public final IconicsImageView iconThree;
    public final IconicsImageView iconTwo;
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final TextView labelTwo;
    private final RelativeLayout rootLayout;
    public final IconicsImageView actionIcon;

    public final MapView mapView;
    public final IconicsImageView iconOne;
    public final TextView captionView;
    public final ProgressIncludeBinding toolbarBinding;
    public final TextView labelOne;
    public final LinearLayout layoutOne;
    public final TextView labelThree;
    public final TextView footerText;
    public final LinearLayout layoutFour;
    public final LinearLayout layoutTwo;
    public final LinearLayout layoutThree;
    public final RecyclerView recyclerView;
    /**
     * Typed as plain View, so the divider child can be any view class.
     */
    public final View dividerView;
    public final TextView titleView;

    /**
     * No parent: the inflated tree gets no parent layout parameters and is not attached anywhere.
     */
    public static MapScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach false so root only provides layout parameters; the view is then added
     * by hand. With attachToRoot true, root must be non-null.
     */
    public static MapScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(2131492893, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Runs twenty lookups in a fixed order and throws at the first missing child. Only that
     * child's ID is reported, even if later ones are absent too. The root must be a
     * RelativeLayout, or the cast throws ClassCastException.
     */
    public static MapScreenBinding bind(View view) {
        // Resource ID of the view being looked up; reported if it is missing
        int missingId = 2131296327;
        // This first child is passed to the constructor's titleView parameter. captionView
        // receives the child found with ID 2131297031.
        TextView captionTextView = ViewBindings.findChildViewById(view, 2131296327);
        if (captionTextView != null) {
            missingId = 2131296539;
            RecyclerView taskRecyclerView = ViewBindings.findChildViewById(view, 2131296539);
            if (taskRecyclerView != null) {
                missingId = 2131296564;
                ImageView imageleft = ViewBindings.findChildViewById(view, 2131296564);
                if (imageleft != null) {
                    missingId = 2131296565;
                    ImageView imageright = ViewBindings.findChildViewById(view, 2131296565);
                    if (imageright != null) {
                        missingId = 2131296587;
                        TextView labelOneInput = ViewBindings.findChildViewById(view, 2131296587);
                        if (labelOneInput != null) {
                            missingId = 2131296595;
                            TextView labelTwoInput = ViewBindings.findChildViewById(view, 2131296595);
                            if (labelTwoInput != null) {
                                missingId = 2131296598;
                                IconicsImageView imgOneInput = ViewBindings.findChildViewById(view, 2131296598);
                                if (imgOneInput != null) {
                                    missingId = 2131296602;
                                    IconicsImageView imgTwoInput = ViewBindings.findChildViewById(view, 2131296602);
                                    if (imgTwoInput != null) {
                                        missingId = 2131296605;
                                        TextView labelThreeInput = ViewBindings.findChildViewById(view, 2131296605);
                                        if (labelThreeInput != null) {
                                            missingId = 2131296614;
                                            IconicsImageView iconThreeInput = ViewBindings.findChildViewById(view, 2131296614);
                                            if (iconThreeInput != null) {
                                                missingId = 2131296625;
                                                LinearLayout optOneInput = ViewBindings.findChildViewById(view, 2131296625);
                                                if (optOneInput != null) {
                                                    missingId = 2131296655;
                                                    LinearLayout optTwoInput = ViewBindings.findChildViewById(view, 2131296655);
                                                    if (optTwoInput != null) {
                                                        missingId = 2131296661;
                                                        LinearLayout optThreeInput = ViewBindings.findChildViewById(view, 2131296661);
                                                        if (optThreeInput != null) {
                                                            missingId = 2131296664;
                                                            LinearLayout optFourInput = ViewBindings.findChildViewById(view, 2131296664);
                                                            if (optFourInput != null) {
                                                                missingId = 2131296698;
                                                                RelativeLayout footerLayoutInput = ViewBindings.findChildViewById(view, 2131296698);
                                                                if (footerLayoutInput != null) {
                                                                    // The footer is looked up before the MapView. If
                                                                    // both are missing, only the footer's ID is
                                                                    // reported.
                                                                    missingId = 2131296697;
                                                                    MapView mapViewInput = ViewBindings.findChildViewById(view, 2131296697);
                                                                    if (mapViewInput != null) {
                                                                        missingId = 2131296699;
                                                                        IconicsImageView actionIconInput = ViewBindings.findChildViewById(view, 2131296699);
                                                                        if (actionIconInput != null) {
                                                                            missingId = 2131296887;
                                                                            // Fetched as a plain View and wrapped by
                                                                            // ProgressIncludeBinding.bind. The result is stored
                                                                            // in the field named toolbarBinding, and binding
                                                                            // happens before the remaining lookups run.
                                                                            View awaitLayout2 = ViewBindings.findChildViewById(view, 2131296887);
                                                                            if (awaitLayout2 != null) {
                                                                                ProgressIncludeBinding awaitLayoutBinding = ProgressIncludeBinding.bind(awaitLayout2);
                                                                                missingId = 2131297031;
                                                                                TextView textCaptionInput = ViewBindings.findChildViewById(view, 2131297031);
                                                                                if (textCaptionInput != null) {
                                                                                    missingId = 2131297057;
                                                                                    TextView textFooterInput = ViewBindings.findChildViewById(view, 2131297057);
                                                                                    if (textFooterInput != null) {
                                                                                        missingId = 2131297107;
                                                                                        View dividerViewInput = ViewBindings.findChildViewById(view, 2131297107);
                                                                                        if (dividerViewInput != null) {
                                                                                            // The argument order must match the constructor
                                                                                            // exactly. Many arguments share TextView,
                                                                                            // IconicsImageView or LinearLayout types, so a
                                                                                            // reorder compiles but binds views to the wrong
                                                                                            // fields.
                                                                                            return new MapScreenBinding((RelativeLayout) view, captionTextView, taskRecyclerView, imageleft, imageright, labelOneInput, labelTwoInput, imgOneInput, imgTwoInput, labelThreeInput, iconThreeInput, optOneInput, optTwoInput, optThreeInput, optFourInput, footerLayoutInput, mapViewInput, actionIconInput, awaitLayoutBinding, textCaptionInput, textFooterInput, dividerViewInput);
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
        // getResourceName throws Resources.NotFoundException when missingId is not a known
        // resource, and that replaces the NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * All parameters are positional. Among same-typed runs, such as the four LinearLayouts or the
     * three IconicsImageViews, position alone decides which field each view lands in.
     */
    private MapScreenBinding(RelativeLayout rootLayout, TextView titleView, RecyclerView recyclerView, ImageView imageLeft, ImageView imageRight, TextView labelOne, TextView labelTwo, IconicsImageView iconOne, IconicsImageView iconTwo, TextView labelThree, IconicsImageView iconThree, LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree, LinearLayout layoutFour, RelativeLayout footerLayout, MapView mapView, IconicsImageView actionIcon, ProgressIncludeBinding AwaitLayout, TextView captionView, TextView footerText, View divider) {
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
        this.toolbarBinding = AwaitLayout;
        this.captionView = captionView;
        this.footerText = footerText;
        this.dividerView = divider;
    }

    /**
     * Returns the view passed to bind, already cast to RelativeLayout. After inflate, this is the
     * inflated root.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
