/*
 * Shows a modal dialog that the user can leave only through its buttons. View-more hands off to
 * the hosting LoadingActivity, and agree stores the seen flag and closes the dialog. The context
 * must be a LoadingActivity, because the click handler casts it.
 */
package alnelin.morningroutinesworkout.presentation.privacy_policy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import alnelin.morningroutinesworkout.R;
import alnelin.morningroutinesworkout.presentation.loading.LoadingActivity;
import alnelin.morningroutinesworkout.util.PreferencesUtil;

public class PrivacyPolicyDialog extends Dialog {

    public PrivacyPolicyDialog(final Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_pp_dialog, null);

        //Setup views
        view.findViewById(R.id.button_view_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((LoadingActivity) context).handleViewPPIntent();
            }
        });

        view.findViewById(R.id.button_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written with a synchronous commit, so getHasSeenPP already returns
                // true before the dialog is dismissed.
                PreferencesUtil.getInstance(context).setHasSeenPP(true);
                dismiss();
            }
        });

        //Setup dialog
        setCancelable(false);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
}
