/*
 * Host of the passport pages, giving them a shared fragment instance manager and a router.
 */
package com.evnolin.android.component.passport.base;

import com.evnolin.android.component.common.util.fragment.FragmentInstanceManager;
import com.evnolin.android.component.passport.router.Router;

/**
 * The activity hosting the passport pages.
 */
public interface Container {
    FragmentInstanceManager getManager();

    Router getRouter();
}
