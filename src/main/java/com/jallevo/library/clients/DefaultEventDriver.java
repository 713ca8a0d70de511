/*
 * Adapts greenrobot EventBus to EventDriver by passing on posts, sticky events and registrations.
 * Register and unregister first ask the bus whether the listener is registered, so repeated or
 * unmatched calls never reach the bus. withDefaultBus sets up the process-wide default bus once,
 * tracked by a static flag, and then wraps it.
 */
package com.jallevo.library.clients;

import de.greenrobot.event.EventBus;

public class DefaultEventDriver implements EventDriver {

    private EventBus eventBus;
    /**
     * Shared by all instances; set once the default bus is installed, so the setup runs only once
     * per process.
     */
    private static boolean hasInstalledDefault;

    public static DefaultEventDriver withDefaultBus() {
        if (!hasInstalledDefault) {
            configureDefaultEventBus();
        }

        return new DefaultEventDriver(EventBus.getDefault());
    }

    public static DefaultEventDriver withBus(EventBus bus) {
        return new DefaultEventDriver(bus);
    }

    protected DefaultEventDriver(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Exceptions thrown by subscribers are thrown back to the poster instead of being logged or
     * posted as events, and events with no subscriber are dropped quietly. installDefaultEventBus
     * has to run before anything else calls EventBus.getDefault().
     */
    private static void configureDefaultEventBus() {
        EventBus.builder()
        .sendNoSubscriberEvent(false)
                .sendSubscriberExceptionEvent(false)
                .logNoSubscriberMessages(false)
                .logSubscriberExceptions(false)
                .throwSubscriberException(true)
        .installDefaultEventBus();

        hasInstalledDefault = true;
    }

    @Override
    public void registerSticky(Listener listener, int priority) {
        if (!isRegistered(listener)) {
            eventBus.registerSticky(listener, priority);
        }
    }

    @Override
    public void registerSticky(Listener listener) {
        if (!isRegistered(listener)) {
            eventBus.registerSticky(listener);
        }
    }

    @Override
    public void register(Listener listener) {
        if (!isRegistered(listener)) {
            eventBus.register(listener);
        }
    }

    @Override
    public void unregister(Listener listener) {
        if (isRegistered(listener)) {
            eventBus.unregister(listener);
        }
    }

    @Override
    public boolean consumeEvent(Object event) {
        return eventBus.removeStickyEvent(event);
    }

    /**
     * Removes and returns the sticky event of this type, or null if none is held.
     */
    @Override
    public <T> T consumeEvent(Class<T> eventType) {
        return eventBus.removeStickyEvent(eventType);
    }

    @Override
    public <T> void removeStickyEvent(Class<T> eventType) {
        if (eventType!=null) {
            eventBus.removeStickyEvent(eventType);
        }
    }

    @Override
    public void postSticky(Object event) {
        eventBus.postSticky(event);
    }

    @Override
    public <T> T getStickyEvent(Class<T> eventType) {
        return eventBus.getStickyEvent(eventType);
    }

    @Override
    public void post(Object event) {
        eventBus.post(event);
    }

    @Override
    public void clearAllStickyEvents() {
        eventBus.removeAllStickyEvents();
    }

    private boolean isRegistered(Listener listener) {
        return eventBus.isRegistered(listener);
    }
}
