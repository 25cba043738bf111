/*
 * Called synchronously from UserApi.notifyLogin on the caller's thread, possibly with null.
 */
package com.tencent.ysdk.module.user;

public interface UserLoginCallback {
    void onLogin(UserLoginRet ret);
}
