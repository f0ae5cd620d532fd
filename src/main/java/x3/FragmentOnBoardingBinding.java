package x3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.correspondence.R;

/**
 * The views of layout fragment_on_boarding: the header, the list of items and the action button.
 * Written by hand in place of a generated data binding (the build runs no binding compiler).
 */
public class FragmentOnBoardingBinding {

    public final View root;
    public final TextView headerText;
    public final RecyclerView itemsRecycler;
    public final Button actionButton;

    public FragmentOnBoardingBinding(View root) {
        this.root = root;
        this.headerText = root.findViewById(R.id.fragment_on_boarding__text_view_header);
        this.itemsRecycler = root.findViewById(R.id.fragment_on_boarding__recycler_view_items);
        this.actionButton = root.findViewById(R.id.fragment_on_boarding__button_action);
    }

    public static FragmentOnBoardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentOnBoardingBinding(inflater.inflate(R.layout.fragment_on_boarding, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
