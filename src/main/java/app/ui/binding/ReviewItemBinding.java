/*
 * Gives code typed access to the children of one review layout: ten texts, ten rows, a rating bar,
 * ten value texts and the progress overlay, which is wrapped in its own ProgressIncludeBinding.
 * inflate creates the tree from a layout resource and passes its root to bind, and bind can also
 * wrap a tree that was inflated elsewhere. bind resolves the children one by one in ascending
 * order of id and constructs the object only when each required view was found. If a view is
 * missing, it throws an exception naming the first absent id. Afterwards the object only holds
 * final references and performs no further lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and assigned once from bind's lookups. Nothing here queries the tree again,
 * so later changes to the layout are not reflected.
 */
public final class ReviewItemBinding {
    /**
     * root is reachable only through getRoot. The cast in bind means the layout's top element must
     * be a RelativeLayout.
     */
    private final RelativeLayout root;
    /**
     * titleText uses the same id that FormItemBinding looks up as labelOne.
     */
    public final TextView titleText;
    public final TextView carText;
    public final TextView carColorText;
    public final TextView cashText;
    public final TextView commentText;
    public final TextView dateText;
    /**
     * closeButton uses the id that CardRowBinding and ListSectionBinding also look up as
     * closeButton.
     */
    public final TextView closeButton;
    public final TextView deleteButton;
    public final TextView rateButton;
    public final TextView extraText;
    /**
     * bind types all ten rows as LinearLayout, so each of their ids must resolve to a LinearLayout
     * or a subclass.
     */
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final LinearLayout rowFour;
    public final LinearLayout rowFive;
    public final LinearLayout rowSix;
    public final LinearLayout rowSeven;
    public final LinearLayout rowEight;
    public final LinearLayout rowNine;
    public final LinearLayout rowTen;
    /**
     * This is a nested binding, not a view. bind builds it from the child found under the
     * content_binding id, so its fields come from that subtree.
     */
    public final ProgressIncludeBinding contentBinding;
    /**
     * This is the only RatingBar in the set. bind assigns the lookup to a RatingBar, so any other
     * view type under this id makes bind throw ClassCastException.
     */
    public final RatingBar ratingBar;
    /**
     * Several value ids are shared with FormItemBinding: valueTwo matches its valueOne, valueThree
     * its valueSix, and valueFive its valueSeven. valueTwo's id is also the footerText id in
     * CardRowBinding and ListSectionBinding.
     */
    public final TextView valueOne;
    public final TextView valueTwo;
    public final TextView valueThree;
    public final TextView valueFour;
    public final TextView valueFive;
    public final TextView valueSix;
    public final TextView valueSeven;
    public final TextView valueEight;
    public final TextView valueNine;
    public final TextView valueTen;

    /**
     * The constructor is private, so only bind calls it, after each view argument has passed its
     * null check. It stores the thirty-three references without further checks.
     */
    private ReviewItemBinding(RelativeLayout root, TextView titleText, TextView carText, TextView carColorText, TextView cashText, TextView commentText, TextView dateText, TextView closeButton, TextView deleteButton, TextView rateButton, TextView extraText, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree, LinearLayout rowFour, LinearLayout rowFive, LinearLayout rowSix, LinearLayout rowSeven, LinearLayout rowEight, LinearLayout rowNine, LinearLayout rowTen, ProgressIncludeBinding contentBinding, RatingBar ratingBar, TextView valueOne, TextView valueTwo, TextView valueThree, TextView valueFour, TextView valueFive, TextView valueSix, TextView valueSeven, TextView valueEight, TextView valueNine, TextView valueTen) {
        this.root = root;
        this.titleText = titleText;
        this.carText = carText;
        this.carColorText = carColorText;
        this.cashText = cashText;
        this.commentText = commentText;
        this.dateText = dateText;
        this.closeButton = closeButton;
        this.deleteButton = deleteButton;
        this.rateButton = rateButton;
        this.extraText = extraText;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.rowEight = rowEight;
        this.rowNine = rowNine;
        this.rowTen = rowTen;
        this.contentBinding = contentBinding;
        this.ratingBar = ratingBar;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.valueSeven = valueSeven;
        this.valueEight = valueEight;
        this.valueNine = valueNine;
        this.valueTen = valueTen;
    }

