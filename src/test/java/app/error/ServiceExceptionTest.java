package app.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The error shape {referenceSoftwareGuid, referenceCode, returnValue} and the transport failures
 * ServiceException reads from Volley.
 */
public class ServiceExceptionTest {

    @Test
    public void serverErrorBodyIsParsed() {
        ServiceException e = new ServiceException(
                "{\"referenceSoftwareGuid\":\"00000000-0000-0000-0000-000000000000\",\"referenceCode\":12,\"returnValue\":null}", -1);
        assertNotNull(e.serverError);
        assertEquals("00000000-0000-0000-0000-000000000000", e.serverError.referenceSoftwareGuid);
        assertEquals(12, e.serverError.referenceCode);
        assertTrue(e.error == e.serverError);
        assertEquals(-1, e.code);
    }

    @Test
    public void successTextIsNoError() {
        assertNull(new ServiceException("\"Budget-2026.txt\"", -1).error);
        assertNull(new ServiceException("true", -1).error);
        assertNull(new ServiceException("", -1).error);
    }

    @Test
    public void volleyErrorGivesStatusAndServerError() {
        byte[] body = "{\"referenceSoftwareGuid\":\"7C48F1EE-18C0-4406-84B0-3AD426CE5AEE\",\"referenceCode\":5}"
                .getBytes(StandardCharsets.UTF_8);
        ServiceException e = new ServiceException(new VolleyError(new NetworkResponse(500, body, false, 0, null)));
        assertEquals(500, e.code);
        assertEquals(5, e.serverError.referenceCode);
        assertFalse(e.noConnection);

        ServiceException copy = new AsyncOperationException(e);
        assertEquals(500, copy.code);
        assertEquals("7C48F1EE-18C0-4406-84B0-3AD426CE5AEE", copy.serverError.referenceSoftwareGuid);
    }

    @Test
    public void offlineAndTimeoutAreTransportErrors() {
        ServiceException offline = new ServiceException(new VolleyError(new NetworkResponse(625, null, false, 0, null)));
        assertTrue(offline.noConnection);
        assertTrue(offline.isNetworkError);
        assertTrue(new ServiceException(new TimeoutError()).timeout);
    }
}
