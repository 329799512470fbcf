/*
 * Shared observable that tells observers about login, passing the user, and about logout, passing
 * nothing.
 */
package com.telnovel.game.observer;

import com.telnovel.game.mvp.model.UserBean;

import java.util.Observable;

public class LoginObservable extends Observable {

    private LoginObservable(){
    }

    private static final LoginObservable single = new LoginObservable();

    public static LoginObservable getInstance(){
        return single;
    }

    public void logined(UserBean mUserBean){
        // java.util.Observable sends nothing unless setChanged is called before notifyObservers.
        this.setChanged();
        this.notifyObservers(mUserBean);
    }

    public void logout(){
        this.setChanged();
        this.notifyObservers();
    }
}
