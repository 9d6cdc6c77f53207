/*
 * Tests the network and storage layers without going through the game screens. The first test
 * sends a signed, encrypted account registration to a local SdkServer and checks the parsed
 * LoginBean. It then checks that an unknown path, a stopped server and a 200 reply with no body
 * each reach onError with a message. The second test stores accounts in the user table and checks
 * their order, replacement by login name and deletion.
 */
package com.xh.libcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvivio.kpsg.R;
import com.sun.net.httpserver.HttpServer;
import com.xh.libcommon.tools.database.DatabaseUtils;
import com.xh.libcommon.tools.database.SdkUser;
import com.xh.libcommon.tools.database.SdkUserTable;
import com.xh.libcommon.tools.encrypt.EncryptUtils;
import com.xh.libnetwork.ApiResponse;
import com.xh.libnetwork.ApiService;
import com.xh.libnetwork.JsonCallback;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.tools.HttpsParam;
import com.xh.standin.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Posts a form to the server and waits for the callback: the parsed bean, or "error: message".
     */
    private static Object post(String url, String path, HashMap<String, Object> params) throws Exception {
        // Points ApiService at the given server through its URL property before init runs.
        System.setProperty(ApiService.API_URL_PROPERTY, url);
        ApiService.init("https://unused.example", null);
        // The result of either callback is passed back through a future; get waits at most ten
        // seconds and throws TimeoutException if neither callback has run.
        CompletableFuture<Object> result = new CompletableFuture<>();
        ApiService.post(path).addParam(params).execute(new JsonCallback<LoginBean>() {
            @Override
            public void onSuccess(ApiResponse<LoginBean> response) {
                result.complete(response.body);
            }

            @Override
            public void onError(ApiResponse<LoginBean> response) {
                result.complete("error: " + response.message);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void requestsParseTheReplyOrReportTheFailure() throws Exception {
        String key = RuntimeEnvironment.getApplication().getString(R.string.game_key);
        SdkServer server = new SdkServer(key).start();
        try {
            HashMap<String, Object> params = new HashMap<>();
            // The credentials are encrypted with the game key, and sign is computed over the
            // params already in the map (uinfo and tm), so it has to be added last.
            params.put("uinfo", EncryptUtils.encodeString("{\"uname\":\"library01\",\"password\":\"secret\"}", key));
            params.put("tm", 1700000000L);
            params.put("sign", HttpsParam.encodeMd5Parameter(params, key));
            LoginBean bean = (LoginBean) post(server.url(), "/api/sdk/sy/reg/account", params);
            assertEquals(200, bean.code);
            assertEquals("library01", bean.data.uname);
            assertTrue(bean.data.access_token.length() > 0);

            // The same signed params sent to a path the server does not know give the HTTP status
            // as the error message.
            assertEquals("error: HTTP 404", post(server.url(), "/api/no/such/path", params));
        } finally {
            server.stop();
        }
        // Once the server is stopped, its URL refuses connections, which must also end in onError
        // with some message.
        Object offline = post(server.url(), "/api/sdk/sy/init", new HashMap<>());
        assertTrue(String.valueOf(offline), String.valueOf(offline).startsWith("error: "));

        // A server that answers every path with status 200; a length of -1 in sendResponseHeaders
        // means the reply has no body.
        HttpServer silent = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        silent.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        silent.start();
        try {
            // A 200 reply with nothing to parse must be reported as an error, not as success with
            // a null bean.
            assertEquals("an empty answer is no success", "error: empty body",
                    post("http://127.0.0.1:" + silent.getAddress().getPort(), "/api/sdk/sy/login/account", new HashMap<>()));
        } finally {
            silent.stop(0);
        }
    }

    @Test
    public void savedAccountsAreNewestFirstAndReplacedByName() {
        // Opens the database file first, so the table singleton has a helper to work with.
        DatabaseUtils.initHelper(RuntimeEnvironment.getApplication(), "accounts.db");
        SdkUserTable table = SdkUserTable.getInstance(RuntimeEnvironment.getApplication());
        table.update(user("alice01", "pw-1"));
        table.update(user("bob0001", "pw-2"));
        // Saving alice01 again replaces its row by login name and puts it first, so two rows
        // remain and pw-3 leads.
        table.update(user("alice01", "pw-3"));
        List<SdkUser> users = table.getAllSDKUsers();
        assertEquals(2, users.size());
        assertEquals("alice01", users.get(0).loginName);
        assertEquals("pw-3", users.get(0).password);
        assertEquals("bob0001", users.get(1).loginName);

        // Deleting by login name leaves bob0001 as the only row.
        table.delete("alice01");
        assertEquals("bob0001", table.getAllSDKUsers().get(0).loginName);
        assertEquals(1, table.getAllSDKUsers().size());
    }

    private static SdkUser user(String name, String password) {
        SdkUser user = new SdkUser();
        user.loginName = name;
        user.password = password;
        return user;
    }
}
