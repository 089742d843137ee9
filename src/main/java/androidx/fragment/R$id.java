/*
 * Holds integer view-tag identifiers for the fragment package; the private constructor prevents
 * creating instances.
 */
package androidx.fragment;

public final class R$id {
    private R$id() {
    }

    public static final int fragment_container_view_tag;
    public static final int special_effects_controller_view_tag;
    public static final int visible_removing_fragment_view_tag;

    static {
        // These final fields are assigned in the static block, so their values are set when the
        // class initializes.
        fragment_container_view_tag = 2131296526;
        special_effects_controller_view_tag = 2131296959;
        visible_removing_fragment_view_tag = 2131297117;
    }
}
