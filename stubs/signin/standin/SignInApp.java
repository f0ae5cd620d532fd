package standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN OF THE COMPANION SIGN-IN APP, for use under Robolectric. The real app signs the user in and keeps
 * the Android account the correspondence app reads (session/AccountUtils: type "ir.jaltetec.didgah", auth-token
 * type "Full access", user data serverName, ssl, login_time, displayName). It is not rebuilt here; this plain
 * stand-in logs in to the stand-in backend (standin.StandInServer, path POST /standin/login) over HTTP and
 * creates that account with the session as its auth token (the Cookie header value, "StandInSession=...;").
 * No subscription data is written (no availableModules), so the app sees the BASE subscription.
 * <p>
 * Re-login: the app calls AccountManager.invalidateAuthToken and then getAuthToken (AccountUtils.refreshAuthToken).
 * Robolectric's ShadowAccountManager answers getAuthToken from its token map only (after invalidation: no token),
 * so a real authenticator cannot be plugged in. {@link ShadowSignInAccountManager} extends that shadow and, like
 * the companion app's authenticator, logs in again with the stored password when no token is cached. Tests and
 * the starter activate it with {@code @Config(shadows = SignInApp.ShadowSignInAccountManager.class)} (or
 * "shadows=standin.SignInApp$ShadowSignInAccountManager" in robolectric.properties); without it, a re-login
 * finds no token and the app reports "Session id is null", as it would with the sign-in app missing.
 */
public final class SignInApp
{
    public static final String ACCOUNT_TYPE = "ir.jaltetec.didgah";
    public static final String AUTH_TOKEN_TYPE = "Full access";

    private SignInApp()
    {
    }

    /**
     * Signs userName in on the stand-in server at serverName ("127.0.0.1:port") and (re)creates the single
     * account of the type, holding the session as its auth token. Returns the account.
     */
    public static Account signIn(Context context, String serverName, String userName, String password) throws IOException
    {
        Login login = login(serverName, false, userName, password);
        AccountManager manager = AccountManager.get(context);
        for (Account old : manager.getAccountsByType(ACCOUNT_TYPE))
            manager.removeAccountExplicitly(old);
        Account account = new Account(userName, ACCOUNT_TYPE);
        Bundle userData = new Bundle();
        userData.putString("serverName", serverName);
        userData.putString("ssl", "false");
        userData.putString("login_time", String.valueOf(System.currentTimeMillis()));
        userData.putString("displayName", login.displayName);
        manager.addAccountExplicitly(account, password, userData);
        BaseSettingsProvider.install(); // the base app's settings, which the account's app shares
        manager.setAuthToken(account, AUTH_TOKEN_TYPE, login.cookie);
        // Lets AccountManager report an authenticator of this type, as the installed sign-in app would.
        ShadowAccountManager shadow = Shadow.extract(manager);
        shadow.addAuthenticator(ACCOUNT_TYPE);
        return account;
    }

    /** Shorthand for the stand-in server running in this process. */
    public static Account signIn(Context context, StandInServer server, String userName, String password) throws IOException
    {
        return signIn(context, server.serverName(), userName, password);
    }

    /** Removes the account, as signing out in the sign-in app does. */
    public static void signOut(Context context)
    {
        AccountManager manager = AccountManager.get(context);
        for (Account old : manager.getAccountsByType(ACCOUNT_TYPE))
            manager.removeAccountExplicitly(old);
    }

    /** The answer of POST /standin/login. */
    public static final class Login
    {
        public String cookie, displayName;
    }

    /** POST {"userName","password"} to the stand-in's login path; the session cookie comes back in the body. */
    public static Login login(String serverName, boolean ssl, String userName, String password) throws IOException
    {
        HttpURLConnection con = (HttpURLConnection) new URL((ssl ? "https://" : "http://") + serverName + "/standin/login").openConnection();
        con.setConnectTimeout(15000);
        con.setReadTimeout(15000);
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        JsonObject body = new JsonObject();
        body.addProperty("userName", userName);
        body.addProperty("password", password);
        try (OutputStream os = con.getOutputStream())
        {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = con.getResponseCode();
        InputStream in = status == 200 ? con.getInputStream() : con.getErrorStream();
        String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        con.disconnect();
        if (status != 200)
            throw new IOException("Sign-in failed (" + status + "): " + text);
        JsonObject o = JsonParser.parseString(text).getAsJsonObject();
        Login login = new Login();
        login.cookie = o.get("cookie").getAsString();
        login.displayName = o.has("displayName") ? o.get("displayName").getAsString() : userName;
        return login;
    }

    /**
     * The sign-in app's authenticator under Robolectric: a getAuthToken that finds no cached token (after
     * invalidateAuthToken) logs in again with the account's password and stores the fresh session.
     */
    @Implements(AccountManager.class)
    public static class ShadowSignInAccountManager extends ShadowAccountManager
    {
        @Implementation
        @Override
        protected String blockingGetAuthToken(Account account, String authTokenType, boolean notifyAuthFailure)
        {
            String token = super.blockingGetAuthToken(account, authTokenType, notifyAuthFailure);
            if (token != null || account == null || !ACCOUNT_TYPE.equals(account.type) || !AUTH_TOKEN_TYPE.equals(authTokenType))
                return token;
            String serverName = getUserData(account, "serverName");
            String password = getPassword(account);
            if (serverName == null || password == null)
                return null;
            try
            {
                Login login = login(serverName, Boolean.parseBoolean(getUserData(account, "ssl")), account.name, password);
                setAuthToken(account, AUTH_TOKEN_TYPE, login.cookie);
                setUserData(account, "login_time", String.valueOf(System.currentTimeMillis()));
                return login.cookie;
            }
            catch (IOException | RuntimeException e)
            {
                // No session: getAuthToken then hands back no token, and the app reports the failure.
                return null;
            }
        }
    }
}
