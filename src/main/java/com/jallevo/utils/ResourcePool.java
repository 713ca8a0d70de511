/*
 * Lends out up to poolSize resources that the subclass builds lazily in create(). While fewer than
 * poolSize exist and no other caller is creating one, take() builds a new resource; otherwise it
 * blocks on the queue until recycle() resets a resource and returns it. The doWithResource
 * overloads pair take() with recycle() in a finally block, so the resource goes back even when the
 * callback throws. shutdown() destroys every resource ever created, including any still lent out.
 */
package com.jallevo.utils;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import rx.functions.Action1;
import rx.functions.Func1;

public abstract class ResourcePool<T> {

    private final int poolSize;
    private final ArrayBlockingQueue<T> queue;
    private final ArrayList<T> createdResources;
    private final ReentrantLock lock;

    private int createdObjects;


    public ResourcePool(int poolSize) {
        this.poolSize = poolSize;
        // ArrayBlockingQueue rejects a capacity below 1, so a poolSize of 0 or less fails here.
        queue = new ArrayBlockingQueue<T>(poolSize);
        createdResources = new ArrayList<T>(poolSize);
        lock = new ReentrantLock();
    }

    protected abstract T create() throws Exception;

    protected abstract void destroy(T resource);

    protected abstract void resetState(T resource);

    public T take() throws Exception {
        T resource = null;
        // Worked case with poolSize 2: the first take creates and unlocks (count 1); the second
        // creates and keeps the lock (count 2); a third sees the lock held and waits on the queue.
        if(!lock.isLocked() && lock.tryLock()) {
            try {
                // If create() throws, the count is unchanged and stays below poolSize, so the
                // finally block unlocks and a later caller can retry creation.
                resource = create();
                createdResources.add(resource);
                createdObjects++;
            } finally {
                // Once the pool is full the lock stays held, so later callers wait on the queue
                if(createdObjects < poolSize) {
                    lock.unlock();
                }
            }
        } else {
            // Blocks with no timeout until some caller recycles; an interrupt surfaces as
            // InterruptedException through the throws clause.
            resource = queue.take();
        }

        return resource;
    }

    public void recycle(T resource) {
        resetState(resource);
        // The queue's capacity equals poolSize, so add() throws IllegalStateException if more
        // resources are recycled than the pool holds.
        queue.add(resource);
    }

    public void doWithResource(Action1<T> action) throws Exception{
        T resource = take();
        try {
            action.call(resource);
        } finally {
            recycle(resource);
        }
    }

    public <R> R doWithResource(Func1<T, R> function) throws Exception {
        T resource = take();
        try{
            return function.call(resource);
        } finally {
            recycle(resource);
        }
    }

    public void shutdown() {
        // Neither list nor queue is cleared, so a second call destroys the same resources again.
        for(T resource: createdResources) {
            destroy(resource);
        }
    }
}
