package com.fenrozo.idengine.internal;

public class SdgConditionVariable {
    /**
     * Volatile so that isOpen() can read the state without taking the lock.
     */
    private volatile boolean mCondition;

    /**
     * Creates a ConditionVariable with its condition initially <tt>false</tt>.
     */
    public SdgConditionVariable() {
	mCondition = false;
    }

    /**
     * Creates a ConditionVariable with a given initial condition.
     *
     * @param condition initial condition value
     */
    public SdgConditionVariable(boolean condition) {
	mCondition = condition;
    }

    /**
     * Blocks until the condition is open.
     */
    public void block() {
	synchronized(this) {
	    while (!mCondition) {
		try {
		    // An interrupt is swallowed and waiting continues, and the thread's interrupt status
		    // is not restored. The loop also absorbs spurious wakeups.
		    wait();
		} catch (InterruptedException ex) {
		}
	    }
	}
    }

    /**
     * Blocks until the condition is open or the timeout occurs.
     *
     * @param timeout the maximum time to wait in milliseconds.
     * @return true if the condition was opened, false if the call returns
     * because of the timeout. The timeout is given in milliseconds.
     */
    public boolean block(long timeout) {
	synchronized(this) {
	    long now = System.currentTimeMillis();
	    long end = now + timeout;
	    // A timeout of zero or less skips the wait and returns the current state. The loop never
	    // calls wait(0), which would wait without limit.
	    while (!mCondition && now < end) {
		try {
		    wait(end-now);
		} catch (InterruptedException ex) {
		}
		now = System.currentTimeMillis();
	    }
	    return mCondition;
	}
    }

    /**
     * Blocks until the condition is open.
     * @throws InterruptedException if the thread is interrupted while waiting.
     */
    public void blockInterruptible() throws InterruptedException {
	synchronized(this) {
	    while (!mCondition) {
		wait();
	    }
	}
    }

    /**
     * Blocks until the condition is open or the timeout occurs.
     * @throws InterruptedException if the thread is interrupted while waiting.
     *
     * @param timeout the maximum time to wait in milliseconds.
     * @return true if the condition was opened, false if the call returns
     * because of the timeout. The timeout is given in milliseconds.
     */
    public boolean blockInterruptible(long timeout) throws InterruptedException {
	synchronized(this) {
	    long now = System.currentTimeMillis();
	    long end = now + timeout;
	    while (!mCondition && now < end) {
		wait(end-now);
		now = System.currentTimeMillis();
	    }
	    return mCondition;
	}
    }

    /**
     * Opens the condition, releasing all threads that are waiting on it.
     */
    public void open() {
	synchronized(this) {
	    boolean old = mCondition;
	    mCondition = true;
	    // Waiters are notified only on a change from false to true; close() wakes nobody.
	    if (!old) {
		notifyAll();
	    }
	}
    }

    /**
     * Closes the condition so that calls to block() will block.
     */
    public void close() {
	synchronized(this) {
	    mCondition = false;
	}
    }

    /**
     * @return the condition state
     */
    public boolean isOpen() {
	return mCondition;
    }

    @Override
    public String toString() {
	return Boolean.toString(mCondition);
    }
}
