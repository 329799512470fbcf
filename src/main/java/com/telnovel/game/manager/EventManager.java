/*
 * Lets observers subscribe to numbered events and delivers each posted event to all of them on the
 * application's main thread. Posting only queues a Message on a main-looper Handler, so it can be
 * called from any thread. The handler then calls onEvent on a copy of the observer list.
 */
package com.telnovel.game.manager;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.telnovel.game.MainApplication;
import com.telnovel.game.mvp.model.Event;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private static EventManager INSTANCE = new EventManager();

    /**
     * Guarded by this instance's lock in regist, unregist, clear and handleEvent.
     */
    List<EventObserver> observers = new ArrayList<>();
    private Handler handler = new Handler(MainApplication.getApp().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Event event = (Event) msg.obj;
            handleEvent(event);
        }
    };

    public static synchronized EventManager getInstance(){
        if(MainApplication.sEventManager==null){
            MainApplication.sEventManager = new EventManager();
        }
        return MainApplication.sEventManager;
    }

    private EventManager(){
    }

    public void regist(@NonNull EventObserver observer){
        synchronized (this){
            // Duplicates, by equals, are ignored, so an observer is called once per event.
            if(!observers.contains(observer)){
                observers.add(observer);
            }
        }
    }

    public int count(){
        return observers.size();
    }

    public synchronized void unregist(EventObserver observer){
        observers.remove(observer);
    }

    public synchronized void clear(){
        observers.clear();
    }

    public void postMessage(int what){
        postEvent(new Event(what));
    }

    public void postEvent(Event event){
        Message message = Message.obtain();
        message.obj = event;
        handler.sendMessage(message);
    }

    private void handleEvent(Event event){
        if(event!=null){
            EventObserver[] arrays = null;
            synchronized (this){
                // A snapshot taken under the lock, so observers can register or unregister inside
                // onEvent without disturbing the loop below.
                arrays = new EventObserver[observers.size()];
                observers.toArray(arrays);
            }
            if(arrays!=null){
                for(EventObserver observer : arrays){
                    observer.onEvent(event);
                }
            }
        }
    }


}
