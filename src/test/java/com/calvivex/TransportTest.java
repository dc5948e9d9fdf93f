/*
 * Sends requests through the app's data layer to the test backend and waits for the answers: a
 * login that needs the issued check code, a cached answer reused after the server stops, and the
 * error a stopped server gives. send hands a BaseReq to ProcessManager and blocks until its
 * listener delivers a response, which must carry the request's key.
 */
package com.calvivex;

import com.calvivex.bean.req.LoginData;
import com.calvivex.bean.resp.LoginResp;
import com.calvivex.server.Service;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessListener;
import com.vallalor.common.server.ProcessManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The data layer: BaseReq → ProcessManager → TextMessageProcess → NetworkUtils → Service.parser, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    private static BaseResp send(String key, LoginData data) throws InterruptedException {
        return send(new BaseReq(key, data));
    }

    private static BaseResp send(BaseReq req) throws InterruptedException {
        String key = req.getKey();
        // Capacity one, since each send expects a single answer.
        final BlockingQueue<BaseResp> done = new ArrayBlockingQueue<>(1);
        ProcessManager.getInstance().addProcess(RuntimeEnvironment.getApplication(), req, new ProcessListener() {
            @Override
            public boolean onDone(BaseResp baseResp) {
                done.add(baseResp);
                return true;
            }
        });
        // poll waits at most 20 s; on a timeout it returns null and the key check then fails with
        // a NullPointerException.
        BaseResp resp = done.poll(20, TimeUnit.SECONDS);
        assertEquals(key, resp.getKey());
        return resp;
    }

    private static LoginData login(String phone, String code) {
        LoginData data = new LoginData();
        data.setMbl_no(phone);
        data.setChk_no(code);
        return data;
    }

    @Test
    public void loginReachesTheBackendAndBringsTheUserBack() throws Exception {
        BackendServer server = Host.backend();
        assertTrue(send(Service.KEY_sendCheckCode, login("13900001111", null)).isSuccess());
        String code = server.lastCode("13900001111");

        // Picks a code that cannot be the issued one: "1111" when the issued code is "0000",
        // otherwise "0000".
        BaseResp wrong = send(Service.KEY_Lgoin, login("13900001111", code.equals("0000") ? "1111" : "0000"));
        assertFalse(wrong.isSuccess());
        assertEquals("验证码错误", wrong.getErr_msg());

        // A successful login is parsed as LoginResp, with a token and a user number filled in.
        LoginResp user = (LoginResp) send(Service.KEY_Lgoin, login("13900001111", code));
        assertTrue(user.isSuccess());
        assertFalse(user.getToken().isEmpty());
        assertFalse(user.getUsr_no().isEmpty());
    }

    private static BaseReq cached(LoginData data) {
        BaseReq req = new BaseReq(Service.KEY_sendCheckCode, data);
        // Both flags are set: the answer is stored, and a stored answer may be returned instead of
        // a network call.
        req.setEnableCache(true);
        req.setGetCahe(true);
        return req;
    }

    @Test
    public void aCachedAnswerComesBackForTheSameDataAtAnotherTimeButNotForOtherData() throws Exception {
        Host.backend();
        assertTrue(send(cached(login("13900001111", null))).isSuccess());
        Host.stopBackend();
        LoginData later = login("13900001111", null);
        // Only the request time differs, yet the cached answer still comes back with the server
        // stopped; a different phone finds no cached answer and gets the network error code.
        later.setRequesttm("20000101000000");
        assertTrue(send(cached(later)).isSuccess());
        assertEquals("-1", send(cached(login("13900002222", null))).getErr_code());
    }

    @Test
    public void aStoppedServerGivesTheNetworkError() throws Exception {
        // Stopped before any request, so the call fails at the network.
        Host.stopBackend();
        BaseResp resp = send(Service.KEY_sendCheckCode, login("13900001111", null));
        assertEquals("-1", resp.getErr_code());
        assertEquals("网络状态不佳", resp.getErr_msg());
    }
}
