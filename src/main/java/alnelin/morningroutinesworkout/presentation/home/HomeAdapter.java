/*
 * Supplies the three home pages to a view pager and keeps a reference to each page fragment so
 * that updateCategoryList can ask every page that exists to refresh. The two list pages are built
 * from the category and configuration JSON strings given to the constructor, plus their page
 * position; the liked page takes no arguments. As a tab listener, it switches the title and icon
 * text colours between dark primary and dark grey and refreshes the cached pages on each
 * selection. setCustomView must run before any selection callback, because those callbacks read
 * the custom views it installs.
 */
package alnelin.morningroutinesworkout.presentation.home;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import alnelin.morningroutinesworkout.R;

/**
 * Pager adapter for the three home tabs, which also listens to tab changes to recolour the custom
 * tab views. The fixed page order is 0 recent, 1 trending, 2 liked; getItem, instantiateItem,
 * getPageTitle and setTabView must all keep it.
 */
public class HomeAdapter extends FragmentStatePagerAdapter implements TabLayout.OnTabSelectedListener {

    /**
     * Cached page fragments, one per position; each stays null until getItem or instantiateItem
     * first sets it.
     */
    private CategoryListFragment mRecentFragment;
    private CategoryListFragment mTrendingFragment;
    private CategoryFavouritesFragment mFavouritesFragment;

    /**
     * Used for strings, colours and inflating tab views, so it must outlive the adapter's use.
     */
    private Context mContext;

    /**
     * Both JSON strings are passed unchanged into each list page when it is first created.
     */
    private String mAppCategoryJson;
    private String mAppConfigurationJson;

    public HomeAdapter(final FragmentManager fm,
                       final String appCategoryJson,
                       final String appConfigurationJson,
                       final Context context) {
        super(fm);
        this.mAppCategoryJson = appCategoryJson;
        this.mAppConfigurationJson = appConfigurationJson;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Must match the three positions that getItem, instantiateItem, getPageTitle and
        // setTabView handle.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        final Fragment fragment;
        // Each page is created once and cached in a field, so updateCategoryList can reach it
        // later. The pager may still destroy and recreate its view while this same instance stays
        // cached; pages the pager restores after a recreation are cached in instantiateItem.
        if (position == 2) {
            if (mFavouritesFragment == null) {
                mFavouritesFragment = CategoryFavouritesFragment.newInstance();
            }
            fragment = mFavouritesFragment;
        } else if (position == 1) {
            if (mTrendingFragment == null) {
                mTrendingFragment = CategoryListFragment.newInstance(mAppCategoryJson, mAppConfigurationJson, position);
            }
            fragment = mTrendingFragment;
        } else {
            if (mRecentFragment == null) {
                mRecentFragment = CategoryListFragment.newInstance(mAppCategoryJson, mAppConfigurationJson, position);
            }
            fragment = mRecentFragment;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either hands back a fragment the FragmentManager already holds, such as
        // one restored after recreation, or calls getItem. Storing the result keeps each field
        // pointing at the live page, not at one getItem never made. Any position other than 1 or 2
        // is treated as the recent page.
        Object fragment = super.instantiateItem(container, position);
        if (position == 2) {
            mFavouritesFragment = (CategoryFavouritesFragment) fragment;
        } else if (position == 1) {
            mTrendingFragment = (CategoryListFragment) fragment;
        } else {
            mRecentFragment = (CategoryListFragment) fragment;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 2 or 1, for example 0, gets the recent title.
        return (position == 2) ? mContext.getString(R.string.tab_liked) : (position == 1) ? mContext.getString(R.string.tab_trending) : mContext.getString(R.string.tab_recent);
    }

    /**
     * Pages that were never created are skipped, so calling this before the pager builds its pages
     * does nothing.
     */
    public void updateCategoryList() {
        if (mFavouritesFragment != null) {
            mFavouritesFragment.notifyDataSetChanged();
        }
        if (mRecentFragment != null) {
            mRecentFragment.notifyDataSetChanged();
        }
        if (mTrendingFragment != null) {
            mTrendingFragment.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // getCustomView is null unless setCustomView has already given this tab its view.
        TextView title = (TextView) tab.getCustomView().findViewById(R.id.textview_tab_title);
        title.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));

        TextView icon = (TextView) tab.getCustomView().findViewById(R.id.textview_tab_icon);
        icon.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));

        // Each selection refreshes all cached pages, not only the one just selected.
        updateCategoryList();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView title = (TextView) tab.getCustomView().findViewById(R.id.textview_tab_title);
        title.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGrey));

        TextView icon = (TextView) tab.getCustomView().findViewById(R.id.textview_tab_icon);
        icon.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGrey));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    /**
     * Walks only the tabs the layout already holds, so tabs must be added first; tab index i gets
     * the view for page i.
     */
    public void setCustomView(final TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(setTabView(i));
        }
    }

    private View setTabView(final int position) {
        // Inflated without a parent, so the tab supplies the layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_tab, null);
        TextView title = (TextView) view.findViewById(R.id.textview_tab_title);
        TextView icon = (TextView) view.findViewById(R.id.textview_tab_icon);

        switch (position) {
            case 0: {
                title.setText(mContext.getString(R.string.tab_recent));
                icon.setText(mContext.getString(R.string.font_material_icon_recent));
                // Only tab 0 starts in the selected colour, which matches the first page being
                // shown first.
                title.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                icon.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                break;
            }
            case 1: {
                title.setText(mContext.getString(R.string.tab_trending));
                icon.setText(mContext.getString(R.string.font_material_icon_trending));
                title.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGrey));
                icon.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGrey));
                break;
            }
            // Covers position 2 and any higher index.
            default: {
                title.setText(mContext.getString(R.string.tab_liked));
                icon.setText(mContext.getString(R.string.font_material_icon_liked));
                title.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGrey));
                icon.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGrey));
                break;
            }
        }

        return view;
    }
}
