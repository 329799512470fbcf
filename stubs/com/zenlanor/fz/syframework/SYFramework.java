// Stand-in for the SYFramework of com.zenlanor (not served by any registry): the framework core.
// It sets itself up (initFramework), hands global messages to handleGlobalMessage and forwards
// every message to the Handlers registered by screens.
package com.zenlanor.fz.syframework;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class SYFramework {

    private final Application application;
    private final List<Handler> handlers = new ArrayList<Handler>();

    public SYFramework(Application application) {
        this.application = application;
        initFramework();
        if (application instanceof SYFrameworkApplication) {
            ((SYFrameworkApplication) application).onSYFrameworkInit();
        }
    }

    /** Hook for subclasses: set SYConfig here (called from the constructor). */
    protected void initFramework() {
    }

    /** Hook for subclasses: work on a global message; true when it was handled. */
    protected boolean handleGlobalMessage(Message msg) {
        return false;
    }

    /**
     * Handles a message from any thread: first globally, then a copy goes to each registered
     * Handler (which runs it on its own looper).
     */
    public void handleMessage(Message msg) {
        handleGlobalMessage(msg);
        List<Handler> copy;
        synchronized (handlers) {
            copy = new ArrayList<Handler>(handlers);
        }
        for (Handler handler : copy) {
            Message m = Message.obtain(msg);
            m.setTarget(handler);
            handler.sendMessage(m);
        }
    }

    public void registerHandler(Handler handler) {
        if (handler == null) {
            return;
        }
        synchronized (handlers) {
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public void unregisterHandler(Handler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public Application getApplication() {
        return application;
    }
}
