/*
 * Plain nested holders with public fields and no logic. Any field, data and userInfoVO included,
 * stays null until something assigns it.
 */
package com.pritevex.app.info_xn;

/** Reply of login, kept as SP_XN.mUserInfo. */
public class WxUserInfoXN {
    public Data data;

    public static class Data {
        public String token;
        public String userId;
        public UserInfoVO userInfoVO;
    }

    public static class UserInfoVO {
        public String isMember;
        public String userNickname;
        public String userId;
        public String userHeadimg;
    }
}
