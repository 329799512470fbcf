/*
 * Exercises the framework's request pipeline as the mobile-game code uses it. AjaxUtil builds an
 * Ajax request, an SYBaseParser subclass pulls the list out of the reply's data, and
 * TaskOperationProxy sends the request and reports to an IResultReceiver together with the task
 * mark. The tests talk to StubServer, which is started once per class, and poll with waitFor,
 * which sleeps and idles the main looper so that results posted back to it are delivered. The
 * RankList fragment drives the same pipeline through AListViewFragment's load and footer-refresh
 * callbacks, and MPageTaskMark keeps the page number.
 */
package com.telnovel.game.shouyougame.task;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.shouyougame.parser.SYBaseParser;
import com.telnovel.game.shouyougame.storage.CacheStorage;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.zenlanor.fz.syframework.SYConfig;
import com.zenlanor.fz.syframework.net.Ajax;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /**
     * Each entry holds the task status, the parsed result and the exception as received; JUnit
     * makes a new test instance for every method, so the list starts empty in each test.
     */
    private final List<Object[]> delivered = new ArrayList<Object[]>();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Keeps only the list array under data; optJSONArray gives null when list is missing or is not
     * an array.
     */
    private static SYBaseParser<JSONArray> listParser() {
        return new SYBaseParser<JSONArray>() {
            @Override
            protected JSONArray parseContent(JSONObject data) {
                return data.optJSONArray("list");
            }
        };
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 seconds, and idles the main looper each
     * round; on timeout it returns quietly and leaves the caller's assertions to fail.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Attaches the list parser, sends through a proxy with a fresh mark and waits for the first
     * delivery; the returned mark lets a test check the final status and error code.
     */
    private MPageTaskMark send(Ajax ajax) throws Exception {
        ajax.setParser(listParser());
        MPageTaskMark mark = new MPageTaskMark();
        new TaskOperationProxy(RuntimeEnvironment.getApplication(), ajax, mark, new IResultReceiver() {
            @Override
            public void receiveResult(ATaskMark m, Object result, Response response, Exception e) {
                delivered.add(new Object[] {m.getTaskStatus(), result, e});
            }
        }).send();
        waitFor(() -> !delivered.isEmpty());
        return mark;
    }

    @Test
    public void rankPageIsFetchedParsedAndDelivered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ? placeholders take the array values in order, here page 1 and pageSize 3, and the
        // three-element reply shows that pageSize reached the server.
        Ajax ajax = AjaxUtil.getJSON(app, "http://api.example/sy/v1/rank/main", "page=?&pageSize=?", new Object[] {1, 3}, null);
        MPageTaskMark mark = send(ajax);
        assertEquals(1, delivered.size());
        assertEquals(ATaskMark.STATUS_OK, delivered.get(0)[0]);
        assertEquals(3, ((JSONArray) delivered.get(0)[1]).length());
        assertEquals(ATaskMark.STATUS_OK, mark.getTaskStatus());
    }

    /** The one-parameter request built without a context asks with the app's (it called itself without end). */
    @Test
    public void oneParameterRequestWithoutContext() throws Exception {
        // The cast passes 2 as a single Object rather than an Object array; the two items that
        // come back show it arrived as pageSize.
        send(AjaxUtil.getJSON("http://api.example/sy/v1/rank/main", "pageSize", (Object) 2, null));
        assertEquals(ATaskMark.STATUS_OK, delivered.get(0)[0]);
        assertEquals(2, ((JSONArray) delivered.get(0)[1]).length());
    }

    @Test
    public void unknownPathIsDeliveredAsFailure() throws Exception {
        // The stub server does not serve this path, so the receiver gets status error, no result
        // and an AjaxException, and the mark records an HTTP error code.
        MPageTaskMark mark = send(AjaxUtil.getJSON(RuntimeEnvironment.getApplication(), "http://api.example/sy/v1/no/such/list"));
        assertEquals(1, delivered.size());
        assertEquals(ATaskMark.STATUS_ERROR, delivered.get(0)[0]);
        assertNull(delivered.get(0)[1]);
        assertTrue(delivered.get(0)[2] instanceof Ajax.AjaxException);
        assertEquals(ATaskMark.ERROR_HTTP, mark.getErrorCode());
    }

    @Test
    public void pageCacheKeepsAndDropsEntries() {
        // Names the schema class in the static config before the CacheStorage is built.
        SYConfig.SCHEMA_CLASS = "com.telnovel.game.shouyougame.config.SYSchema";
        CacheStorage cache = new CacheStorage(RuntimeEnvironment.getApplication());
        assertTrue(cache.set("rank_1", "[1,2,3]", 3600));
        assertEquals("[1,2,3]", cache.get("rank_1"));
        cache.remove("rank_1");
        assertNull(cache.get("rank_1"));
    }

    /** A game rank list as the mobile-game screens build it: pull-up list, AjaxUtil request, SY parser. */
    public static class RankList extends AListViewFragment {
        /**
         * Names of the loaded games in arrival order; the test polls the size of this list to know
         * a page has landed.
         */
        final List<String> names = new ArrayList<String>();

        public RankList(Context context) {
            super(context);
        }

        /**
         * The ViewInject annotation fills the field from the row layout, here the standard text1
         * view of simple_list_item_1.
         */
        class Holder {
            @ViewInject(android.R.id.text1)
            TextView name;
        }

        /**
         * Uses the pull-down/up list and routes both its header and footer refresh to this
         * fragment, so the test's onFooterRefresh calls go down the fragment's paging path.
         */
        @Override
        protected ListView createListView(Context context) {
            DropDownUpListView list = new DropDownUpListView(context);
            list.setOnHeaderRefreshListener(this);
            list.setOnFooterRefreshListener(this);
            return list;
        }

        @Override
        protected BaseAdapter createItemAdapter() {
            return new ABaseAdapter() {
                public int getCount() { return names.size(); }
                public Object getItem(int position) { return names.get(position); }
                protected Object getViewHolder() { return new Holder(); }
                protected int getContainerLayoutRes() { return android.R.layout.simple_list_item_1; }
                protected void setData(int position, Object holder, Object item) { ((Holder) holder).name.setText((String) item); }
            };
        }

        @Override
        protected void handleLoadNewData(ATaskMark mark) {
            // Asks for the mark's next page number with three items per page, so the first load
            // fetches page 1 and each pull-up fetches the page after the last one loaded.
            Ajax ajax = AjaxUtil.getJSON(context, "http://api.example/sy/v1/rank/main", "page=?&pageSize=?",
                    new Object[] {((MPageTaskMark) mark).getPageInfo().getNextPageNum(), 3}, null);
            ajax.setParser(listParser());
            TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, this);
            taskOperationList.add(proxy);
            proxy.send();
        }

        /**
         * Appends each entry's gameName; a null result, as the failure case delivers, adds
         * nothing.
         */
        private void add(Object result) {
            JSONArray list = (JSONArray) result;
            for (int i = 0; list != null && i < list.length(); i++) {
                names.add(list.optJSONObject(i).optString("gameName"));
            }
        }

        /**
         * Results of the first load land here.
         */
        @Override
        protected void handleReceiveResult(ATaskMark mark, Object result, Exception e) {
            add(result);
        }

        /**
         * Results of each pull-up land here, added after the earlier pages.
         */
        @Override
        protected void handleFooterRefreshComplete(ATaskMark mark, Object result) {
            add(result);
        }
    }

    @Test
    public void listLoadsThenPagesOnPullUpUntilTheEnd() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final RankList fragment = new RankList(host);
        final MPageTaskMark mark = new MPageTaskMark();
        // Hands the fragment its page mark before the fragment is attached.
        fragment.initLoadaleData(mark);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Right after attaching, the loading text is present while the first page is still in
        // flight.
        assertTrue(fragment.getView().findViewById(com.telnovel.game.R.id.framework_loading_text) != null);

        waitFor(() -> fragment.names.size() == 3);
        final ListView list = (ListView) fragment.getContainView();
        assertTrue(list.isShown());
        // The first page of three items leaves the mark at page 1.
        assertEquals(1, mark.getPageInfo().getPageNum());
        fragment.onFooterRefresh();
        // The second page brings one item, four names in all, and moves the mark to page 2.
        waitFor(() -> fragment.names.size() == 4);
        assertEquals(2, mark.getPageInfo().getPageNum());
        // A further pull-up ends with status OK but adds nothing and stays on page 2, so paging
        // stops once the server's list runs out.
        fragment.onFooterRefresh();
        waitFor(() -> mark.getTaskStatus() == ATaskMark.STATUS_OK);
        assertEquals(4, fragment.names.size());
        assertEquals(2, mark.getPageInfo().getPageNum());
        // The list is laid out at 480 by 800; position getHeaderViewsCount is the first row after
        // the header views and must show the first name.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView first = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(fragment.names.get(0), first.getText().toString());
    }
}
