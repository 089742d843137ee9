package pager;

import app.booking.CodeOptionsFragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syrelio.client.CodeActivity;

import java.util.ArrayList;

/**
 * The pages of CodeActivity, one CodeOptionsFragment per code, titled by their number. Only the
 * current page is resumed.
 */
public class CodePagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<CodeOptionsFragment> fragments = new ArrayList<>();

    public CodePagerAdapter(CodeActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(CodeOptionsFragment fragment) {
        fragments.add(fragment);
    }

    public CodeOptionsFragment getFragment(int position) {
        return fragments.get(position);
    }

    /** Replaces the pages; true when the list differs from the one held. */
    public boolean setFragments(ArrayList<CodeOptionsFragment> list) {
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

    // A page keeps its id when it moves, so the pager finds its fragment again.
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = fragments.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(position + 1);
    }
}
