/*
 * States a page can show; each StateView reports exactly one of them through getState.
 */
package com.evnolin.android.component.state.view.base;

public enum ViewStateEnum {
    CONTENT, LOADING, LOAD_FAIL, EMPTY, NO_NETWORK, DISCOVER_NETWORK
}
