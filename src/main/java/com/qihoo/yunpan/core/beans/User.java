package com.qihoo.yunpan.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user: account name, login credentials (qid and the Q, T cookies) and profile
 * (nickname, user name, space usage, avatar).
 * The login screen passes it to MainActivity as "user".
 */
public class User implements Parcelable {

    public static class AuthInfo {
        public String qid;
        public String cookieQ;
        public String cookieT;
    }

    public static class Profile {
        public String nickName;
        public String userName;
        /** Bytes. */
        public long usedSize;
        /** Bytes. */
        public long totalSize;
        public String avatarUrl;
    }

    public String account;
    public AuthInfo authInfo = new AuthInfo();
    public Profile profile = new Profile();
    /** Token of the cloud disk session (got at login). */
    public String token;
    /** Local root folder for this user's files. */
    public String rootDir;

    public User() {
    }

    public User(String account, String qid, String cookieQ, String cookieT) {
        this.account = account;
        this.authInfo.qid = qid;
        this.authInfo.cookieQ = cookieQ;
        this.authInfo.cookieT = cookieT;
    }

    protected User(Parcel in) {
        account = in.readString();
        authInfo.qid = in.readString();
        authInfo.cookieQ = in.readString();
        authInfo.cookieT = in.readString();
        profile.nickName = in.readString();
        profile.userName = in.readString();
        profile.usedSize = in.readLong();
        profile.totalSize = in.readLong();
        profile.avatarUrl = in.readString();
        token = in.readString();
        rootDir = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(authInfo.qid);
        dest.writeString(authInfo.cookieQ);
        dest.writeString(authInfo.cookieT);
        dest.writeString(profile.nickName);
        dest.writeString(profile.userName);
        dest.writeLong(profile.usedSize);
        dest.writeLong(profile.totalSize);
        dest.writeString(profile.avatarUrl);
        dest.writeString(token);
        dest.writeString(rootDir);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
