/*
 * A button that applies FontUtil's custom font from its XML attributes when inflated from a
 * layout. The context-only constructor skips this, so buttons made in code keep the default
 * typeface.
 */
package alnelin.morningroutinesworkout.util.font;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class FontButtonWidget extends AppCompatButton {

    public FontButtonWidget(Context context) {
        super(context);
    }

    public FontButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtil.applyCustomFont(this, context, attrs);
    }

    public FontButtonWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontUtil.applyCustomFont(this, context, attrs);
    }
}
