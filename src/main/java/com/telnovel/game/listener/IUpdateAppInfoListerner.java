/*
 * Declares a callback with two outcomes, success or error, and neither passes any data.
 */
package com.telnovel.game.listener;

public interface IUpdateAppInfoListerner {
    void onSuccess();

    void onError();
}
