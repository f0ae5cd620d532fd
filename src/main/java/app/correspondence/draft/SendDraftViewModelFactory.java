package app.correspondence.draft;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;
/* left out: Play services are not served; only the connection-callback role below used it
import com.google.android.gms.common.ConnectionResult;
*/
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.List;

import session.SubscriptionType;
import app.correspondence.click.DraftIdentifier;

// Serves both as the view model factory and as a connection callback; each constructor fills the fields for its own role.
public final class SendDraftViewModelFactory implements ViewModelProvider.Factory {

    public final Object activityOrClient;
    public final Object actionOrApiKey;
    public final Object references;
    public final Object identifier;
    public final Object subscriptionOrManager;
    public boolean offline;

    /**
     * Callback role: only the manager, the client and the api key are set. Calling b() on this
     * instance fails, because b() casts the client to SendDraftActivity.
     */
    /* left out: the Play-services connection-callback role (not served) stays out of the build
    public SendDraftViewModelFactory(s6.d_2 manager, r6.a_2 client, s6.a_2 apiKey) {
        this.subscriptionOrManager = manager;
        this.references = null;
        this.identifier = null;
        this.offline = false;
        this.activityOrClient = client;
        this.actionOrApiKey = apiKey;
    }
    */

    /**
     * View model role: every field b() reads is set here, and the values are stored as given.
     */
    public SendDraftViewModelFactory(DraftIdentifier draftIdentifier, DraftAction draftAction, SendDraftActivity sendDraftActivity, List<DraftReference> list, SubscriptionType subscriptionType, boolean offline) {
        this.activityOrClient = sendDraftActivity;
        this.actionOrApiKey = draftAction;
        this.references = list;
        this.identifier = draftIdentifier;
        this.subscriptionOrManager = subscriptionType;
        this.offline = offline;
    }

    /**
     * The result is not handled inline. It is wrapped with this object and handed to post on the
     * manager's m.
     */
    /* left out: the Play-services connection-callback role (not served) stays out of the build
    @Override
    public void a(ConnectionResult connectionResult) {
        ((s6.d_2) this.subscriptionOrManager).m.post(new q7.e_2(4, this, connectionResult));
    }

    public void onSignInFailed(ConnectionResult connectionResult) {
        // The connection is looked up by the api key. If no connection is registered for it, the
        // failure is dropped without logging.
        s6.i_2 connection = (s6.i_2) ((s6.d_2) this.subscriptionOrManager).j.get((s6.a_2) this.actionOrApiKey);
        if (connection != null) {
            u6.t_2.b(connection.p.m);
            r6.a_2 client = connection.g;
            client.c("onSignInFailed for " + client.getClass().getName() + " with " + connectionResult);
            connection.o(connectionResult, null);
        }
    }
    */

    /**
     * Extras are ignored, so creation is the same as b(cls).
     */
    @Override
    public androidx.lifecycle.ViewModel create(Class cls, CreationExtras extras) {
        return create(cls);
    }

    /**
     * The requested class is not checked; this always builds a SendDraftViewModel. Only the
     * six-argument constructor leaves the fields with types that these casts accept.
     */
    @Override
    public androidx.lifecycle.ViewModel create(Class cls) {
        Object obj = SendDraftViewModel.WORD_EXTENSIONS;
        SendDraftActivity sendDraftActivity = (SendDraftActivity) this.activityOrClient;
        DraftAction draftAction = (DraftAction) this.actionOrApiKey;
        DraftIdentifier draftIdentifier = (DraftIdentifier) this.identifier;
        List<DraftReference> list = (List<DraftReference>) this.references;
        SubscriptionType subscriptionType = (SubscriptionType) this.subscriptionOrManager;
        boolean offline = this.offline;
        return new SendDraftViewModel(draftIdentifier, draftAction, sendDraftActivity, list, subscriptionType, offline);
    }
}
