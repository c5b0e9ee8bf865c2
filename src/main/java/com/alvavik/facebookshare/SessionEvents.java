/*
 * Static listener lists give the whole process one channel for session events. Callers register
 * with the add methods, and whoever drives login or logout calls the matching on* method.
 * Listeners are called in the order they were added.
 */
package com.alvavik.facebookshare;

import java.util.LinkedList;

/**
 * Tells every added listener when a Facebook login or logout happens.
 */
public class SessionEvents {

    /**
     * The lists are static, so listeners stay registered across activities until
     * removeAllListeners runs. Adding the same listener twice makes it hear each event twice.
     */
    private static final LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();
    private static final LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();

    public static void addAuthListener(AuthListener listener) {
        mAuthListeners.add(listener);
    }

    public static void addLogoutListener(LogoutListener listener) {
        mLogoutListeners.add(listener);
    }

    /**
     * Clearing both lists is the only way to drop listeners here.
     */
    public static void removeAllListeners() {
        mAuthListeners.clear();
        mLogoutListeners.clear();
    }

    /**
     * The loop runs on the caller's thread; with no listeners added it does nothing.
     */
    public static void onLoginSuccess() {
        for (AuthListener listener : mAuthListeners) {
            listener.onAuthSucceed();
        }
    }

    public static void onLoginError(String error) {
        for (AuthListener listener : mAuthListeners) {
            listener.onAuthFail(error);
        }
    }

    public static void onLogoutBegin() {
        for (LogoutListener listener : mLogoutListeners) {
            listener.onLogoutBegin();
        }
    }

    public static void onLogoutFinish() {
        for (LogoutListener listener : mLogoutListeners) {
            listener.onLogoutFinish();
        }
    }

    public interface AuthListener {

        void onAuthSucceed();

        void onAuthFail(String error);
    }

    public interface LogoutListener {

        void onLogoutBegin();

        void onLogoutFinish();
    }
}
