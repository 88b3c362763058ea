package com.anythink.network;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Base of the network callback tests: listeners that record each call made on them, in order. */
public abstract class ListenerRecorder {

    protected final List<String> log = new ArrayList<>();
    protected Object[] lastArgs;

    protected <T> T recorder(Class<T> type) {
        // Logs each call as its name plus the argument list, then returns null. A method with a
        // primitive return type would throw NullPointerException.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            // Holds only the latest call's arguments, such as the NativeAd[] of the last load.
            lastArgs = args;
            log.add(m.getName() + (args == null ? "" : Arrays.asList(args)));
            return null;
        }));
    }
}
