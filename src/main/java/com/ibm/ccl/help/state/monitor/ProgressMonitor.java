package com.ibm.ccl.help.state.monitor;

import com.ibm.ccl.help.state.State;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Tracks progress of one remote task, kept in StateHandler under its xid. getState reports it as a
 * State with id 1.
 */
public class ProgressMonitor implements IProgressMonitor {
	/**
	 * The values are powers of two, but monitorState holds exactly one of them at a time.
	 */
	public static final int PRISTINE = 0x0001;
	public static final int IN_USE = 0x0002;
	public static final int FINISHED = 0x0004;
	public static final int CANCELED = 0x0008;

	public static final int MULTIPLIER = 1000;

	private String mainTitle = "";
	private String xid = "";
	private String mainTaskLabel = "";
	private String subTaskName = "";
	private volatile boolean isCanceled = false;
	private int totalWork = 0;
	private double worked = 0;
	private int nestedBeginTasks = 0;
	private boolean usedUp = false;

	private int monitorState = PRISTINE;
	private int prevMonitorState = 0;

	public ProgressMonitor(String xid) {
		if (xid != null) {
			this.xid = xid;
		}
	}

	public State getState() {
		return new State(1, mainTitle, subTaskName, getProgressPercent(), "");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IProgressMonitor#beginTask(java.lang.String,
	 *      int)
	 */
	public void beginTask(String taskName, int totalWork) {
		// The counter is raised even for nested calls so that the done() calls stay balanced. Only
		// the outermost call sets the title and the total.
		nestedBeginTasks++;
		if (nestedBeginTasks > 1) {
			return; // Nested beginTasks are ignored.
		}
		mainTaskLabel = taskName;
		mainTitle = taskName;
		subTaskName = "";
		this.totalWork = totalWork;
		monitorState = IN_USE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IProgressMonitor#done()
	 */
	public void done() {
		// done() before any beginTask does nothing. Only the done() matching the outermost
		// beginTask completes the task.
		if ((nestedBeginTasks == 0) || (--nestedBeginTasks > 0)) {
			return; // Beginning case is handled by beginTask ... nested
					// i>1 done()s are ignored
		}
		// Fills up the remaining work. FINISHED alone already makes getProgressPercent return 100.
		double remaining = totalWork - worked;
		if (remaining > 0) {
			internalWorked(remaining);
		}
		subTaskName = "";
		monitorState = FINISHED;
	}

	/**
	 * Updates the monitor with the given amount.
	 * 
	 * This function encapsulates the clipping of the worked amount.
	 * 
	 * @param amount
	 *            the amount to add to the worked amount.
	 */
	public void internalWorked(double amount) {
		// Work reported while nested tasks are open is dropped, as is any work after the total is
		// reached. worked is a double, so fractions add up: 3 plus 0.5 gives 3.5.
		if (usedUp || nestedBeginTasks != 1) {
			return;
		}
		worked += amount;
		if (worked >= totalWork) {
			usedUp = true;
			worked = totalWork;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IProgressMonitor#isCanceled()
	 */
	public boolean isCanceled() {

		return isCanceled;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IProgressMonitor#setCanceled(boolean)
	 */
	public void setCanceled(boolean value) {
		if (value) {
			// Remembers the state so setCanceled(false) can restore it. A repeated true call keeps
			// the state from before the first one.
			if (!isCanceled) {
				prevMonitorState = monitorState;
			}
			monitorState = CANCELED;
			isCanceled = true;

		}
		else {
			monitorState = prevMonitorState;
			isCanceled = false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IProgressMonitor#setTaskName(java.lang.String)
	 */
	public void setTaskName(String taskName) {
		// getState reports mainTitle, which this call leaves unchanged.
		mainTaskLabel = taskName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IProgressMonitor#subTask(java.lang.String)
	 */
	public void subTask(String subTaskName) {

		this.subTaskName = subTaskName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IProgressMonitor#worked(int)
	 */
	public void worked(int work) {
		internalWorked(work);

	}

	public String getXid() {

		return xid;
	}

	public int getProgressPercent() {
		if (isTaskFinished()) {
			return 100;
		}
		else {
			// Example: 30 of 120 gives 25. Before beginTask, 0/0 yields NaN, which casts to 0.
			double fraction = worked / totalWork;
			return (int) (fraction * 100);
		}
	}

	public String getSubTaskName() {
		return subTaskName;
	}

	public int getMonitorState() {
		return monitorState;
	}

	public boolean isTaskFinished() {

		return (monitorState == FINISHED) ? true : false;
	}

	public boolean isTaskStarted() {

		return (monitorState != PRISTINE) ? true : false;
	}

	public boolean isCancellationInProgress() {
		return (monitorState == CANCELED) ? true : false;
	}

}
