/*
 * Common serializable base for the RPC model classes, with only a fixed serialVersionUID.
 */
package com.telnovel.game.newsModel;

import java.io.Serializable;

public class RpcModelBase implements Serializable {
    private static final long serialVersionUID = 6229220562138540413L;
}
