package com.evnolin.android.component.passport.router;

import android.os.Bundle;

import com.evnolin.android.component.common.util.fragment.FragmentInstanceManager;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Opens a passport page by its key (e.g. "navLogin", "user_center").
 */
public interface Router {
    /**
     * @param isReplace true: not added to the back stack
     */
    void route(FragmentInstanceManager manager, boolean isReplace, String page, Bundle arguments);

    void route(PassportView view, String page, Bundle arguments);

    void route(PassportView view, String page);
}
