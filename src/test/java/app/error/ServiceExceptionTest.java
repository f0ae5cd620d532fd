package app.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import javax.net.ssl.SSLHandshakeException;

import org.junit.Test;

/**
 * The error shape {referenceSoftwareGuid, referenceCode, returnValue} read from a text answer (uploads, and the
 * 200 answers that may carry an error), and the transport failures read from Volley. Errors of Volley answers and
 * the offline status 625 are covered from the screens in CoreTest.
 */
public class ServiceExceptionTest {

    @Test
    public void errorShapeInTextAnswers() {
        ServiceException e = new ServiceException(
                "{\"referenceSoftwareGuid\":\"00000000-0000-0000-0000-000000000000\",\"referenceCode\":12,\"returnValue\":null}", -1);
        assertEquals("00000000-0000-0000-0000-000000000000", e.serverError.referenceSoftwareGuid);
        assertEquals(12, e.serverError.referenceCode);

        // Successful text answers carry no error.
        assertNull(new ServiceException("\"Budget-2026.txt\"", -1).serverError);
        assertNull(new ServiceException("true", -1).serverError);
        assertNull(new ServiceException("{\"encID\":\"l1\"}", -1).serverError);
    }

    @Test
    public void transportFailures() {
        ServiceException timeout = new ServiceException(new TimeoutError());
        assertTrue(timeout.timeout);
        assertFalse(timeout.noConnection);

        ServiceException ssl = new ServiceException(new VolleyError(new SSLHandshakeException("untrusted certificate")));
        assertTrue(ssl.sslError);
        assertEquals("untrusted certificate", ssl.sslErrorMessage);
        assertFalse(ssl.noConnection);
    }
}
