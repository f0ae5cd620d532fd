/*
 * Handles a change of conversion type in a ConvertDraftDialog's radio group. It shows or hides the
 * dialog's secretarial and indicator views, refills the indicator spinner for the internal or
 * outgoing target, and then has the dialog re-evaluate its confirm button.
 */
package app.callbacks;

import android.view.View;
import android.widget.RadioGroup;

import com.jaltetec.didgah.correspondence.R;

public final class ConvertTypeListener implements RadioGroup.OnCheckedChangeListener {
   /**
    * The dialog whose views this listener changes; it is fixed when the listener is built.
    */
   public final ConvertDraftDialog fragment;

   public ConvertTypeListener(ConvertDraftDialog fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      ConvertDraftDialog dialog = this.fragment;
      // Pending hides all five views. Internal and outgoing show four of them and
      // leave indicatorText as it was.
      if (checkedId == R.id.fragment_convert_draft_dialog__radio_button_convert_type_pending) {
         dialog.secretarialImage.setVisibility(View.GONE);
         dialog.secretarialText.setVisibility(View.GONE);
         dialog.indicatorImage.setVisibility(View.GONE);
         dialog.indicatorSpinner.setVisibility(View.GONE);
         dialog.indicatorText.setVisibility(View.GONE);
      } else if (checkedId == R.id.fragment_convert_draft_dialog__radio_button_convert_type_internal) {
         dialog.secretarialImage.setVisibility(View.VISIBLE);
         dialog.secretarialText.setVisibility(View.VISIBLE);
         dialog.indicatorImage.setVisibility(View.VISIBLE);
         dialog.indicatorSpinner.setVisibility(View.VISIBLE);
         // The spinner is set up only after its views are visible, and the target type passed in
         // matches the radio button that was chosen.
         dialog.setupIndicatorSpinner(TargetType.TARGET_TYPE_INTERNAL);
      } else if (checkedId == R.id.fragment_convert_draft_dialog__radio_button_convert_type_outgoing) {
         dialog.secretarialImage.setVisibility(View.VISIBLE);
         dialog.secretarialText.setVisibility(View.VISIBLE);
         dialog.indicatorImage.setVisibility(View.VISIBLE);
         dialog.indicatorSpinner.setVisibility(View.VISIBLE);
         dialog.setupIndicatorSpinner(TargetType.TARGET_TYPE_OUTGOING);
      }

      // This runs for every checkedId, including ids that match no branch, such as -1 when the
      // group is cleared, so the confirm button is recomputed even when no view changed.
      dialog.updateConfirmButton();
   }
}
