package app.pager;

import app.booking.OrderFragment;
import app.data.AppSession;
import app.data.Order;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syrelio.client.CurrentActivity;

import java.util.ArrayList;

/**
 * The tabs of CurrentActivity, one OrderFragment per order, titled by the order's pickup address.
 * Only the current tab is resumed.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<OrderFragment> fragments = new ArrayList<>();

    public OrderPagerAdapter(CurrentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(OrderFragment fragment) {
        fragments.add(fragment);
    }

    /** The tab of the order, or null. */
    public OrderFragment findByOrderId(long orderId) {
        for (OrderFragment fragment : fragments) {
            if (fragment.getOrderId() == orderId) {
                return fragment;
            }
        }
        return null;
    }

    /** Replaces the tabs; true when the list differs from the one held. */
    public boolean setFragments(ArrayList<OrderFragment> list) {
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

    // A tab keeps the id of its order when it moves, so the pager finds its fragment again.
    @Override
    public long getItemId(int position) {
        return fragments.get(position).getOrderId();
    }

    /** The index of the tab, or POSITION_NONE (negative) when it is not held. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = fragments.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Order order = AppSession.getInstance().getOrder(fragments.get(position).getOrderId());
        return order != null && order.getAddress().length() > 0 ? order.getAddress() : String.valueOf(position + 1);
    }
}
