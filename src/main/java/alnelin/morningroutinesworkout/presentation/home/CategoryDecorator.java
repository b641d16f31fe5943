package alnelin.morningroutinesworkout.presentation.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the rows of a category list: a margin around each row, measured in dp.
 */
public class CategoryDecorator extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public CategoryDecorator(Context context) {
        // 8 dp in whole pixels, for example 16 px at density 2.0 and 12 px at 1.5.
        mSpace = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * getChildAdapterPosition gives -1 (NO_POSITION) for a row being removed, so such a row gets
     * no top margin.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the first row gets a top margin, so two rows are never spaced twice.
        outRect.set(mSpace, parent.getChildAdapterPosition(view) == 0 ? mSpace : 0, mSpace, mSpace);
    }
}
