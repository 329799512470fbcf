/*
 * Callback that EventManager calls on the main thread for each posted event.
 */
package com.telnovel.game.manager;

import com.telnovel.game.mvp.model.Event;

public interface EventObserver {
    public void onEvent(Event event);
}
