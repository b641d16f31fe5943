/*
 * Shows the user's liked videos in a single-column list built from the likes stored by SocialUtil.
 * The list is read when the view is created and read again in notifyDataSetChanged. That method
 * swaps in a new adapter, because likes may have been added or removed since the last read.
 */
package alnelin.morningroutinesworkout.presentation.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import alnelin.morningroutinesworkout.R;
import alnelin.morningroutinesworkout.domain.model.Video;
import alnelin.morningroutinesworkout.util.SocialUtil;

public class CategoryFavouritesFragment extends Fragment {

    private RecyclerView mCategoryRecyclerView;
    private CategoryAdapter mCategoryAdapter;

    public CategoryFavouritesFragment() {
    }

    public static CategoryFavouritesFragment newInstance() {
        return new CategoryFavouritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);

        List<Video> likedList = SocialUtil.getVideoLikeList(getActivity());

        mCategoryRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_category);
        mCategoryRecyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        mCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mCategoryRecyclerView.addItemDecoration(new CategoryDecorator(getActivity()));

        mCategoryAdapter = new CategoryAdapter(getActivity(), likedList);
        mCategoryRecyclerView.setAdapter(mCategoryAdapter);

        return rootView;
    }

    /**
     * If the view is not created yet, the new adapter is kept but not attached; onCreateView later
     * builds its own.
     */
    public void notifyDataSetChanged() {
        List<Video> likedList = SocialUtil.getVideoLikeList(getActivity());
        mCategoryAdapter = new CategoryAdapter(getActivity(), likedList);
        if (mCategoryRecyclerView != null) {
            mCategoryRecyclerView.setAdapter(mCategoryAdapter);
        }
    }
}
