/*
 * A dialog fragment offering a purchase, shown without a title on a transparent, full-width
 * window. Its view has a close button, an animated purchase button and a "don't show" checkbox.
 * The purchase button dismisses the dialog and asks MainDGActivity to continue. The checkbox is
 * loaded from the shouldShowPurchaseDialog preference in inverted form, and onDismiss writes it
 * back the same way, so checking it stores false.
 */
package helpers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.DataDGSavingPrefs;

import com.galrilix.field.area.measure.calculator.MainDGActivity;
import com.galrilix.field.area.measure.calculator.R;

public class PurchaseDGDialog extends DialogFragment {

    /**
     * Kept as a field so onDismiss can read the state the user left it in.
     */
    CheckBox cbDontShow;

    public static PurchaseDGDialog newInstance() {
        PurchaseDGDialog f = new PurchaseDGDialog();
        return f;
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Reapplies full width and wrap-content height once the dialog is started.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        // Title removal is requested before any content is set on the window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Repeats the window settings from onCreateDialog on the same window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.purchase_dg_dialog, container, false);
        ImageView closeButton = view.findViewById(R.id.closeButton);
        cbDontShow = view.findViewById(R.id.cbDontShow);
        Button purchaseButton = view.findViewById(R.id.purchaseButton);


        // Shows the inverse of the stored flag: a stored true, meaning show the dialog, leaves the
        // box unchecked.
        cbDontShow.setChecked(!new DataDGSavingPrefs().getBooleanPrefValue(getContext(), "shouldShowPurchaseDialog"));
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );

        purchaseButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.purchase_dg_button_animation));

        purchaseButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then hands off only when the host is MainDGActivity;
                        // other hosts just close.
                        dismiss();
                        if (getActivity() instanceof MainDGActivity) {
                            ((MainDGActivity) getActivity()).showPurchaseDGDialog();
                        }
                    }
                }
        );


        return view;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

        // Depends on onCreateView having set cbDontShow. A checked box stores false, so the dialog
        // should not be shown again.
        new DataDGSavingPrefs().setBooleanPrefValue(getContext(), "shouldShowPurchaseDialog", !cbDontShow.isChecked());
    }


}
