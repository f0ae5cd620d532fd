/*
 * A CartablePresenter whose overrides ignore their input. The one exception is onItemClick, which
 * stores the given layout type in the inherited sort field. Queries return fixed answers: a null
 * config command, a count of zero, and one DispatchHolder as adapter.
 */
package cartable;

import android.content.Intent;
import android.os.Bundle;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

import java.util.List;

import app.documentmanager.config.DocumentManagerConfig;
import correspondence.recipient.CorrespondenceConfiguration;
import layout.LayoutType;
import app.selection.AdapterCallbacks;
import app.ui2.DispatchHolder;

/**
 * A {@link CartablePresenter} that only keeps the given refresh action and otherwise does nothing.
 */
public final class CartableListController extends CartablePresenter
{
    /**
     * Holds the same fragment that is passed to the superclass.
     */
    public final CartableFragment fragment2;
    /**
     * Created once per controller and bound to it; getAdapter returns this same instance on every
     * call.
     */
    public final DispatchHolder selectionCallback = new DispatchHolder(9, this);

    /**
     * Constructor of {@link CartableListController} class.
     *
     * @param f      The {@link CartableFragment}.
     * @param config The {@link DocumentManagerConfig}.
     */
    public CartableListController(CartableFragment f, DocumentManagerConfig config)
    {
        super(f, config);
        fragment2 = f;
    }

    @Override
    public void setItems(List items)
    {

    }

    @Override
    public void restoreState(Bundle savedInstanceState)
    {

    }

    @Override
    public void updateItems(int type, List items)
    {

    }

    @Override
    public void onSelectionChanged(CorrespondenceConfiguration news)
    {

    }

    @Override
    public void onItemClick(FolderItem userAccess, int topPadding, LayoutType correspondenceListService)
    {
        // This is the only state change in the class; the folder item and padding arguments are
        // ignored.
        sort = correspondenceListService;
    }

    @Override
    public Command getConfigCommand()
    {
        // Callers get no command from this presenter.
        return null;
    }

    @Override
    public AdapterCallbacks getAdapter()
    {
        return selectionCallback;
    }

    @Override
    public void reload()
    {

    }

    @Override
    public void setMode(int mode)
    {

    }

    @Override
    public int getCount()
    {
        // Always zero, because setItems and updateItems keep nothing.
        return 0;
    }

    @Override
    public void setPosition(int orientation)
    {

    }

    @Override
    public void setSelectedPosition(int position)
    {

    }

    @Override
    public void handleActivityResult(Intent intent, int requestCode)
    {

    }
}
