/*
 * Adapts a Spring TaskExecutor to the CommonJ WorkManager interface. Both schedule methods hand
 * the Work, which is a Runnable, to the executor and wrap it in a SimpleWorkItem. No item tracks
 * progress, so the wait methods return at once. setDelegate must be called before anything is
 * scheduled.
 */
package com.rsa.ims.common.workmanager;

import commonj.work.Work;
import commonj.work.WorkException;
import commonj.work.WorkItem;
import commonj.work.WorkListener;
import commonj.work.WorkManager;

import java.util.Collection;

import org.springframework.core.task.TaskExecutor;

/**
 * Simple implementation of <code>commonj.work.WorkManager</code> that simply
 * delegates to a Spring <code>TaskExecutor</code>
 */
public class SimpleCommonJWorkManager implements WorkManager {
	/**
	 * Executor that runs every scheduled Work; if it is never set, schedule throws
	 * NullPointerException.
	 */
	private TaskExecutor delegate;

	/**
	 * @param delegate
	 *            the delegate to set
	 */
	public void setDelegate(TaskExecutor delegate) {
		this.delegate = delegate;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see commonj.work.WorkManager#schedule(commonj.work.Work)
	 */
	@Override
	public WorkItem schedule(Work task) throws WorkException,
			IllegalArgumentException {
		// Runtime exceptions from execute, such as a rejected task, are rethrown as WorkException.
		try {
			this.delegate.execute(task);
		} catch (RuntimeException e) {
			throw new WorkException(e);
		}
		// Returned as soon as the executor accepts the task, which may not have started or
		// finished yet.
		return new SimpleWorkItem(task);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see commonj.work.WorkManager#schedule(commonj.work.Work,
	 * commonj.work.WorkListener)
	 */
	@Override
	public WorkItem schedule(Work task, WorkListener listener)
			throws WorkException, IllegalArgumentException {
		try {
			// Same path as the one-argument schedule; the listener is not passed to the executor.
			this.delegate.execute(task);
		} catch (RuntimeException e) {
			throw new WorkException(e);
		}
		return new SimpleWorkItem(task);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see commonj.work.WorkManager#waitForAll(java.util.Collection, long)
	 */
	@Override
	public boolean waitForAll(Collection works, long timeout)
			throws InterruptedException, IllegalArgumentException {
		// Returns true immediately, whatever the timeout and whether or not the works have
		// finished.
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see commonj.work.WorkManager#waitForAny(java.util.Collection, long)
	 */
	@Override
	public Collection waitForAny(Collection works, long timeout)
			throws InterruptedException, IllegalArgumentException {
		// Returns the same collection it was given, at once.
		return works;
	}

	/**
	 * Holds only the scheduled Work; it has no link to the executor or to the task's progress.
	 */
	static final class SimpleWorkItem implements WorkItem {

		private final Work result;

		SimpleWorkItem(Work task) {
			this.result = task;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see commonj.work.WorkItem#getResult()
		 */
		@Override
		public Work getResult() throws WorkException {
			return this.result;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see commonj.work.WorkItem#getStatus()
		 */
		@Override
		public int getStatus() {
			// Reports 0 for every item, whatever the task's real state.
			return 0;
		}

		@Override
		public int compareTo(Object o) {
			// Orders items by hashCode; two distinct items with equal hash codes compare as 0, and
			// a null argument throws NullPointerException.
			if (this.hashCode() < o.hashCode()) {
				return -1;
			} else if (this.hashCode() > o.hashCode()) {
				return 1;
			} else {
				return 0;
			}
		}

	}

}
