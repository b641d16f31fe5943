/*
 * A text view that applies FontUtil's custom font from its XML attributes when inflated from a
 * layout. The context-only constructor skips this, so views made in code keep the default
 * typeface.
 */
package alnelin.morningroutinesworkout.util.font;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontTextViewWidget extends AppCompatTextView {

    public FontTextViewWidget(Context context) {
        super(context);
    }

    public FontTextViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtil.applyCustomFont(this, context, attrs);
    }

    public FontTextViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontUtil.applyCustomFont(this, context, attrs);
    }
}
