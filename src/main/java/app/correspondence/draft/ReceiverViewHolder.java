/*
 * RecyclerView holder keeping a row's view binding, with a helper that shows or hides a text view
 * together with its companion views.
 */
package app.correspondence.draft;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import databinding.ViewBindingHolder;

/**
 * Holds one card row; the binding root is a MaterialCardView.
 */
public final class ReceiverViewHolder extends RecyclerView.ViewHolder {

	public final ViewBindingHolder binding;

	public ReceiverViewHolder(@NonNull ViewBindingHolder binding) {
		super(binding.root);
		this.binding = binding;
	}

	public static void updateVisibility(@NonNull TextView textView, @NonNull View lockView, @Nullable View dimmer) {
		// Empty text sets all views to GONE, so they take no space; any text makes them VISIBLE. A
		// null dimmer is skipped.
		boolean isEmpty = textView.length() == 0;
		textView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		lockView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		if (dimmer != null) {
			dimmer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		}
	}
}
