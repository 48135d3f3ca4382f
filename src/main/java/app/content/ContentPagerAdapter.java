package app.content;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments, with titles taken from a parallel list of tabs.
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {


    public List<NewsTab> tabs;
    public List<Fragment> fragments;

    public ContentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<NewsTab> newsTabList, List<Fragment> newsTabFragments) {
        // When either list is null, the call is ignored and the previous data stays.
        if (newsTabList == null || newsTabFragments == null) {
            return;
        }
        this.tabs = newsTabList;
        this.fragments = newsTabFragments;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments, so the tabs list must be at least that long for
        // getPageTitle.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Null only when the list is empty; a position out of range still throws.
        return (fragments == null || fragments.isEmpty()) ? null : fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return (tabs == null || tabs.isEmpty()) ? null : tabs.get(position).getTabTitle();
    }
}
