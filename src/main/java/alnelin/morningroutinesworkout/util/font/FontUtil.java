package alnelin.morningroutinesworkout.util.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import alnelin.morningroutinesworkout.R;

/**
 * Applies the font named by the customFont attribute, a file under assets/.
 */
public class FontUtil {

    /**
     * Without the attribute the view keeps its default typeface.
     */
    public static void applyCustomFont(TextView textView, Context context, AttributeSet attrs) {
        // The name is taken out before recycle(), because a recycled TypedArray must not be read
        // again.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FontWidget);
        String fontName = attributes.getString(R.styleable.FontWidget_customFont);
        attributes.recycle();

        if (fontName != null) {
            // createFromAsset throws when no asset has that path, so the attribute must name an
            // existing file such as fonts/MaterialIcons-Regular.ttf.
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
        }
    }
}
