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
    public final ProgressIncludeBinding toolbarBinding;
    public final TextView captionView;
    public final TextView footerText;
    /**
     * Plain View type, so no cast is applied to the divider child.
     */
    public final View dividerView;
    public final TextView titleView;
    private final RelativeLayout rootLayout;

    /**
     * Inflates with no parent, so there are no parent layout parameters and the view is not
     * attached.
     */
    public static MapPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is given to inflate for layout parameters only. The flag decides whether the view
     * is added here, and it requires a non-null parent when true.
     */
    public static MapPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131492894, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Twenty lookups in a fixed order; the first missing child throws a NullPointerException
     * naming it, and later children are not checked. The root must be a RelativeLayout.
     */
    public static MapPanelBinding bind(View rootView) {
        // Resource ID of the view being looked up; reported if it is missing
        int missingId = 2131296327;
        TextView textInput = ViewBindings.findChildViewById(rootView, 2131296327);
        if (textInput != null) {
            missingId = 2131296560;
            IconicsImageView iconInput = ViewBindings.findChildViewById(rootView, 2131296560);
            if (iconInput != null) {
                missingId = 2131296561;
                IconicsImageView imgInput = ViewBindings.findChildViewById(rootView, 2131296561);
                if (imgInput != null) {
                    missingId = 2131296563;
                    IconicsImageView imgTwoInput = ViewBindings.findChildViewById(rootView, 2131296563);
                    if (imgTwoInput != null) {
                        missingId = 2131296564;
                        // Here this child must be an IconicsImageView, or the cast throws
                        // ClassCastException.
                        IconicsImageView imgThreeInput = ViewBindings.findChildViewById(rootView, 2131296564);
                        if (imgThreeInput != null) {
                            missingId = 2131296587;
                            TextView labelInput = ViewBindings.findChildViewById(rootView, 2131296587);
                            if (labelInput != null) {
                                missingId = 2131296595;
                                TextView labelTwoInput = ViewBindings.findChildViewById(rootView, 2131296595);
                                if (labelTwoInput != null) {
                                    missingId = 2131296625;
                                    LinearLayout optInput = ViewBindings.findChildViewById(rootView, 2131296625);
                                    if (optInput != null) {
                                        missingId = 2131296642;
                                        LinearLayout optTwoInput = ViewBindings.findChildViewById(rootView, 2131296642);
                                        if (optTwoInput != null) {
                                            missingId = 2131296656;
                                            LinearLayout optThreeInput = ViewBindings.findChildViewById(rootView, 2131296656);
                                            if (optThreeInput != null) {
                                                missingId = 2131296661;
                                                LinearLayout optFourInput = ViewBindings.findChildViewById(rootView, 2131296661);
                                                if (optFourInput != null) {
                                                    missingId = 2131296677;
                                                    LinearLayout optFiveInput = ViewBindings.findChildViewById(rootView, 2131296677);
                                                    if (optFiveInput != null) {
                                                        missingId = 2131296698;
                                                        RelativeLayout footerInput = ViewBindings.findChildViewById(rootView, 2131296698);
                                                        if (footerInput != null) {
                                                            missingId = 2131296697;
                                                            MapView mapInput = ViewBindings.findChildViewById(rootView, 2131296697);
                                                            if (mapInput != null) {
                                                                missingId = 2131296887;
                                                                // Fetched as a plain View and bound through
                                                                // ProgressIncludeBinding.bind before the remaining
                                                                // lookups. The result goes into toolbarBinding.
                                                                View toolInput = ViewBindings.findChildViewById(rootView, 2131296887);
                                                                if (toolInput != null) {
                                                                    ProgressIncludeBinding toolbarBinding = ProgressIncludeBinding.bind(toolInput);
                                                                    missingId = 2131297014;
                                                                    // The next four TextViews map, in order, to
                                                                    // captionView, footerText, extraTextOne and
                                                                    // extraTextTwo. The first child found above goes to
                                                                    // titleView.
                                                                    TextView captionInput = ViewBindings.findChildViewById(rootView, 2131297014);
                                                                    if (captionInput != null) {
                                                                        missingId = 2131297015;
                                                                        TextView footerTextInput = ViewBindings.findChildViewById(rootView, 2131297015);
                                                                        if (footerTextInput != null) {
                                                                            missingId = 2131297020;
                                                                            TextView extraTextOne = ViewBindings.findChildViewById(rootView, 2131297020);
                                                                            if (extraTextOne != null) {
                                                                                missingId = 2131297031;
                                                                                TextView extraTextTwo = ViewBindings.findChildViewById(rootView, 2131297031);
                                                                                if (extraTextTwo != null) {
                                                                                    missingId = 2131297107;
                                                                                    View dividerInput = ViewBindings.findChildViewById(rootView, 2131297107);
                                                                                    if (dividerInput != null) {
                                                                                        // Arguments are positional and must follow the
                                                                                        // constructor order. Same-typed runs, such as the
                                                                                        // four icons, five layouts and four trailing
                                                                                        // TextViews, would still compile if reordered.
                                                                                        return new MapPanelBinding((RelativeLayout) rootView, textInput, iconInput, imgInput, imgTwoInput, imgThreeInput, labelInput, labelTwoInput, optInput, optTwoInput, optThreeInput, optFourInput, optFiveInput, footerInput, mapInput, toolbarBinding,
                                                                                                captionInput, footerTextInput, extraTextOne, extraTextTwo, dividerInput);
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
        // If missingId is not a known resource, getResourceName throws Resources.NotFoundException
        // instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    /**
     * Every parameter is positional. Within same-typed runs, position alone decides the field, for
     * example iconOne to iconFour or layoutOne to layoutFive.
     */
    private MapPanelBinding(RelativeLayout rootLayout, TextView titleView, IconicsImageView iconOne, IconicsImageView iconTwo, IconicsImageView iconThree, IconicsImageView iconFour, TextView labelOne, TextView labelTwo, LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree, LinearLayout layoutFour, LinearLayout layoutFive, RelativeLayout footerLayout, MapView mapView, ProgressIncludeBinding toolbarBinding, TextView captionView, TextView footerText, TextView extraTextOne, TextView extraTextTwo, View divider) {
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
        this.toolbarBinding = toolbarBinding;
        this.captionView = captionView;
        this.footerText = footerText;
        this.extraTextOne = extraTextOne;
        this.extraTextTwo = extraTextTwo;
        this.dividerView = divider;
    }

    /**
     * Returns the root view given to bind, cast to RelativeLayout.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
