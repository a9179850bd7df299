/*
 * Checks that the footprint list loads from the local cache first and then from the server, and
 * that the cache ends up holding the server's list. The test logs in against a stub backend and
 * seeds the cached footprint string. It then binds a TestObserver to the convertor that
 * PCCommonManager builds and triggers one fetch. It expects two emissions, cached then remote. The
 * finally block logs out, waits for the connection to close and stops the server, so later tests
 * start logged out and without a backend.
 */
package com.miveren.partycloud;

import static com.miveren.qixin.TestSupport.await;
import static com.miveren.qixin.TestSupport.tryLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miveren.partycloud.bean.FootPrintBean;
import com.miveren.qixin.service.manager.CustomConfigManager;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.engine.connection.RuixinConnectionStatus;
import com.miveren.qixin.utils.rx.RXManagerRemoteDBConvertor;

import io.reactivex.observers.TestObserver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.backend.BackendServer;

/** Footprints load local-then-remote: the cached list first, then the server's, and the cache updated. */
@RunWith(RobolectricTestRunner.class)
public class PCCommonManagerTest {

    @Test
    public void cachedFootprintsFirstThenServersAndCacheUpdated() throws Exception {
        // Starts the stub backend and points the app at it. The finally block stops it even when
        // an assertion fails.
        BackendServer server = BackendServer.startAndPointApp();
        RuixinAccountManager account = RuixinInstance.getInstance().getRuixinAccountManager();
        try {
            // The remote half of the fetch runs under a logged-in account, so any login result
            // other than "success" ends the test here.
            assertEquals("success", tryLogin("zhangsan", "123456").get());

            CustomConfigManager config = RuixinInstance.getInstance().getCustomConfigManager();
            // Seeds the cache with one entry so the first emission can be told apart from the
            // server's list.
            config.putCustomString("pb_foot_print", "[{\"title\":\"cached\",\"count\":\"3\"}]");
            Context ctx = RuntimeEnvironment.getApplication();
            RXManagerRemoteDBConvertor<List<JSONObject>, List<FootPrintBean>> convertor =
                    PCCommonManager.getInstance().createFootPrintObservable(ctx, true);
            // The observer is subscribed before fetchData runs, so it records both the cached and
            // the remote emission.
            TestObserver<List<FootPrintBean>> observer = convertor.bindObservable(ctx).test();

            convertor.fetchData();
            // Index 0 must be the cached list and index 1 the server's list; a third emission is
            // not waited for.
            await(() -> observer.valueCount() == 2);
            assertEquals("cached", observer.values().get(0).get(0).getTitle());
            assertEquals("3", observer.values().get(0).get(0).getCount());
            assertEquals("学习要闻一", observer.values().get(1).get(0).getTitle());
            // The server's list has been written back under the same "pb_foot_print" key.
            assertTrue(config.optString("pb_foot_print", "").contains("学习要闻一"));

            // Unbinding ends the stream, which is what lets assertComplete pass.
            convertor.unbindObservalbe(ctx);
            observer.assertComplete().assertNoErrors();
        } finally {
            // Logout runs only if the login succeeded. Waiting for the closed status keeps an open
            // connection from leaking into the next test.
            if (account.isLogined()) {
                account.onLogout(true);
                await(() -> RuixinInstance.getInstance().getConnectionManager().getConnectionStatus() == RuixinConnectionStatus.closed);
            }
            server.stop();
        }
    }
}
