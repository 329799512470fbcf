// Stand-in for the SYFramework of com.zenlanor (not served by any registry): receives the result of a task.
package com.zenlanor.fz.syframework.task;

import com.zenlanor.fz.syframework.net.Response;

public interface IResultReceiver {
    /**
     * Runs on the main thread. The mark's status tells what came: 0 the server's answer, 4 a
     * cached answer (response.getTime() = when it was stored), 2 a failure (result null, e set).
     */
    void receiveResult(ATaskMark mark, Object result, Response response, Exception e);
}
