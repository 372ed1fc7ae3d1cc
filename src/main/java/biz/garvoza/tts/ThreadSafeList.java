package biz.garvoza.tts;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * A queue shared by a producer and a worker thread; the worker polls with a timeout until close().
 * A capacity below 1 means no limit.
 */
public class ThreadSafeList<E> {

    public enum PushType {
        PUSH_AFTER_NONE
    }

    private final LinkedBlockingDeque<E> mList;
    private volatile boolean mExit = false;

    public ThreadSafeList(int capacity) {
        mList = capacity > 0 ? new LinkedBlockingDeque<E>(capacity) : new LinkedBlockingDeque<E>();
    }

    /**
     * Adds at the end; when the list is full the oldest element makes room.
     */
    public void push_back(E e, PushType type) {
        if (mExit)
            return;
        while (!mList.offerLast(e))
            mList.pollFirst();
    }

    /**
     * The first element, or null when none came within the timeout or the list was closed.
     */
    public E pop_front_timeout(long timeout, TimeUnit unit) throws InterruptedException {
        if (mExit)
            return null;
        return mList.pollFirst(timeout, unit);
    }

    public void close() {
        mExit = true;
        mList.clear();
    }

    public boolean isExit() {
        return mExit;
    }
}
