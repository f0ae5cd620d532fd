package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.controller.CallbackAdapter;
import app.error.ServiceException;

/**
 * The session rules every request rests on: which server errors renew the session, and the cookies kept from
 * the answers and sent with the next request.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    private static final String KERNEL = "00000000-0000-0000-0000-000000000000";
    private static final String CORRESPONDENCE = "7C48F1EE-18C0-4406-84B0-3AD426CE5AEE";

    @Test
    public void sessionErrorsOfTheKernelLogInAgainOthersAreReported() {
        assertEquals("relogin 2", outcome(KERNEL, 10));
        assertEquals("relogin 2", outcome(KERNEL, 14));
        assertEquals("relogin 2", outcome(KERNEL, 23));
        assertEquals("relogin 0", outcome(KERNEL, 25));
        assertEquals("report 5", outcome(KERNEL, 5));
        assertEquals("report 10", outcome(CORRESPONDENCE, 10));
        // A login already running: nothing now, the request is sent again later.
        assertEquals("", outcome(null, 0));
    }

    @Test
    public void cookiesKeepNamesAndValuesOnly() {
        ApiClient.cookies = null;
        ApiClient.storeCookies("StandInSession=abc; Path=/; HttpOnly");
        assertEquals("StandInSession=abc;", ApiClient.getCookieHeader());

        // A later answer replaces the value of the same name and adds new names.
        ApiClient.storeCookies("StandInSession=def; lang=fa; Expires=Wed, 21 Oct 2026 07:28:00 GMT; SameSite=Lax");
        String header = ApiClient.getCookieHeader();
        assertTrue(header, header.contains("StandInSession=def") && header.contains("lang=fa"));
        assertEquals(header, 2, header.split(";").length);
        assertEquals(header, ApiClient.getInstance(RuntimeEnvironment.getApplication()).buildHeaders(false, true).get("Cookie"));
    }

    /** What CallbackAdapter does with a failed request's error: renew the session, or report. */
    private static String outcome(String guid, int code) {
        ServiceException error = new ServiceException(guid == null ? "LOGIN_IN_PROGRESS" : "{}", guid == null ? 2000 : 500);
        if (guid != null) {
            error.serverError = new ServiceException.ServerError();
            error.serverError.referenceSoftwareGuid = guid;
            error.serverError.referenceCode = code;
        }
        List<String> seen = new ArrayList<>();
        AsyncTask2<Object> task = new AsyncTask2<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void relogin(int mode) {
                seen.add("relogin " + mode);
            }

            @Override
            public void reportException(ServiceException exception) {
                seen.add("report " + exception.serverError.referenceCode);
            }
        };
        new CallbackAdapter(9, task).onError(error);
        return String.join(", ", seen);
    }
}
