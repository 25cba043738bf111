/*
 * Holds the latest non-null login result in one lazily built instance and forwards every
 * notifyLogin() call, null included, to a single static listener. The listener is static and
 * separate from the instance, so it stays set when the instance is replaced. Setting a new
 * listener replaces the old one.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

/**
 * Keeps the last login result. Sign-in itself is not part of this library: its result is handed
 * in through notifyLogin().
 */
public class UserApi {
    private static UserApi instance = null;
    private static UserLoginCallback innerLoginListener;

    private UserLoginRet loginRecord = new UserLoginRet();

    private UserApi() {
        Class fixClass = Fix.class;
    }

    public synchronized static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    public static void setUserInnerLoginListener(UserLoginCallback listener) {
        innerLoginListener = listener;
    }

    /**
     * An empty record before the first login.
     */
    public UserLoginRet getLoginRecord() {
        return loginRecord;
    }

    public void notifyLogin(UserLoginRet ret) {
        if (ret != null) {
            // A null result keeps the previous record, but the listener below still receives null.
            loginRecord = ret;
        }
        if (innerLoginListener != null) {
            innerLoginListener.onLogin(ret);
        }
    }
}
