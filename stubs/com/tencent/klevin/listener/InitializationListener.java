package com.tencent.klevin.listener;

/**
 * Stand-in for the Klevin SDK's init listener (not served in any registry here).
 */
public interface InitializationListener {
    void onSuccess();

    void onError(int code, String msg);

    void onIdentifier(boolean available, String identifier);
}
