/*
 * Exercises ProgressMonitor's work counting: nested beginTask calls leave the outer task in
 * charge, work beyond the total is capped at 100 percent, done finishes the task, and a cancel can
 * be undone.
 */
package com.ibm.ccl.help.state.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class ProgressMonitorTest {

   @Test
   public void nestedTasksCountOnlyTheOutermost() {
      ProgressMonitor monitor = new ProgressMonitor("x");
      // Calling done before any beginTask must leave the monitor unstarted at 0 percent.
      monitor.done();
      assertFalse(monitor.isTaskStarted());
      assertEquals(0, monitor.getProgressPercent());
      monitor.beginTask("Outer", 10);
      // The inner task's 5 units must not count: after its done, the job is still Outer at 0
      // percent and not finished.
      monitor.beginTask("Inner", 100);
      monitor.worked(5);
      monitor.done();
      assertEquals("Outer", monitor.getState().getJob());
      assertEquals(0, monitor.getProgressPercent());
      assertFalse(monitor.isTaskFinished());
      monitor.worked(3);
      // 3 of the outer 10 units gives 30.
      assertEquals(30, monitor.getProgressPercent());
      // Two half units add up to one more unit, so 4 of 10 gives 40.
      monitor.internalWorked(0.5);
      monitor.internalWorked(0.5);
      assertEquals(40, monitor.getProgressPercent());
   }

   @Test
   public void workIsClippedAndDoneCompletes() {
      ProgressMonitor monitor = new ProgressMonitor("x");
      monitor.beginTask("Task", 4);
      monitor.subTask("Step");
      // 9 of 4 units would be 225 percent, but the result is capped at 100.
      monitor.worked(9);
      assertEquals(100, monitor.getProgressPercent());
      assertFalse(monitor.isTaskFinished());
      monitor.done();
      assertTrue(monitor.isTaskFinished());
      // After done, the subtask name is expected to be empty.
      assertEquals("", monitor.getSubTaskName());
   }

   @Test
   public void cancelingAndUncancelingRestoresTheState() {
      ProgressMonitor monitor = new ProgressMonitor("x");
      monitor.beginTask("Task", 4);
      monitor.setCanceled(true);
      assertTrue(monitor.isCancellationInProgress());
      monitor.setCanceled(false);
      assertFalse(monitor.isCanceled());
      // Undoing the cancel returns the monitor to IN_USE, the state it had while the task ran.
      assertEquals(ProgressMonitor.IN_USE, monitor.getMonitorState());
   }
}
