package treeview;

import android.view.View;

import com.google.android.material.internal.a_2;

/**
 * Forwards a click to listener.onNodeClicked with the bound node. Every action code takes the same path, and a
 * null listener makes the click do nothing.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int action ;

    public final a_2 listener ;

    public final NodeWrapper node ;

    public ItemClickListener(a_2 listener, NodeWrapper node, int action) {
        this.action = action;
        this.listener = listener ;
        this.node = node ;
    }

    @Override
    public final void onClick(View view) {
		switch ( this.action )
		{
				case 0 :
						if (listener != null) {
							listener.onNodeClicked(node) ;
						}
						break;
				case 1 :
						if (listener != null) {
							listener.onNodeClicked(node) ;
						}
						break;
				case 2 :
						if (listener != null) {
							listener.onNodeClicked(node) ;
						}
						break;
				case 3 :
						if (listener != null) {
							listener.onNodeClicked(node) ;
						}
						break;
				default :
						if (listener != null) {
							listener.onNodeClicked(node) ;
						}
		}
    }
}
