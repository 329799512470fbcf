/*
 * Keeps the app's own login session in UserManager in step with the passport account held by
 * PassportLib and PassportUILib. Each success path ends in the private login, which saves a
 * UserBean and posts event 10001. Each failure path ends in logout, which exits the SDK, clears
 * the saved user, posts 10002 and notifies LoginObservable. passportAuth runs the auth screen,
 * fetches the profile and runs a UserPassportPresenter load before it reports to the caller's
 * LoginCallback with a PPUserBean copy. checkPPAccountStatus repairs or drops the local session to
 * match the SDK's account state.
 */
package com.telnovel.game.util;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.PassportUILib;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.callback.AccountStateCallback;
import com.zenlanor.platformsdk.callback.AuthCallback;
import com.zenlanor.platformsdk.callback.RefreshTokenCallback;
import com.zenlanor.platformsdk.callback.UserCenterCallback;
import com.zenlanor.platformsdk.callback.UserInfoCallback;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.manager.EventManager;
import com.telnovel.game.manager.UserManager;
import com.telnovel.game.mvp.model.UserBean;
import com.telnovel.game.mvp.presenter.UserPassportPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.observer.LoginObservable;

import java.util.List;

public class PPUtil {
    /**
     * Returns at once; all reconciliation happens in the SDK callbacks, which may save a new
     * session or clear the current one.
     */
    public static void checkPPAccountStatus() {
        LogUtil.pputil("checkPPAccountStatus");
        PassportLib.checkAccountState(new AccountStateCallback() {
            @Override
            public void onLoggedIn(final User user) {
                LogUtil.pputil("onLoggedIn");
                // Acts only when a local session exists whose ppinf is empty: fresh tokens are
                // fetched and saved through login, and a failed refresh clears the session. A
                // session that already has ppinf, or no session at all, is left alone.
                if (UserManager.instance().isLogin()) {
                    if (TextUtils.isEmpty(UserManager.instance().currentUser().getPpinf())) {
                        // The bean passed to login holds only the uid and the three refreshed
                        // tokens, so it replaces the saved user with one that has no username,
                        // nickname or icon.
                        final UserBean userBean = new UserBean();
                        userBean.setUid(user.getUid());
                        PassportLib.refreshToken(new RefreshTokenCallback() {
                            @Override
                            public void onSuccess(String ppInf, String ppMdig, String pprDig) {
                                LogUtil.pputil("refreshToken:onSuccess");
                                userBean.setPpinf(ppInf);
                                userBean.setPpmdig(ppMdig);
                                userBean.setPprdig(pprDig);
                                PPUtil.login(userBean);
                            }

                            @Override
                            public void onFail(String msg) {
                                PPUtil.logout();
                            }
                        });
                    }
                }
            }

            @Override
            public void onNeedLogin(String reason) {
                LogUtil.pputil("onNeedLogin");
                // A reason containing this network phrase is only logged, so a passing network
                // problem keeps the local session; any other reason logs out.
                if (reason.contains("网络不给力")) {
                    LogUtil.pputil("网络不给力");
                } else {
                    PPUtil.logout();
                }
            }

            @Override
            public void onOtherAppLogedIn(final User user) {
                LogUtil.pputil("onOtherAppLogedIn");
                String uid = null;
                UserBean u = UserManager.instance().currentUser();
                if (u != null) {
                    uid = u.getUid();
                }
                // Refreshes only when the SDK account has the same uid as the local user; with no
                // local user, or a different uid, the local session is untouched.
                if (uid != null && uid.equals(user.getUid())) {
                    final UserBean userBean = new UserBean();
                    userBean.setUid(user.getUid());
                    PassportLib.refreshToken(new RefreshTokenCallback() {
                        @Override
                        public void onSuccess(String ppInf, String ppMdig, String pprDig) {
                            LogUtil.pputil("refreshToken:onSuccess");
                            userBean.setPpinf(ppInf);
                            userBean.setPpmdig(ppMdig);
                            userBean.setPprdig(pprDig);
                            PPUtil.login(userBean);
                        }

                        @Override
                        public void onFail(String msg) {
                            PPUtil.logout();
                        }
                    });
                }
            }
        });
    }


