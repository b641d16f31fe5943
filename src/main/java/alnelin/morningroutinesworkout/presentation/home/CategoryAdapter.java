/*
 * Binds a list of Video items to RecyclerView rows that show a title, a thumbnail loaded with
 * Picasso, and like and share buttons. Taps on a row, its like button or its share button go to
 * HomeActivity by casting the context, so the adapter must be created with a HomeActivity. A like
 * triggers a full rebind, so the button colour follows the new like state read from SocialUtil.
 */
package alnelin.morningroutinesworkout.presentation.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import alnelin.morningroutinesworkout.R;
import alnelin.morningroutinesworkout.domain.model.Video;
import alnelin.morningroutinesworkout.util.SocialUtil;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private Context mContext;
    private List<Video> mAppCategory;

    public CategoryAdapter(Context context, List<Video> categoryList) {
        this.mAppCategory = categoryList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return this.mAppCategory != null ? mAppCategory.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Video videoItem = mAppCategory.get(position);
        holder.videoTitle.setText(videoItem.getVideoTitle());

        Picasso.with(mContext)
                .load(videoItem.getVideoThumbnail().replace("1.jpg", "0.jpg"))
                .into(holder.videoThumbnail, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        holder.videoThumbnail.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading_video));
                    }
                });

        // The cast needs a HomeActivity context; any other context throws ClassCastException on
        // tap. The item used is the one at the position captured when the row was bound.
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) mContext).onVideoClick(mAppCategory.get(position));
            }
        });

        // Only URLs containing youtube get like and share buttons. Other entries hide both
        // buttons, and HomeActivity opens them with ACTION_VIEW instead of the player.
        if(videoItem.getVideoUrl().contains("youtube")) {
            holder.videoLikeButton.setVisibility(View.VISIBLE);
            holder.videoShareButton.setVisibility(View.VISIBLE);

            // The primary-colour background marks a liked video and the grey one an unliked video.
            if(SocialUtil.isVideoLiked(mContext, videoItem)) {
                holder.videoLikeButton.setBackgroundResource(R.drawable.action_button_primary_color);
            } else {
                holder.videoLikeButton.setBackgroundResource(R.drawable.action_button_grey);
            }
        } else {
            holder.videoLikeButton.setVisibility(View.GONE);
            holder.videoShareButton.setVisibility(View.GONE);
        }

        holder.videoLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) mContext).onVideoLikeClick(mAppCategory.get(position));
                // Rebinds all rows so the like background shows the toggled state.
                notifyDataSetChanged();
            }
        });

        holder.videoShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) mContext).onVideoShareClick(mAppCategory.get(position));
            }
        });
    }

    /**
     * Caches the row views, looked up once for each inflated layout_video row; the whole row view
     * also serves as the click target.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView videoTitle;
        public ImageView videoThumbnail;
        public View videoLayout;
        public TextView videoLikeButton;
        public TextView videoShareButton;

        public ViewHolder(View view) {
            super(view);
            videoLayout = view;
            videoThumbnail = (ImageView) view.findViewById(R.id.imageview_thumbnail);
            videoTitle = (TextView) view.findViewById(R.id.textview_title);
            videoLikeButton = (TextView) view.findViewById(R.id.button_like);
            videoShareButton = (TextView) view.findViewById(R.id.button_share);
        }
    }
}
