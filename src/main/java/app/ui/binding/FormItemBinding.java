/*
 * Gives code typed access to the children of one form layout: labels, an editable field, icons, a
 * confirm button, rows, a price text, value texts and the progress overlay, which it wraps in its
 * own ProgressIncludeBinding. inflate builds the tree from a layout resource and hands the root to
 * bind, and bind can also wrap a tree created elsewhere. bind resolves the children one at a time
 * in ascending order of id. It constructs an instance only when each required view was found;
 * otherwise it throws an exception naming the first absent id. Afterwards the object holds only
 * final references and performs no further lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Every field is final and is set once from bind's results. Nothing here queries the tree again,
 * so views that are added or replaced later are not reflected in these fields.
 */
public final class FormItemBinding {
    /**
     * root is reachable only through getRoot. Because of the cast in bind, the inflated layout's
     * top element must be a RelativeLayout.
     */
    private final RelativeLayout root;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    /**
     * This is the only EditText in the set. bind assigns the lookup to an EditText, so a plain
     * TextView under this id would make bind throw ClassCastException.
     */
    public final EditText editField;
    /**
     * The six icons are typed as the Iconics image view, so the layout must declare that class, or
     * a subclass of it, for each of their ids.
     */
    public final IconicsImageView iconOne;
    public final IconicsImageView iconTwo;
    public final IconicsImageView iconThree;
    public final IconicsImageView iconFour;
    public final IconicsImageView iconFive;
    public final IconicsImageView iconSix;
    public final TextView confirmButton;
    /**
     * bind types the six rows as LinearLayout, so each of their ids must resolve to a LinearLayout
     * or a subclass.
     */
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final LinearLayout rowFour;
    public final LinearLayout rowFive;
    public final LinearLayout rowSix;
    public final TextView priceText;
    /**
     * Nested binding, built from the view found under the shared content_binding id.
     */
    public final ProgressIncludeBinding contentBinding;
    /**
     * valueOne is looked up with the same id that CardRowBinding and ListSectionBinding use for
     * footerText, and that ReviewItemBinding uses for valueTwo.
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

    /**
     * The constructor is private, so only bind calls it. By then each view argument has passed its
     * null check, and the constructor stores every reference without further checks.
     */
    private FormItemBinding(RelativeLayout root, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix, EditText editField, IconicsImageView iconOne, IconicsImageView iconTwo, IconicsImageView iconThree, IconicsImageView iconFour, IconicsImageView iconFive, IconicsImageView iconSix, TextView confirmButton, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree, LinearLayout rowFour, LinearLayout rowFive, LinearLayout rowSix, TextView priceText, ProgressIncludeBinding contentBinding, TextView valueOne, TextView valueTwo, TextView valueThree, TextView valueFour, TextView valueFive, TextView valueSix, TextView valueSeven, TextView valueEight, TextView valueNine) {
        this.root = root;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.editField = editField;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.confirmButton = confirmButton;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.priceText = priceText;
        this.contentBinding = contentBinding;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.valueSeven = valueSeven;
        this.valueEight = valueEight;
        this.valueNine = valueNine;
    }

