package app.callbacks;

import android.widget.RadioGroup;

import com.jaltetec.didgah.correspondence.R;

/**
 * Keeps the dialog's secretarial and indicator fields in step with the selected conversion type.
 */
public final class ConvertTypeListener implements RadioGroup.OnCheckedChangeListener {
   public final ConvertDraftDialog fragment;

   public ConvertTypeListener(ConvertDraftDialog fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      ConvertDraftDialog dialog = this.fragment;
      // Pending hides all five views (8 is GONE). Internal and outgoing show four of them and
      // leave indicatorText as it was.
      if (checkedId == R.id.fragment_convert_draft_dialog__radio_button_convert_type_pending) {
         dialog.secretarialImage.setVisibility(8);
         dialog.secretarialText.setVisibility(8);
         dialog.indicatorImage.setVisibility(8);
         dialog.indicatorSpinner.setVisibility(8);
         dialog.indicatorText.setVisibility(8);
      } else if (checkedId == R.id.fragment_convert_draft_dialog__radio_button_convert_type_internal) {
         dialog.secretarialImage.setVisibility(0);
         dialog.secretarialText.setVisibility(0);
         dialog.indicatorImage.setVisibility(0);
         dialog.indicatorSpinner.setVisibility(0);
         dialog.setupIndicatorSpinner(TargetType.TARGET_TYPE_INTERNAL);
      } else if (checkedId == R.id.fragment_convert_draft_dialog__radio_button_convert_type_outgoing) {
         dialog.secretarialImage.setVisibility(0);
         dialog.secretarialText.setVisibility(0);
         dialog.indicatorImage.setVisibility(0);
         dialog.indicatorSpinner.setVisibility(0);
         dialog.setupIndicatorSpinner(TargetType.TARGET_TYPE_OUTGOING);
      }

      // This runs for every id, including an unmatched one that changes no visibility.
      dialog.updateConfirmButton();
   }
}
