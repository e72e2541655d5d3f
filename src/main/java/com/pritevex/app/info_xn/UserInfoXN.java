package com.pritevex.app.info_xn;

/** Reply of userInfo. isMember is "1" for a member; memberTimes is the end of membership in ms. */
public class UserInfoXN {
    public Data data;

    public static class Data {
        public String userId;
        public String isMember;
        public String memberTimes;
    }
}
