package com.u17173.android.component.tracker;

/**
 * Hook View 拦截器：由 addHookViewInterceptor 登记、getHookViewInterceptors 取出，交给挂钩 View 监听的一方使用。
 */
public interface HookViewListenerInterceptor {
}
