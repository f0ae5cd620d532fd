/*
 * Single-person recipient chip built from a StaffInfoModel's title, encID and encSecretarialID,
 * plus a static loader for staff info. The loader reads an encrypted string cached in shared
 * preferences under the user name. With nothing cached it sends an ObjectRequest directly.
 * Otherwise it starts a DecryptTask with AES and a RequestCallbackAdapter wrapping the same
 * request. In both cases results go to a StaffLookupCallback in staff-info mode.
 */
package correspondence.recipient;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.chipsview.SelectMode;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.correspondence.configuration.model.StaffInfoModel;

import crypto.CryptoAlgorithm;
import crypto.DecryptTask;
import request.ObjectRequest;
import request.RequestCallbackAdapter;
import cipher.CryptoProvider;

public final class StaffRecipientChip extends RecipientChip {

    public String secretarialId;

    @Override
    public SelectMode getSelectMode() {
        return SelectMode.SINGLE;
    }

    public StaffRecipientChip() {
    }

    public StaffRecipientChip(final StaffInfoModel model) {
        this.title = model.title;
        this.key = model.encID;
        this.secretarialId = model.encSecretarialID;
    }

    @Override
    public ChipItem copy() {
        // Copies key, title, secretarialId and type only, so a copy has hasType false, visible
        // true and no subtitle.
        StaffRecipientChip copy = new StaffRecipientChip();
        copy.title = title;
        copy.key = key;
        copy.secretarialId = secretarialId;
        copy.type = type;
        return copy;
    }

    /**
     * loads staff info from the encrypted local cache, or requests it when nothing is cached
     */
    public static void loadStaffInfoOrFetch(final int requestId, final Application context,
            final CorrespondenceCallback listener, final String userName) {

        // The user name doubles as the payload the callback's fallback request uses.
        final StaffLookupCallback callback = new StaffLookupCallback(listener, context, userName, requestId);
        // With a null context nothing is sent and the listener is never called.
        if (context != null) {
            final ObjectRequest request = new ObjectRequest(0, callback, StaffInfoModel[].class);
            // TextUtils.isEmpty(null) is true, so the default shared preferences are read.
            final SharedPreferences sharedPref = TextUtils.isEmpty(null) ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences((String) null, Activity.MODE_PRIVATE);

            final String cipher = sharedPref.getString(userName, null);

            // True only when no value is stored for this user name.
            if (TextUtils.equals(cipher, null)) {
                request.send(null, requestId);
            } else {
                final CryptoProvider provider = CryptoProvider.getInstance(CryptoAlgorithm.AES);
                final RequestCallbackAdapter adapter = new RequestCallbackAdapter(request);
                // The adapter is passed twice, and the context both as BaseApplication and as a
                // plain context, matching the DecryptTask constructor's parameters.
                new DecryptTask(provider, (BaseApplication) context,
                        adapter, requestId, context, cipher,
                        adapter, requestId).execute();
            }
        }
    }
}
