/*
 * Mutable login result. A new instance, like the one UserApi holds before any login, has ret and
 * flag 0 and open_id "".
 */
package com.tencent.ysdk.module.user;

/**
 * The result of a login. ret and flag are 0 on success.
 */
public class UserLoginRet {
    public int ret;
    public int flag;
    public int platform;
    public String open_id = "";
    public int loginType;

    public int getLoginType() {
        return loginType;
    }
}
