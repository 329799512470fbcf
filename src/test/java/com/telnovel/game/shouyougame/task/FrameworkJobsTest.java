package com.telnovel.game.shouyougame.task;

import android.app.Application;

import com.telnovel.game.shouyougame.parser.SYBaseParser;
import com.telnovel.game.shouyougame.storage.CacheStorage;
import com.zenlanor.fz.syframework.SYConfig;
import com.zenlanor.fz.syframework.net.Ajax;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The framework's task machinery as the mobile-game code drives it: AjaxUtil request, SY parser, proxy, mark. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkJobsTest {

    private final List<Object[]> delivered = new ArrayList<Object[]>();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private MPageTaskMark send(Ajax ajax) throws InterruptedException {
        ajax.setParser(new SYBaseParser<JSONArray>() {
            @Override
            protected JSONArray parseContent(JSONObject data) {
                return data.optJSONArray("list");
            }
        });
        MPageTaskMark mark = new MPageTaskMark();
        new TaskOperationProxy(RuntimeEnvironment.getApplication(), ajax, mark, new IResultReceiver() {
            @Override
            public void receiveResult(ATaskMark m, Object result, Response response, Exception e) {
                delivered.add(new Object[] {m.getTaskStatus(), result, e});
            }
        }).send();
        for (int i = 0; i < 500 && delivered.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return mark;
    }

    @Test
    public void rankPageIsFetchedParsedAndDelivered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ajax ajax = AjaxUtil.getJSON(app, "http://api.example/sy/v1/rank/main", "page=?&pageSize=?", new Object[] {1, 3}, null);
        MPageTaskMark mark = send(ajax);
        assertEquals(1, delivered.size());
        assertEquals(ATaskMark.STATUS_OK, delivered.get(0)[0]);
        assertEquals(3, ((JSONArray) delivered.get(0)[1]).length());
        assertEquals(ATaskMark.STATUS_OK, mark.getTaskStatus());
    }

    @Test
    public void unknownPathIsDeliveredAsFailure() throws Exception {
        MPageTaskMark mark = send(AjaxUtil.getJSON(RuntimeEnvironment.getApplication(), "http://api.example/sy/v1/no/such/list"));
        assertEquals(1, delivered.size());
        assertEquals(ATaskMark.STATUS_ERROR, delivered.get(0)[0]);
        assertNull(delivered.get(0)[1]);
        assertTrue(delivered.get(0)[2] instanceof Ajax.AjaxException);
        assertEquals(ATaskMark.ERROR_HTTP, mark.getErrorCode());
    }

    @Test
    public void pageCacheKeepsAndDropsEntries() {
        SYConfig.SCHEMA_CLASS = "com.telnovel.game.shouyougame.config.SYSchema";
        CacheStorage cache = new CacheStorage(RuntimeEnvironment.getApplication());
        assertTrue(cache.set("rank_1", "[1,2,3]", 3600));
        assertEquals("[1,2,3]", cache.get("rank_1"));
        cache.remove("rank_1");
        assertNull(cache.get("rank_1"));
    }
}
