/*
 * Listens for item selection on ConvertDraftDialog spinners and has the dialog re-evaluate its
 * confirm button after each selection. Clearing the selection changes nothing.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
   public final int kind;
   public final ConvertDraftDialog fragment;

   public SpinnerSelectionListener(ConvertDraftDialog fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   private final void onNothingSelectedPrimary(AdapterView view) {
   }

   private final void onNothingSelectedSecondary(AdapterView view) {
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      ConvertDraftDialog dialog;
      switch(this.kind) {
      case 0:
      default:
         dialog = this.fragment;
         break;
      case 1:
         dialog = this.fragment;
      }

      // Both branches pick the same dialog, so the result does not depend on kind, position or id.
      dialog.updateConfirmButton();
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
      int kind = this.kind;
   }
}
