package app.pager;

import app.booking.OrderFragment;
import app.data.AppSession;
import app.data.Order;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a tab screen, one fragment each: CurrentActivity's OrderFragments (titled by the
 * order's pickup address) and CodeActivity's CodeOptionsFragments (titled by their number). Only
 * the current page is resumed.
 */
public class OrderPagerAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final ArrayList<F> fragments = new ArrayList<>();

    public OrderPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        fragments.add(fragment);
    }

    public F getFragment(int position) {
        return fragments.get(position);
    }

    /** The tab of the order, or null. */
    public OrderFragment findByOrderId(long orderId) {
        for (F fragment : fragments) {
            if (fragment instanceof OrderFragment && ((OrderFragment) fragment).getOrderId() == orderId) {
                return (OrderFragment) fragment;
            }
        }
        return null;
    }

    /** Replaces the pages; true when the list differs from the one held. */
    public boolean setFragments(ArrayList<F> list) {
        if (fragments.equals(list)) {
            return false;
        }
        fragments.clear();
        fragments.addAll(list);
        return true;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // A page keeps its id (an order tab: its order's) when it moves, so the pager finds its
    // fragment again.
    @Override
    public long getItemId(int position) {
        F fragment = fragments.get(position);
        return fragment instanceof OrderFragment ? ((OrderFragment) fragment).getOrderId() : System.identityHashCode(fragment);
    }

    /** The index of the page, or POSITION_NONE (negative) when it is not held. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = fragments.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        F fragment = fragments.get(position);
        Order order = fragment instanceof OrderFragment ? AppSession.getInstance().getOrder(((OrderFragment) fragment).getOrderId()) : null;
        return order != null && order.getAddress().length() > 0 ? order.getAddress() : String.valueOf(position + 1);
    }
}
