/*
 * Hands out wait times that double on each getBackoff call, starting at minBackoff. When the next
 * doubled value would pass maxBackoff, the sequence wraps back to minBackoff; reset restarts it
 * early.
 */
package com.jallevo.abstraction.networking.clients;

public class ExponentialBackoff {

	private final long minBackoff;
	private final long maxBackoff;
	private long currentBackoff;

	public ExponentialBackoff(long minBackoff, long maxBackoff){
		this.minBackoff = minBackoff;
		this.maxBackoff = maxBackoff;

		this.currentBackoff = minBackoff;
	}

	/**
	 * With min 1 and max 8, successive calls return 1, 2, 4, 8, then 1 again, because 16 exceeds
	 * 8.
	 */
	public long getBackoff(){
		long toReturn = currentBackoff;
		currentBackoff*=2;
		if(currentBackoff>maxBackoff){
			currentBackoff = minBackoff;
		}
		return toReturn;
	}

	public void reset(){
		currentBackoff = minBackoff;
	}
}
