/*
 * Shows one category of videos, rebuilt from JSON stored in the fragment arguments each time the
 * view is created. The category list and the configuration arrive as Gson JSON strings. The
 * category at position 0 is shuffled, and an enabled cross-promotion entry is placed first.
 * CategoryAdapter binds the rows, and notifyDataSetChanged only rebinds the existing list.
 */
package alnelin.morningroutinesworkout.presentation.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import alnelin.morningroutinesworkout.R;
import alnelin.morningroutinesworkout.domain.model.Configuration;
import alnelin.morningroutinesworkout.domain.model.Video;

public class CategoryListFragment extends Fragment {

    private RecyclerView mCategoryRecyclerView;
    private CategoryAdapter mCategoryAdapter;
    private List<Video> mAppCategory;
    private Configuration mConfiguration;

    public CategoryListFragment() {
    }

    /**
     * The arguments go in a Bundle so the framework can restore them when it recreates the
     * fragment through the empty constructor.
     */
    public static CategoryListFragment newInstance(String category, String configuration, int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("appCategory", category);
        args.putString("configuration", configuration);
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);

        Bundle bundle = this.getArguments();
        Gson gson = new Gson();
        int categoryType = bundle.getInt("position");
        String appCategoryJson = bundle.getString("appCategory");
        Type typeToken = new TypeToken<List<Video>>(){}.getType();
        // The list is parsed fresh on each view creation, so the first tab is reshuffled whenever
        // its view is rebuilt.
        mAppCategory = gson.fromJson(appCategoryJson, typeToken);
        String appConfigurationJson = bundle.getString("configuration");
        mConfiguration = gson.fromJson(appConfigurationJson, Configuration.class);

        if(categoryType == 0) {
            Collections.shuffle(mAppCategory);
        }

        // Mirrors the null checks in getCrossPromotionApp, so the entry inserted below is never
        // null.
        if(mConfiguration.isCrossPromotionEnabled() &&
                mConfiguration.getCrossPromotionAppLink() != null &&
                mConfiguration.getCrossPromotionAppName() != null &&
                mConfiguration.getCrossPromotionAppThumbnail() != null) {
            Video appPromoted = mConfiguration.getCrossPromotionApp();
            // Inserted after the shuffle so the promoted app always stays at index 0.
            mAppCategory.add(0, appPromoted);
        }

        mCategoryRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_category);
        mCategoryRecyclerView.setHasFixedSize(true);
        mCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mCategoryRecyclerView.addItemDecoration(new CategoryDecorator(getActivity()));

        mCategoryAdapter = new CategoryAdapter(getActivity(), mAppCategory);
        mCategoryRecyclerView.setAdapter(mCategoryAdapter);

        return rootView;
    }

    /**
     * Before onCreateView the adapter is null and the call does nothing. Afterwards the rows
     * rebind from the same list without re-reading the arguments.
     */
    public void notifyDataSetChanged() {
        if(mCategoryAdapter != null) {
            mCategoryAdapter.notifyDataSetChanged();
        }
    }
}
