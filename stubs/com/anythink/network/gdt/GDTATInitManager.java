package com.anythink.network.gdt;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AnyThink GDT network adapter's init manager: here only its registry of shown
 * views, kept by show key.
 */
public class GDTATInitManager {

    private static final GDTATInitManager INSTANCE = new GDTATInitManager();

    private final Map<String, WeakReference<Object>> viewReferences = new ConcurrentHashMap<>();

    public static GDTATInitManager getInstance() {
        return INSTANCE;
    }

    public void addViewReference(String showKey, WeakReference<Object> viewReference) {
        viewReferences.put(showKey, viewReference);
    }

    public WeakReference<Object> getViewReference(String showKey) {
        return viewReferences.get(showKey);
    }
}
