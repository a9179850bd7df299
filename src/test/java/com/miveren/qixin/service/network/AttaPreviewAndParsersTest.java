/*
 * Drives the attachment-preview calls and two response parsers against a BackendServer that is
 * started before each test and stopped after it. AttaBrowserServiceHttpGet and
 * AttaBrowserServiceHttpPost are called with a URL-encoded file address and file name. Their
 * AttaBrowserHttpResponse is checked for success, decoded fields and error codes.
 * MiddleWhatHttpResponse and ContactCenterHttpResponse are instead built from raw OkHttp responses
 * to requests the test posts itself. Stopping the server mid-test makes later requests fail, so
 * that step comes last.
 */
package com.miveren.qixin.service.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miveren.qixin.utils.global.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.backend.BackendServer;

/**
 * Attachment preview (GET and POST) and the MiddleWhat and ContactCenter parsers on the
 * replacement's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AttaPreviewAndParsersTest {
    private BackendServer server;
    /**
     * OkHttp client used only by the post helper; parser tests build their requests directly
     * rather than through the app's network calls.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        // Starts the server and points the app's configured addresses at it, so the static preview
        // calls reach it.
        server = BackendServer.startAndPointApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void attachmentPreviewGetAndPost() throws Exception {
        // The file address contains a space and non-ASCII characters, so it is percent-encoded
        // before sending; the POST response carries it back decoded.
        String fileUrl = URLEncoder.encode("http://files.example/通知 1.docx", "utf-8");
        AttaBrowserHttpResponse get = AttaBrowserServiceHttpGet.sendRequest(fileUrl, URLEncoder.encode("通知 1.docx", "utf-8"));
        assertTrue(get.isSuccess());
        assertEquals("通知 1.docx", get.getInformation().getString("file_name"));

        AttaBrowserHttpResponse post = AttaBrowserServiceHttpPost.sendPostRequest(fileUrl, URLEncoder.encode("通知 1.docx", "utf-8"));
        assertTrue(post.isSuccess());
        assertEquals("http://files.example/通知 1.docx", post.getInformation().getString("file_url"));
        // The preview link must be served by the local server.
        assertTrue(post.getInformation().getString("preview_url").startsWith(server.url()));

        // An empty file address yields a failed response with code 404, for both POST and GET.
        AttaBrowserHttpResponse none = AttaBrowserServiceHttpPost.sendPostRequest("", "x");
        assertFalse(none.isSuccess());
        assertEquals("404", none.getErrCode());
        AttaBrowserHttpResponse missing = AttaBrowserServiceHttpGet.sendRequest("", "x");
        assertFalse(missing.isSuccess());
        assertEquals("404", missing.getErrCode());

        // With the server stopped, the request cannot connect; the call is expected to report 500
        // instead of throwing.
        server.stop();
        AttaBrowserHttpResponse down = AttaBrowserServiceHttpPost.sendPostRequest(fileUrl, "x");
        assertEquals("500", down.getErrCode());
        assertFalse(down.isSuccess());
    }

    private Response post(String url, RequestBody body) throws Exception {
        // Runs the call synchronously, so each parser receives a completed response.
        return client.newCall(new Request.Builder().url(url).post(body).build()).execute();
    }

    @Test
    public void middleWhatParsesTheEdgeProxyAnswer() throws Exception {
        // The proxy address is built from UrlConfig rather than server.url(). Each body names a
        // service and its params as JSON.
        String proxy = UrlConfig.getTomcatUrl(false) + UrlConfig.PROXY_PATH;
        MediaType json = MediaType.parse("application/json");
        MiddleWhatHttpResponse user = new MiddleWhatHttpResponse(
                post(proxy, RequestBody.create(json, "{\"service\":\"user.get\",\"params\":{\"login_id\":\"lisi\"}}")));
        assertTrue(user.isSuccess());
        assertEquals("李四", user.getInformation().getString("real_name"));

        MiddleWhatHttpResponse unknown = new MiddleWhatHttpResponse(
                post(proxy, RequestBody.create(json, "{\"service\":\"user.get\",\"params\":{\"login_id\":\"nobody\"}}")));
        // An unknown login id parses to a failure with code "1" and no information object.
        assertFalse(unknown.isSuccess());
        assertEquals("1", unknown.getErrCode());
        assertNull(unknown.getInformation());

        // A path the server does not serve gives 404, which the parser reports as its error code.
        MiddleWhatHttpResponse notFound = new MiddleWhatHttpResponse(post(server.url() + "core/onlineview/none",
                RequestBody.create(json, "{}")));
        assertEquals("404", notFound.getErrCode());
    }

    @Test
    public void contactCenterPhoneRegistration() throws Exception {
        String center = server.url() + "contactcenter/";
        // A number the server does not know is refused with the fail code and a fixed message.
        ContactCenterHttpResponse unknown = new ContactCenterHttpResponse(
                post(center + "sms", new FormBody.Builder().add("mobile", "13900000000").build()));
        assertEquals(ContactCenterHttpResponse.CONTANTCENTER_CODE_FAIL, unknown.getError_code());
        assertEquals("抱歉，暂不支持此手机号码注册瑞信，请和您所在单位的瑞信管理员联系确认", unknown.getError_message());

        ContactCenterHttpResponse sent = new ContactCenterHttpResponse(
                post(center + "sms", new FormBody.Builder().add("mobile", "13800000002").build()));
        assertEquals(ContactCenterHttpResponse.CONTANTCENTER_CODE_SUCCESS, sent.getError_code());
        // A wrong code fails verification; the correct code is then read from server.state(),
        // where the server records what it sent to the number.
        ContactCenterHttpResponse wrong = new ContactCenterHttpResponse(post(center + "verify",
                new FormBody.Builder().add("mobile", "13800000002").add("code", "x").build()));
        assertEquals("验证失败", wrong.getError_message());
        ContactCenterHttpResponse verified = new ContactCenterHttpResponse(post(center + "verify", new FormBody.Builder()
                .add("mobile", "13800000002").add("code", server.state().sentCode("13800000002")).build()));
        assertEquals("成功", verified.getError_message());
        // Once the number is verified, asking for an SMS again reports it as already registered,
        // so this step depends on the verification above.
        ContactCenterHttpResponse again = new ContactCenterHttpResponse(
                post(center + "sms", new FormBody.Builder().add("mobile", "13800000002").build()));
        assertEquals("手机账号已注册", again.getError_message());
    }
}
