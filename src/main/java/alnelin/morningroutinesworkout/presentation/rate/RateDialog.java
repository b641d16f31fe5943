/*
 * Shows a modal rating prompt that can only be closed through its two buttons. Not-now just closes
 * it, while rate records the choice and asks the hosting HomeActivity to open the rating page. The
 * context must be a HomeActivity, because the rate handler casts it.
 */
package alnelin.morningroutinesworkout.presentation.rate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import alnelin.morningroutinesworkout.R;
import alnelin.morningroutinesworkout.presentation.home.HomeActivity;
import alnelin.morningroutinesworkout.util.PreferencesUtil;

public class RateDialog extends Dialog {

    public RateDialog(final Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_rate_dialog, null);
        //Setup views
        view.findViewById(R.id.button_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written here, so getHasRated stays false and the prompt may be
                // offered again.
                dismiss();
            }
        });

        view.findViewById(R.id.button_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before handleRateIntent runs, so it stays set even if that
                // call fails.
                PreferencesUtil.getInstance(context).setHasRated(true);
                ((HomeActivity) context).handleRateIntent();
                dismiss();
            }
        });

        //Setup dialog
        setCancelable(false);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // The transparent window background lets the layout's own shape replace the default dialog
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
}