    /**
     * Looks up thirty-one children, one per nesting level, and the first null skips all remaining
     * lookups and drops to the throw at the end. The overlay's ProgressIncludeBinding is built as
     * soon as its root is found, before the nine value texts are checked. The result is therefore
     * either a complete instance or an exception, never a partial binding.
     */
    public static FormItemBinding bind(View rootView) {
        // The first lookup assigns id inside its argument before any check, so id is definitely
        // assigned wherever control reaches the throw, and it holds the id of the lookup that
        // returned null.
        int id;
        // This id is also the one ReviewItemBinding looks up as titleText, so both layouts must
        // provide a view under it.
        TextView labelOne = ViewBindings.findChildViewById(rootView, id = 2131296328);
        if (labelOne != null) {
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id = 2131296329);
            if (labelTwo != null) {
                TextView labelThree = ViewBindings.findChildViewById(rootView, id = 2131296368);
                if (labelThree != null) {
                    TextView labelFour = ViewBindings.findChildViewById(rootView, id = 2131296371);
                    if (labelFour != null) {
                        TextView labelFive = ViewBindings.findChildViewById(rootView, id = 2131296372);
                        if (labelFive != null) {
                            TextView labelSix = ViewBindings.findChildViewById(rootView, id = 2131296376);
                            if (labelSix != null) {
                                EditText editField = ViewBindings.findChildViewById(rootView, id = 2131296492);
                                if (editField != null) {
                                    IconicsImageView iconOne = ViewBindings.findChildViewById(rootView, id = 2131296577);
                                    if (iconOne != null) {
                                        IconicsImageView iconTwo = ViewBindings.findChildViewById(rootView, id = 2131296578);
                                        if (iconTwo != null) {
                                            IconicsImageView iconThree = ViewBindings.findChildViewById(rootView, id = 2131296582);
                                            if (iconThree != null) {
                                                IconicsImageView iconFour = ViewBindings.findChildViewById(rootView, id = 2131296583);
                                                if (iconFour != null) {
                                                    IconicsImageView iconFive = ViewBindings.findChildViewById(rootView, id = 2131296584);
                                                    if (iconFive != null) {
                                                        IconicsImageView iconSix = ViewBindings.findChildViewById(rootView, id = 2131296585);
                                                        if (iconSix != null) {
                                                            TextView confirmButton = ViewBindings.findChildViewById(rootView, id = 2131296595);
                                                            if (confirmButton != null) {
                                                                LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id = 2131296631);
                                                                if (rowOne != null) {
                                                                    LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id = 2131296635);
                                                                    if (rowTwo != null) {
                                                                        LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id = 2131296636);
                                                                        if (rowThree != null) {
                                                                            LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id = 2131296638);
                                                                            if (rowFour != null) {
                                                                                // rowFive uses the same id that ReviewItemBinding
                                                                                // looks up as rowSeven.
                                                                                LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id = 2131296653);
                                                                                if (rowFive != null) {
                                                                                    LinearLayout rowSix = ViewBindings.findChildViewById(rootView, id = 2131296679);
                                                                                    if (rowSix != null) {
                                                                                        TextView priceText = ViewBindings.findChildViewById(rootView, id = 2131296885);
                                                                                        if (priceText != null) {
                                                                                            // Only the presence of the overlay's root is checked
                                                                                            // here. Its inner requirements belong to
                                                                                            // ProgressIncludeBinding.
                                                                                            View contentRoot = ViewBindings.findChildViewById(rootView, id = 2131296887);
                                                                                            if (contentRoot != null) {
                                                                                                // The nested bind is called before the value
                                                                                                // lookups. If it throws, its exception propagates,
                                                                                                // and none of the nine value texts is checked.
                                                                                                ProgressIncludeBinding contentBinding = ProgressIncludeBinding.bind(contentRoot);
                                                                                                TextView valueOne = ViewBindings.findChildViewById(rootView, id = 2131297029);
                                                                                                if (valueOne != null) {
                                                                                                    TextView valueTwo = ViewBindings.findChildViewById(rootView, id = 2131297035);
                                                                                                    if (valueTwo != null) {
                                                                                                        TextView valueThree = ViewBindings.findChildViewById(rootView, id = 2131297036);
                                                                                                        if (valueThree != null) {
                                                                                                            TextView valueFour = ViewBindings.findChildViewById(rootView, id = 2131297037);
                                                                                                            if (valueFour != null) {
                                                                                                                TextView valueFive = ViewBindings.findChildViewById(rootView, id = 2131297038);
                                                                                                                if (valueFive != null) {
                                                                                                                    // valueSix and valueSeven share their ids with
                                                                                                                    // valueThree and valueFive in ReviewItemBinding.
                                                                                                                    TextView valueSix = ViewBindings.findChildViewById(rootView, id = 2131297049);
                                                                                                                    if (valueSix != null) {
                                                                                                                        TextView valueSeven = ViewBindings.findChildViewById(rootView, id = 2131297055);
                                                                                                                        if (valueSeven != null) {
                                                                                                                            TextView valueEight = ViewBindings.findChildViewById(rootView, id = 2131297065);
                                                                                                                            if (valueEight != null) {
                                                                                                                                TextView valueNine = ViewBindings.findChildViewById(rootView, id = 2131297074);
                                                                                                                                if (valueNine != null) {
                                                                                                                                    // Control reaches this return only after all
                                                                                                                                    // thirty-one lookups succeed. The cast of rootView
                                                                                                                                    // happens here, last, so a wrong root type surfaces
                                                                                                                                    // only for a tree whose children are all present.
                                                                                                                                    return new FormItemBinding((RelativeLayout) rootView, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, editField, iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix, confirmButton, rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix, priceText, contentBinding, valueOne, valueTwo, valueThree, valueFour, valueFive, valueSix, valueSeven, valueEight, valueNine);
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
        // Example: if valueFour is absent, the lookups through valueThree succeed and id holds
        // valueFour's id. Every enclosing if is skipped, and the message ends with the name that
        // getResourceName returns for that id.
        String missingId = rootView.getResources().getResourceName(id);
        // bind throws instead of returning null, so a caller never receives a binding with a
        // missing field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * This form has no parent: the root is neither attached nor given layout parameters derived
     * from a container.
     */
    public static FormItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FormItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attaching was requested, so the inflater uses
        // parent only to build layout parameters. The view is added afterwards as a separate step.
        View root = inflater.inflate(2131492913, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws. The
            // one-argument inflate never takes this branch.
            parent.addView(root);
        }
        // bind runs after attaching. If a required child is missing, the view has already been
        // added to parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Returns the same view that bind received, already cast to RelativeLayout.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
