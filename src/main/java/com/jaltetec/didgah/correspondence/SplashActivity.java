package com.jaltetec.didgah.correspondence;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.BaseActivity;

import app.error.ServiceException;
import session.AccountUtils;
import session.AuthCallback;
import session.TokenCallback;
import startup.NewVersionHandler;
import versioning.ModuleVersions;

/**
 * The launcher. It starts the app for the account made by the suite's sign-in app: it asks for
 * that account's session (the auth token holds the session cookie), loads the server address and
 * the subscription from the account, agrees the module API versions with the server, and then
 * opens the cartable (CorrespondenceActivity). With no account it asks the sign-in app to add one.
 */
public class SplashActivity extends BaseActivity implements AuthCallback, ModuleVersions.Callback {

    public static final int STATUS_NOT_SHOWN = 0;
    public static final int STATUS_SIGNING_IN = 1;
    public static final int STATUS_LOADING_VERSIONS = 2;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_FAILED = -1;

    /**
     * How far the last start came.
     */
    public static int status = STATUS_NOT_SHOWN;

    public TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        messageView = findViewById(R.id.activity_splash__text_view_message);
        if (savedInstanceState == null)
            signIn();
    }

    /**
     * Asks the account's session; with no account, the sign-in app is asked to add one first.
     */
    public void signIn() {
        status = STATUS_SIGNING_IN;
        messageView.setText(R.string.activity_splash__message_signing_in);

        Account account = AccountUtils.getAccount(this);
        if (account == null) {
            AccountManager.get(this).addAccount("ir.jaltetec.didgah", "Full access", null, null, this,
                    new AccountManagerCallback<Bundle>() {
                        @Override
                        public void run(AccountManagerFuture<Bundle> future) {
                            try {
                                future.getResult();
                                if (AccountUtils.getAccount(SplashActivity.this) != null) {
                                    BaseApplication.initialize(getApplication());
                                    requestSession(AccountUtils.getAccount(SplashActivity.this));
                                    return;
                                }
                            } catch (Exception e) {
                                // no sign-in app, or the user cancelled
                            }
                            showFailure(getString(R.string.activity_splash__message_no_account));
                        }
                    }, null);
            return;
        }
        requestSession(account);
    }

    public void requestSession(Account account) {
        AccountManager.get(this).getAuthToken(account, "Full access", null, this, new TokenCallback(this), null);
    }

    /**
     * The session is there: the cookies, server URLs and subscription are loaded from the account,
     * then the module versions are agreed with the server.
     */
    @Override
    public void onSuccess() {
        BaseApplication.initialize(getApplication());
        ((BaseApplication) getApplication()).setLoggedIn(true);

        status = STATUS_LOADING_VERSIONS;
        messageView.setText(R.string.activity_splash__message_loading);
        ModuleVersions.load(getApplication(), this);
    }

    /**
     * The sign-in app is still signing in (code 2000): asked again after 10 seconds. Any other
     * error is shown.
     */
    @Override
    public void onError(ServiceException e) {
        if (e.code == 2000) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing())
                        signIn();
                }
            }, 10000);
            return;
        }
        showFailure(e.isNetworkError ? getString(R.string.activity_splash__message_no_connection) : e.getMessage());
    }

    /**
     * Opens the cartable (after the on-boarding where it is due), handing on the extras this start came with (an item to open), whether
     * or not the server could be asked for its versions (the cached ones stay then).
     */
    @Override
    public void onModuleVersionsLoaded(boolean fromServer) {
        if (isFinishing())
            return;
        status = STATUS_DONE;
        // The first start of a new version shows its on-boarding, which goes on to the cartable.
        Intent intent = NewVersionHandler.onBoardingIntent(this);
        if (intent == null)
            intent = new Intent(this, CorrespondenceActivity.class);
        if (getIntent().getExtras() != null)
            intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        finish();
    }

    public void showFailure(String message) {
        status = STATUS_FAILED;
        messageView.setText(getString(R.string.activity_splash__message_failed, message));
    }
}
