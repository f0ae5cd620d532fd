/*
 * Keeps a row's data binding beside its root view so MultiTypeAdapter can set the item and rebind
 * without looking up views again.
 */
package com.jaltetec.didgah.common.onboarding;

import androidx.recyclerview.widget.RecyclerView;

import x3.ListItemOnBoardingBinding;

public final class OnBoardingItemViewHolder extends RecyclerView.ViewHolder
{
    public final ListItemOnBoardingBinding binding;
    public OnBoardingItemViewHolder(ListItemOnBoardingBinding binding)
    {
        super(binding.getRoot());
        this.binding = binding;
    }
}
