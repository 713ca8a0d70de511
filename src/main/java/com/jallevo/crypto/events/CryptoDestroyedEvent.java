package com.jallevo.crypto.events;

/**
 * General event signalling that the crypto lifecycle has ended.
 */
public class CryptoDestroyedEvent {

}
