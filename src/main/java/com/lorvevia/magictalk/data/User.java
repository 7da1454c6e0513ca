/*
 * Represents the signed-in user and keeps one current User and one Tokens object in static memory,
 * backed by private SharedPreferences that hold them as Gson JSON. getCurrent and getTokens load
 * lazily from storage and cache the result. setCurrent and setTokens update the cache and then
 * write or remove the stored JSON, and logout clears both. Login is judged only by a non-empty uid
 * on the current user, and getNewAvatar and getNewNickName prefer the baby's values when present.
 */
package com.lorvevia.magictalk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.AppContext;

import java.io.Serializable;

/**
 * 登录用户; 当前用户和它的令牌存在本地
 */
public class User implements Serializable {
    private static final String PREFS_NAME = "magictalk_user";
    private static final String KEY_USER = "current_user";
    private static final String KEY_TOKENS = "tokens";
    /**
     * is_vip is a string, and only the exact value "1" counts as VIP, so "true" or " 1" do not.
     */
    private static final String VIP_YES = "1";

    /**
     * Process-wide caches, guarded by the class lock that every synchronized static method here
     * takes.
     */
    private static User sCurrent;
    private static Tokens sTokens;

    private String id;
    private String uid;
    private String unionid;
    private String username;
    private String nickname;
    private String avatar_url;
    private String mobile;
    private String mobile_bind;
    private int wechat_bind;
    private String wechat_name;
    private String is_vip;
    private String is_contract;
    private String first_vip;
    private String vip_day;
    private String vip_endtime;
    /**
     * A token set carried inside the user JSON itself, separate from the tokens that setTokens
     * stores.
     */
    private Tokens sid;
    private BabyInfo baby;

    /**
     * Returns null when AppContext has no application yet; every caller then skips storage instead
     * of failing.
     */
    private static SharedPreferences prefs() {
        Context context = AppContext.getApplication();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized User getCurrent() {
        // A null cache triggers a read on each call, so while no user is stored every call rereads
        // storage.
        if (sCurrent == null) {
            SharedPreferences sp = prefs();
            String json = sp == null ? null : sp.getString(KEY_USER, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    // Malformed JSON is swallowed and leaves no user, so a truncated value yields
                    // null rather than an exception.
                    sCurrent = new Gson().fromJson(json, User.class);
                } catch (Exception e) {
                    sCurrent = null;
                }
            }
        }
        return sCurrent;
    }

    public static synchronized void setCurrent(User user) {
        // Memory is updated even when storage is unavailable, in which case the user lasts only
        // for this process.
        sCurrent = user;
        SharedPreferences sp = prefs();
        if (sp != null) {
            if (user == null) {
                sp.edit().remove(KEY_USER).apply();
            } else {
                // apply() writes asynchronously, but the cache already holds the new value, so
                // reads in this process see it at once.
                sp.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
            }
        }
    }

    public static synchronized Tokens getTokens() {
        // Follows the same lazy load-and-cache steps as getCurrent, under the tokens key.
        if (sTokens == null) {
            SharedPreferences sp = prefs();
            String json = sp == null ? null : sp.getString(KEY_TOKENS, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    sTokens = new Gson().fromJson(json, Tokens.class);
                } catch (Exception e) {
                    sTokens = null;
                }
            }
        }
        return sTokens;
    }

    public static synchronized void setTokens(Tokens tokens) {
        sTokens = tokens;
        SharedPreferences sp = prefs();
        if (sp != null) {
            if (tokens == null) {
                sp.edit().remove(KEY_TOKENS).apply();
            } else {
                sp.edit().putString(KEY_TOKENS, new Gson().toJson(tokens)).apply();
            }
        }
    }

    public static boolean isLogin() {
        User user = getCurrent();
        // A user whose JSON lacked uid, or had it empty, counts as logged out.
        return user != null && !TextUtils.isEmpty(user.getUid());
    }

    /**
     * Clears the user before the tokens; the nested calls take the same class lock again, which
     * Java allows.
     */
    public static synchronized void logout() {
        setCurrent(null);
        setTokens(null);
    }

    public boolean isVip() {
        return VIP_YES.equals(is_vip);
    }

    /**
     * 头像: 宝宝头像优先
     */
    public String getNewAvatar() {
        // A baby with an empty avatar falls back to the account avatar, which may itself be null.
        if (baby != null && !TextUtils.isEmpty(baby.getAvatar_url())) {
            return baby.getAvatar_url();
        }
        return avatar_url;
    }

    /**
     * 昵称: 宝宝昵称优先
     */
    public String getNewNickName() {
        // Uses the same fallback as getNewAvatar, applied to the nickname.
        if (baby != null && !TextUtils.isEmpty(baby.getNickname())) {
            return baby.getNickname();
        }
        return nickname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_bind() {
        return mobile_bind;
    }

    public int getWechat_bind() {
        return wechat_bind;
    }

    public String getWechat_name() {
        return wechat_name;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getIs_contract() {
        return is_contract;
    }

    public String getFirst_vip() {
        return first_vip;
    }

    public String getVip_day() {
        return vip_day;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public Tokens getSid() {
        return sid;
    }

    public BabyInfo getBaby() {
        return baby;
    }

    public void setBaby(BabyInfo baby) {
        this.baby = baby;
    }
}
