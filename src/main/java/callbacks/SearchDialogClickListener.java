/*
 * Applies an item picked from a single-choice list: it stores the picked position in the view
 * model's search filter, shows the matching name in the fragment's label and closes the dialog.
 * The action code picks the setting. Actions 2 and 4 both set the folder index and the letter-type
 * label, 0 and 3 set the partition, and 1 and every other code set the search flag.
 */
package callbacks;

import android.content.DialogInterface;

import com.jaltetec.didgah.correspondence.letter.archive.PersonalLetterArchiveSearchFragment;

public final class SearchDialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * Picks the field and label to update; SearchOptionClickListener creates this listener with 2,
     * 0 or 1.
     */
    public final int action;

    public final PersonalLetterArchiveSearchFragment fragment;

    public SearchDialogClickListener(PersonalLetterArchiveSearchFragment fragment, int action)
    {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The which value indexes the fragment's name array directly, so the dialog must list that
        // same array in the same order.
        switch(action)
        {
            case 2:
            {
                SearchFilter searchFilter = fragment.viewModel.searchFilter;
                // When the view model has no filter yet, only the label changes and the choice is
                // not kept.
                if (searchFilter != null)
                {
                    searchFilter.folderIndex = which;
                }
                fragment.binding.letterTypeText.setText(fragment.letterTypeNames[which]);

                // Closing here means a single tap both chooses and confirms.
                dialog.dismiss();
            }
            break;

            case 0:
            {
                SearchFilter searchFilter = fragment.viewModel.searchFilter;
                if (searchFilter != null)
                {
                    searchFilter.partitionIndex = which;
                }
                fragment.binding.partitionText.setText(fragment.partitionNames[which]);

                dialog.dismiss();
            }
            break;

            case 1:
            {
                SearchFilter searchFilter = fragment.viewModel.searchFilter;
                if (searchFilter != null)
                {
                    searchFilter.searchFlagIndex = which;
                }
                fragment.binding.searchFlagText.setText(fragment.searchFlagNames[which]);

                dialog.dismiss();
            }
            break;

            case 4:
            {
                SearchFilter searchFilter = fragment.viewModel.searchFilter;
                if (searchFilter != null)
                {
                    searchFilter.folderIndex = which;
                }
                fragment.binding.letterTypeText.setText(fragment.letterTypeNames[which]);

                dialog.dismiss();
            }
            break;

            case 3:
            {
                SearchFilter searchFilter = fragment.viewModel.searchFilter;
                if (searchFilter != null)
                {
                    searchFilter.partitionIndex = which;
                }
                fragment.binding.partitionText.setText(fragment.partitionNames[which]);

                dialog.dismiss();
            }
            break;

            default:
            {
                SearchFilter searchFilter = fragment.viewModel.searchFilter;
                if (searchFilter != null)
                {
                    searchFilter.searchFlagIndex = which;
                }
                fragment.binding.searchFlagText.setText(fragment.searchFlagNames[which]);

                dialog.dismiss();
            }
            break;
        }
    }
}
