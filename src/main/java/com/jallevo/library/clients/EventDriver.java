/*
 * Event bus contract: observers register as a Listener, and events are posted plainly or as
 * sticky. Sticky events can be read, consumed or cleared by type.
 */
package com.jallevo.library.clients;

public interface EventDriver {

    public static interface Listener<T> {
    }

    public static interface EventListener<T> extends Listener<T> {
        public void onEvent(T event);
    }

    /**
     * Kept apart from EventListener so that a receiver on an EventBus-backed driver is called on
     * the main thread, which EventBus chooses by method name.
     */
    public static interface EventMainThreadListener<T> extends Listener<T> {
        public void onEventMainThread(T event);
    }

    void registerSticky(Listener listener, int priority);

    void registerSticky(Listener listener);

    void register(Listener listener);

    void unregister(Listener listener);

    boolean consumeEvent(Object event);

    <T> T consumeEvent(Class<T> eventType);

    <T> void removeStickyEvent(Class<T> eventType);

    void postSticky(Object event);

    <T> T getStickyEvent(Class<T> eventType);

    void post(Object event);

    void clearAllStickyEvents();
}
