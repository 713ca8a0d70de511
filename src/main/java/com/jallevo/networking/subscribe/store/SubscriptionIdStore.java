package com.jallevo.networking.subscribe.store;

/**
 * Ids kept for event subscriptions: diff, client data and notification. In
 * DatabaseSubscriptionIdStore, reset() sets every one of them to 0, and getLastDiffEventId can
 * itself trigger a reset when the stored id is too old.
 */
public interface SubscriptionIdStore {

    /**
     * Retrieves the id of the latest diffEvent that has been received.
     *
     * @return the last diffEvent Id.
     */
    long getLatestKnownDiffEventId();


    /**
     * Retrieves the id of the last processed diffEvent.
     *
     * @return The id of the last processed diffEvent.
     */
    long getLastDiffEventId();

    /**
     * Retrieves the id of the last received notification event.
     *
     * @return The id of the last received notification event.
     */
    long getLastNotificationEventId();

    /**
     * Retrieves the id of the last processed client data diffEvent.
     *
     * @return The id of the last processed client data reaction.
     */
    long getLastClientDataEventId();


    /**
     * Sets the id of the latest diffEvent that has been received.
     *
     * @param id The id of the diffEvent.
     */
    void setLatestKnownDiffEventId(long id);

    /**
     * Sets the id of the last processed diffEvent.
     *
     * @param id The new id of the last processed diffEvent.
     */
    void setLastDiffEventId(long id);

    /**
     * Sets the id of the last received notification event.
     *
     * @param id The new id of the last notification event.
     */
    void setLastNotificationId(long id);

    /**
     * Sets the id of the last client data diffEvent that has been acted upon.
     *
     * @param id The new id of the last client diffEvent.
     */
    void setLastClientDataId(long id);


    /**
     * Resets all stored sync ids.
     */
    void reset();
}
