/*
 * Presenter with one public action, activite, which forwards to the inherited doActivate with a
 * null call and a null view; initAPI sets up no API client.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;

import retrofit2.Call;

public class ActivitePresenter extends LoadPresenter {

    @Override
    protected void initAPI() {

    }

    @Override
    protected BaseCallback createCallback(Call call, LoadView loadView) {
        return null;
    }

    public void activite() {
        doActivate(null, null);
    }
}
