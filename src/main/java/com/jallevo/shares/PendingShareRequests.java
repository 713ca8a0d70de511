/*
 * Keeps a first-in, first-out queue of share requests, unique by id, in a concurrent queue.
 * addIfMissing appends a new request and notifies the single registered listener. getCurrent peeks
 * at the head, and markCurrentAsRead drops it.
 */
package com.jallevo.shares;

import com.jallevo.library.model.PCShareRequest;

import java.util.concurrent.ConcurrentLinkedQueue;

@Deprecated
public class PendingShareRequests {
	private ConcurrentLinkedQueue<PCShareRequest> requests = new ConcurrentLinkedQueue<PCShareRequest>();
	private ShareRequestAddedListener listener;

	@Deprecated
	public int size(){
		return requests.size();
	}

	@Deprecated
	public PCShareRequest getCurrent(){
		return requests.peek();
	}

	@Deprecated
	public boolean isEmpty(){
		return requests.isEmpty();
	}

	@Deprecated
	public void markCurrentAsRead(){
		requests.poll();
	}

	@Deprecated
	public void addIfMissing(PCShareRequest request){
		if(request==null) return;
		boolean isMissing = true;
		for(PCShareRequest sr : requests){
			// Duplicates are found by a linear scan of ids, so a request whose id is already
			// queued is ignored and the listener is not called.
			if (sr.sharerequestid == request.sharerequestid) {
				isMissing = false;
				break;
			}
		}
		if(isMissing){
			requests.offer(request);
			if(listener!=null){
				listener.onShareRequestAdded(request);
			}
		}
	}

	@Deprecated
	public void setShareRequestAddedListener(ShareRequestAddedListener listener){
		this.listener = listener;
	}

	@Deprecated
	public long remove(long shareRequestId) {
		for(PCShareRequest sr : requests){
			if (sr.sharerequestid == shareRequestId) {
				requests.remove(sr);
				return sr.sharerequestid;
			}
		}
		// -1 means no queued request had that id.
		return -1;
	}

	@Deprecated
	public static interface ShareRequestAddedListener {
		@Deprecated
		public void onShareRequestAdded(PCShareRequest request);
	}

	@Deprecated
	public void clear() {
		requests.clear();
	}
}