    /**
     * Looks up thirty-two children, one per nesting level; the first null skips every later lookup
     * and falls through to the throw. The nested ProgressIncludeBinding is built right after its
     * root is found, before the rating bar and the ten value texts are checked. The result is
     * either a complete instance or an exception, never a partial binding.
     */
    public static ReviewItemBinding bind(View rootView) {
        // The first lookup assigns id inside its argument before any check, so id is definitely
        // assigned at the throw, and it holds the id whose lookup returned null.
        int id;
        TextView titleText = ViewBindings.findChildViewById(rootView, id = 2131296328);
        if (titleText != null) {
            TextView carText = ViewBindings.findChildViewById(rootView, id = 2131296369);
            if (carText != null) {
                TextView carColorText = ViewBindings.findChildViewById(rootView, id = 2131296370);
                if (carColorText != null) {
                    TextView cashText = ViewBindings.findChildViewById(rootView, id = 2131296375);
                    if (cashText != null) {
                        TextView commentText = ViewBindings.findChildViewById(rootView, id = 2131296417);
                        if (commentText != null) {
                            TextView dateText = ViewBindings.findChildViewById(rootView, id = 2131296446);
                            if (dateText != null) {
                                TextView closeButton = ViewBindings.findChildViewById(rootView, id = 2131296589);
                                if (closeButton != null) {
                                    TextView deleteButton = ViewBindings.findChildViewById(rootView, id = 2131296597);
                                    if (deleteButton != null) {
                                        TextView rateButton = ViewBindings.findChildViewById(rootView, id = 2131296611);
                                        if (rateButton != null) {
                                            TextView extraText = ViewBindings.findChildViewById(rootView, id = 2131296612);
                                            if (extraText != null) {
                                                LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id = 2131296633);
                                                if (rowOne != null) {
                                                    LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id = 2131296634);
                                                    if (rowTwo != null) {
                                                        LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id = 2131296637);
                                                        if (rowThree != null) {
                                                            LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id = 2131296646);
                                                            if (rowFour != null) {
                                                                LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id = 2131296647);
                                                                if (rowFive != null) {
                                                                    LinearLayout rowSix = ViewBindings.findChildViewById(rootView, id = 2131296649);
                                                                    if (rowSix != null) {
                                                                        // rowSeven's id is the one FormItemBinding looks up
                                                                        // as rowFive.
                                                                        LinearLayout rowSeven = ViewBindings.findChildViewById(rootView, id = 2131296653);
                                                                        if (rowSeven != null) {
                                                                            LinearLayout rowEight = ViewBindings.findChildViewById(rootView, id = 2131296661);
                                                                            if (rowEight != null) {
                                                                                LinearLayout rowNine = ViewBindings.findChildViewById(rootView, id = 2131296669);
                                                                                if (rowNine != null) {
                                                                                    LinearLayout rowTen = ViewBindings.findChildViewById(rootView, id = 2131296678);
                                                                                    if (rowTen != null) {
                                                                                        // Only the presence of the overlay's root view is
                                                                                        // checked here. Whatever the nested bind requires
                                                                                        // inside that subtree is decided by ProgressIncludeBinding.
                                                                                        View contentRoot = ViewBindings.findChildViewById(rootView, id = 2131296887);
                                                                                        if (contentRoot != null) {
                                                                                            // This call precedes the rating bar and value
                                                                                            // lookups. If it throws, its exception propagates,
                                                                                            // and none of those later views is checked.
                                                                                            ProgressIncludeBinding contentBinding = ProgressIncludeBinding.bind(contentRoot);
                                                                                            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id = 2131296906);
                                                                                            if (ratingBar != null) {
                                                                                                TextView valueOne = ViewBindings.findChildViewById(rootView, id = 2131296981);
                                                                                                if (valueOne != null) {
                                                                                                    // This is the same id used for valueOne in
                                                                                                    // FormItemBinding and for footerText in
                                                                                                    // CardRowBinding and ListSectionBinding.
                                                                                                    TextView valueTwo = ViewBindings.findChildViewById(rootView, id = 2131297029);
                                                                                                    if (valueTwo != null) {
                                                                                                        TextView valueThree = ViewBindings.findChildViewById(rootView, id = 2131297049);
                                                                                                        if (valueThree != null) {
                                                                                                            TextView valueFour = ViewBindings.findChildViewById(rootView, id = 2131297052);
                                                                                                            if (valueFour != null) {
                                                                                                                TextView valueFive = ViewBindings.findChildViewById(rootView, id = 2131297055);
                                                                                                                if (valueFive != null) {
                                                                                                                    TextView valueSix = ViewBindings.findChildViewById(rootView, id = 2131297060);
                                                                                                                    if (valueSix != null) {
                                                                                                                        TextView valueSeven = ViewBindings.findChildViewById(rootView, id = 2131297062);
                                                                                                                        if (valueSeven != null) {
                                                                                                                            TextView valueEight = ViewBindings.findChildViewById(rootView, id = 2131297068);
                                                                                                                            if (valueEight != null) {
                                                                                                                                TextView valueNine = ViewBindings.findChildViewById(rootView, id = 2131297072);
                                                                                                                                if (valueNine != null) {
                                                                                                                                    TextView valueTen = ViewBindings.findChildViewById(rootView, id = 2131297075);
                                                                                                                                    if (valueTen != null) {
                                                                                                                                        // Control reaches this return only after all
                                                                                                                                        // thirty-two lookups succeed. The cast of rootView
                                                                                                                                        // happens here, last, so a wrong root type surfaces
                                                                                                                                        // only when every child is present.
                                                                                                                                        return new ReviewItemBinding((RelativeLayout) rootView, titleText, carText, carColorText, cashText, commentText, dateText, closeButton, deleteButton, rateButton, extraText, rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix, rowSeven, rowEight, rowNine, rowTen, contentBinding, ratingBar, valueOne, valueTwo, valueThree, valueFour, valueFive, valueSix, valueSeven, valueEight, valueNine, valueTen);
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
        // Example: if ratingBar is absent, the twenty-one lookups before it succeed, the nested
        // bind has already run, and id holds ratingBar's id. getResourceName then turns that id
        // into the name that ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        // bind throws instead of returning null, so callers never receive a binding with an unset
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * This form has no parent, so the root is neither attached nor given layout parameters derived
     * from a container.
     */
    public static ReviewItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ReviewItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching was requested, so parent only supplies layout
        // parameters here. Adding the view is done below.
        View root = inflater.inflate(2131492910, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws. The
            // one-argument inflate never takes this branch.
            parent.addView(root);
        }
        // bind runs after attaching. If a child is missing, the view is already in parent when the
        // exception is thrown.
        return bind(root);
    }

    /**
     * Returns the same view that bind received, already cast to RelativeLayout.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
