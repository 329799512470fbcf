package com.telnovel.game.shouyougame;

import android.os.Looper;

import com.telnovel.game.shouyougame.bean.GameClassifyModel;
import com.telnovel.game.shouyougame.parser.GameClassifyListParser;
import com.telnovel.game.shouyougame.task.AjaxTaskFactory;
import com.zenlanor.fz.syframework.net.Ajax;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23's data: the category grid's entries come from /classify/newtypes with their ids and names. */
@RunWith(RobolectricTestRunner.class)
public class GamesCategoriesTest {

	@BeforeClass
	public static void server() {
		server.StubServer.start();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void categoriesComeFromTheServer() throws Exception {
		Ajax ajax = new AjaxTaskFactory().getGameClassifyAjax(RuntimeEnvironment.getApplication());
		ajax.setParser(new GameClassifyListParser());
		final List<Object> results = new ArrayList<Object>();
		new TaskOperationProxy(RuntimeEnvironment.getApplication(), ajax, new MTaskMark(), new IResultReceiver() {
			@Override
			public void receiveResult(ATaskMark mark, Object result, Response response, Exception e) {
				results.add(result);
			}
		}).send();
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ArrayList<GameClassifyModel> categories = (ArrayList<GameClassifyModel>) results.get(0);
		assertTrue(categories.size() > 1);
		assertEquals(1, categories.get(0).getTypeId());
		assertEquals("角色扮演", categories.get(0).getTypeName());
	}
}
