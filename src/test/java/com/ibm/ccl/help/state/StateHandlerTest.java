/*
 * Checks that the shared StateHandler follows a monitor by its xid from createTask through
 * cancelation to endTask, and that unknown or null xids are ignored.
 */
package com.ibm.ccl.help.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ccl.help.state.monitor.ProgressMonitor;

import org.junit.jupiter.api.Test;

public class StateHandlerTest {

   @Test
   public void tracksRemoteTask() {
      StateHandler handler = StateHandler.getInstance();
      ProgressMonitor monitor = handler.createTask("x1");
      monitor.beginTask("Install", 4);
      monitor.subTask("Copying");
      monitor.worked(1);
      // Worked 1 of 4 units gives the 25 in the expected string, which joins job, subtask, percent
      // and ID with '#'.
      assertEquals("Install#Copying#25#ID: 1", handler.getState("x1").toString());
      // Canceling by xid through the handler must reach the same monitor object that createTask
      // returned.
      handler.setCanceled("x1", true);
      assertTrue(monitor.isCanceled());
      handler.endTask("x1");
      // After endTask the xid no longer resolves to a state.
      assertNull(handler.getState("x1"));
   }

   @Test
   public void unknownXidGivesNoStateAndIsIgnored() {
      StateHandler handler = StateHandler.getInstance();
      // Both calls must return without throwing, for an xid that was never created and for null.
      handler.setCanceled("unknown", true);
      handler.endTask(null);
      assertNull(handler.getState("unknown"));
   }
}
