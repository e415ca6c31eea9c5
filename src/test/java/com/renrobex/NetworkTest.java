/*
 * Checks that HomeApi requests reach the shared catalogue server and come back through the
 * callback. Each test passes a recording callback to a HomeApi call, then runs the main looper
 * until that callback reports the request finished. The three cases are a page of a list parsed
 * into its reply type, a port where no server listens, and an unknown action that the server
 * answers with a non-zero stat. The failure cases also read the latest toast.
 */
package com.renrobex;

import static com.renrobex.TestXbdApplication.idleUntil;
import static org.junit.Assert.*;

import catalogue.CatalogueServer;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import kf156.network.http.ApiException;
import kf156.network.http.HomeApi;
import kf156.network.http.ResponseCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import unnamed.BaseResponse;
import unnamed.SoftwareItem;
import unnamed.SoftwareListResponse;
import unnamed.TypeReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /** Keeps what the network layer hands to a callback. */
    static class Probe<T> extends ResponseCallback<T> {
        T result;
        ApiException error;
        BaseResponse<?> reply;
        /**
         * Set by onRequestFinished, which the tests poll through idleUntil. A path that never
         * reaches that callback fails only when the 15 second wait runs out.
         */
        boolean finished;

        Probe(Type type) {
            super(type);
        }

        @Override
        public void onSuccess(T t) {
            result = t;
        }

        @Override
        public void onFailure(ApiException e, BaseResponse response) {
            // Keeps the base class's own failure handling; the failure tests read the latest toast
            // after it.
            super.onFailure(e, response);
            error = e;
            reply = response;
        }

        @Override
        public void onRequestFinished() {
            finished = true;
        }
    }

    @Test
    public void replyIsParsedIntoItsType() {
        Probe<SoftwareListResponse> probe = new Probe<>(
                new TypeReference<BaseResponse<SoftwareListResponse>>() { }.getType());
        HomeApi.fetchPagedList(212, 2, probe);
        idleUntil(() -> probe.finished);
        assertNull(probe.error);
        assertEquals(2, probe.result.pageIndex);
        assertTrue(probe.result.isLast());
        List<Integer> ids = new ArrayList<>();
        for (SoftwareItem item : probe.result.items) {
            ids.add(item.softId);
            assertNotNull(item.softName);
            assertTrue(item.detailUrl.startsWith(CatalogueServer.shared().base()));
        }
        // Page 2 holds the ids at positions 20 to 27 of list 212. That fits 20 items per page,
        // page 1 being positions 0 to 19, and eight left over, which is why isLast holds.
        assertEquals(CatalogueServer.shared().ids(212).subList(20, 28), ids);
    }

    @Test
    public void noServerAnsweringIsAnErrorThenFinished() throws Exception {
        String server = System.getProperty("renrobex.server");
        int port;
        // Binds port 0 to get a free port, then closes the socket, so nothing is listening there
        // when the request goes out.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("renrobex.server", "http://127.0.0.1:" + port + "/gc/home.ashx");
        try {
            Probe<Object> probe = new Probe<>(new TypeReference<BaseResponse<Object>>() { }.getType());
            HomeApi.fetchList(100, probe);
            idleUntil(() -> probe.finished);
            assertNotNull(probe.error);
            // No HTTP reply ever arrived, so only the exception is passed and the reply stays
            // null.
            assertNull(probe.reply);
            assertNull(probe.result);
            assertEquals("statusCode=3 : 网络异常", ShadowToast.getTextOfLatestToast());
        } finally {
            // Puts the server address back so later tests in the same JVM reach the catalogue
            // server again.
            System.setProperty("renrobex.server", server);
        }
    }

    @Test
    public void replyWithNonZeroStatIsAnError() {
        Probe<Object> probe = new Probe<>(new TypeReference<BaseResponse<Object>>() { }.getType());
        HomeApi.fetchList(999, probe);
        idleUntil(() -> probe.finished);
        assertNull(probe.result);
        assertNotNull(probe.error);
        // The server did answer, and its stat of 1 alone makes the call a failure, so the reply is
        // kept alongside the error.
        assertEquals(1, probe.reply.stat);
        assertEquals("code=1 : unknown act 999", ShadowToast.getTextOfLatestToast());
    }
}
