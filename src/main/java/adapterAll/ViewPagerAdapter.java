package adapterAll;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments added in order, with optional tab titles.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    // Each added fragment gets an id never used before. The pager tags fragments by item id, so a
    // rebuilt adapter on the same FragmentManager shows its own new fragments, not those left from
    // the adapter before it.
    private static long nextItemId = 0;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mFragmentTitleList = new ArrayList<>();
    private List<Long> mItemIdList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        return mItemIdList.get(position);
    }

    public void addFrag(Fragment fragment) {
        addFrag(fragment, null);
    }

    public void addFrag(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
        mItemIdList.add(nextItemId++);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