    /**
     * Register events and onLoginFailed are ignored, so the caller hears only a cancel, a success,
     * or a failure from one of the later steps (token refresh, profile fetch or presenter load).
     */
    public static void passportAuth(final Context context, LoginCallback callback) {
        final LoginCallback loginCallback;
        // A null callback is swapped for a do-nothing one, which lets showLoginDialog(context)
        // pass null; the null checks further down therefore never skip a call.
        if (callback == null) {
            loginCallback = new LoginCallback() {
                @Override
                public void onLoginSuccess(PPUserBean userBean) {

                }

                @Override
                public void onLoginFail(String errorMsg) {

                }

                @Override
                public void onCancel() {

                }
            };
        } else {
            loginCallback = callback;
        }
        PassportUILib.auth(context, new AuthCallback() {
            @Override
            public void onRegisterSuccess() {
            }

            @Override
            public void onRegisterFailed(final String msg) {
            }

            @Override
            public void onLoginFailed(final String msg) {
            }

            @Override
            public void onCancel() {
                if (loginCallback != null) {
                    loginCallback.onCancel();
                }
            }

            @Override
            public void onLoginSuccess(String userName, final String uid, final String ppinf, final String ppmdig,
                                       final String pprdig) {
                LogUtil.pputil("onLoginSuccess  :  username" + userName + ",uid" + uid);
                // Shown before the profile fetch and dismissed on each exit below: presenter
                // success, presenter failure, a null user, or a failed fetch.
                final Dialog progress = DialogUtil.createProgressDialog(context);
                progress.show();
                PassportLib.getUserInfo(uid, new UserInfoCallback() {

                    @Override
                    public void onSuccess(User user) {
                        LogUtil.pputil("PassportLib.getUserInfo:onSuccess:");
                        // A null user counts as a failed fetch: the caller gets onLoginFail and
                        // the session is cleared.
                        if (user != null) {
                            final UserBean userBean = new UserBean();
                            userBean.setUsername(user.getUsername());//用户名
                            userBean.setNickname(user.getNickname());//昵称
                            userBean.setUid(user.getUid());//用户id
                            userBean.setPpinf(ppinf);//ppinf
                            userBean.setPpmdig(ppmdig);//ppmdig
                            userBean.setPprdig(pprdig);//pprdig
                            userBean.setIcon(PassportLib.getAvatarUrl(user.getUid()));//头像
                            // The user is saved before the presenter load runs, so if that load
                            // fails, the onFail below clears this just-saved user again through
                            // logout.
                            PPUtil.login(userBean);
                            UserPassportPresenter userPassportPresenter = new UserPassportPresenter();
                            // The presenter's data is ignored; only success or failure matters. On
                            // success, LoginObservable is told of the user and the caller gets a
                            // PPUserBean copy.
                            userPassportPresenter.doLoading(new LoadView<Boolean>() {
                                @Override
                                @Nullable
                                public void onSuccess(List data) {
                                    progress.dismiss();
                                    LogUtil.pputil("giftlogin:onSuccess");
                                    LogUtil.pputil("礼包登录成功");
                                    LoginObservable.getInstance().logined(userBean);
                                    if (loginCallback != null) {
                                        loginCallback.onLoginSuccess(toPPUserBean(userBean));
                                    }
                                }

                                @Override
                                public void onCache(long time, List data) {

                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    progress.dismiss();
                                    if (loginCallback != null) {
                                        loginCallback.onLoginFail("giftlogin:fail");
                                    }
                                    PPUtil.logout();
                                }
                            });
                        } else {
                            LogUtil.pputil("PassportLib.getUserInfo:fail");
                            progress.dismiss();
                            if (loginCallback != null) {
                                loginCallback.onLoginFail("showlogin:fail");
                            }
                            PPUtil.logout();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        LogUtil.pputil("PassportLib.getUserInfo:fail");
                        progress.dismiss();
                        if (loginCallback != null) {
                            loginCallback.onLoginFail("PassportLib.getUserInfo:fail");
                        }
                        PPUtil.logout();
                    }
                });
            }

            @Override
            public void onAutoLoginSuccess(String userName, final String uid) {
                LogUtil.pputil("onLoginSuccess  :  onAutoLoginSuccess");
                final UserBean userBean = new UserBean();
                userBean.setUid(uid);//用户id
                PassportLib.refreshToken(new RefreshTokenCallback() {
                    @Override
                    public void onSuccess(final String ppinf, final String ppmdig, final String pprdig) {
                        LogUtil.pputil("refreshToken:onSuccess");
                        final Dialog progress = DialogUtil.createProgressDialog(context);
                        progress.show();
                        PassportLib.getUserInfo(uid, new UserInfoCallback() {
                            @Override
                            public void onSuccess(User user) {
                                if (user != null) {
                                    LogUtil.pputil("PassportLib.getUserInfo:onSuccess:");
                                    // Fields are filled into the bean made before the refresh, and
                                    // its uid is replaced by the one the profile returns.
                                    userBean.setUid(user.getUid());//用户id
                                    userBean.setUsername(user.getUsername());//用户名
                                    userBean.setNickname(user.getNickname());//昵称
                                    userBean.setPpinf(ppinf);//ppinf
                                    userBean.setPpmdig(ppmdig);//ppmdig
                                    userBean.setPprdig(pprdig);//pprdig
                                    userBean.setIcon(PassportLib.getAvatarUrl(user.getUid()));//头像
                                    PPUtil.login(userBean);
                                    UserPassportPresenter userPassportPresenter = new UserPassportPresenter();
                                    userPassportPresenter.doLoading(new LoadView<Boolean>() {
                                        @Override
                                        @Nullable
                                        public void onSuccess(List data) {
                                            progress.dismiss();
                                            LogUtil.pputil("giftlogin:onSuccess");
                                            LogUtil.pputil("礼包登录成功");
                                            LoginObservable.getInstance().logined(userBean);
                                            if (loginCallback != null) {
                                                loginCallback.onLoginSuccess(toPPUserBean(userBean));
                                            }
                                        }

                                        @Override
                                        public void onCache(long time, List data) {

                                        }

                                        @Override
                                        public void onFail(int code, String msg) {
                                            progress.dismiss();
                                            if (loginCallback != null) {
                                                loginCallback.onLoginFail("giftlogin:fail");
                                            }
                                            PPUtil.logout();
                                        }
                                    });
                                } else {
                                    LogUtil.pputil("PassportLib.getUserInfo:fail");
                                    progress.dismiss();
                                    if (loginCallback != null) {
                                        loginCallback.onLoginFail("PassportLib.getUserInfo:fail");
                                    }
                                    PPUtil.logout();
                                }

                            }

                            @Override
                            public void onFail(String s) {
                                progress.dismiss();
                                if (loginCallback != null) {
                                    loginCallback.onLoginFail("PassportLib.getUserInfo:fail");
                                }
                                PPUtil.logout();
                            }
                        });
                    }

                    @Override
                    public void onFail(String s) {
                        // A failed refresh ends the flow before any dialog exists, so nothing
                        // needs dismissing.
                        LogUtil.pputil("pplogin:fail");
                        if (loginCallback != null) {
                            loginCallback.onLoginFail("pplogin:fail");
                        }
                        PPUtil.logout();
                    }
                });
            }
        });
    }

    /**
     * loginCallback must be non-null, since each callback calls it directly. The user center's
     * success carries no user, so onLoginSuccess receives null here.
     */
    public static void passportUserCenter(Context context, final LoginCallback loginCallback) {
        PassportUILib.startUserCenter(context, new UserCenterCallback() {
            @Override
            public void onSuccess() {
                loginCallback.onLoginSuccess(null);
            }

            @Override
            public void onFailed(final String msg) {
                loginCallback.onLoginFail(msg);
            }

            @Override
            public void onCancel() {
                loginCallback.onCancel();
            }
        });
    }

    /**
     * Order matters: the SDK session is ended, then the local user is cleared, and only then do
     * event 10002 and LoginObservable fire, so listeners already see no saved user.
     */
    public static void logout() {
        PassportLib.exit();
        UserManager.instance().saveUser(null);
        EventManager.getInstance().postMessage(10002);
        LoginObservable.getInstance().logout();
    }

    /**
     * Unlike the passportAuth success paths, this does not notify LoginObservable, so saves made
     * from checkPPAccountStatus reach listeners only through event 10001.
     */
    private static void login(UserBean bean) {
        UserManager.instance().saveUser(bean);
        EventManager.getInstance().postMessage(10001);
    }

    /** 是否已登录（旧版页面用） */
    public static boolean isLogined() {
        return UserManager.instance().isLogin();
    }

    /** 当前登录用户（旧版页面用的 PPUserBean），未登录时为 null */
    public static PPUserBean getLoginedUser() {
        // Builds a new PPUserBean on each call, so setting fields on the result never changes the
        // saved UserBean.
        return isLogined() ? toPPUserBean(UserManager.instance().currentUser()) : null;
    }

    /** 打开登录界面 */
    public static void showLoginDialog(Context context) {
        passportAuth(context, null);
    }

    /** 打开登录界面，结果交给 callback；提示文字由登录界面自己显示，这里不用 */
    public static void showLoginDialog(Context context, LoginCallback callback, String title, String content,
            String okText, String cancelText) {
        // Same as passportAuth; the four text arguments are not read.
        passportAuth(context, callback);
    }

    /**
     * Copies the uid, the names and the three tokens but not the icon; a null input gives null.
     */
    private static PPUserBean toPPUserBean(UserBean userBean) {
        if (userBean == null) {
            return null;
        }
        PPUserBean bean = new PPUserBean();
        bean.setUid(userBean.getUid());
        bean.setUsername(userBean.getUsername());
        bean.setNickname(userBean.getNickname());
        bean.setPpinf(userBean.getPpinf());
        bean.setPpmdig(userBean.getPpmdig());
        bean.setPprdig(userBean.getPprdig());
        return bean;
    }

    /**
     * In passportAuth, onLoginFail receives a fixed tag naming the step that failed, such as
     * "pplogin:fail", not the SDK's message; passportUserCenter passes its message through.
     */
    public interface LoginCallback {
        public void onLoginSuccess(PPUserBean userBean);

        public void onLoginFail(String msg);

        public void onCancel();
    }
}
