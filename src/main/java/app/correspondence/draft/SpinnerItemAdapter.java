/*
 * Array adapter for spinner items whose closed views size their height to their content.
 */
package app.correspondence.draft;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class SpinnerItemAdapter extends android.widget.ArrayAdapter
{
    public SpinnerItemAdapter(Context context,
                              int resource,
                              int textViewResourceId,
                              List objects)
    {
        super(context, resource, textViewResourceId, objects);
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // getView is overridden but getDropDownView is not, so only the closed item is resized.
        View view = super.getView(position, convertView, parent);

        ViewGroup.LayoutParams layoutParams;
        layoutParams = view.getLayoutParams();

        // Any fixed height from the item layout is replaced, so long or wrapped labels are not cut
        // off.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        view.setLayoutParams(layoutParams);

        return view;
    }
}
