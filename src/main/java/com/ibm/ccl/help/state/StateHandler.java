/*
 * Holds one lazily created shared instance that maps each task xid to its ProgressMonitor:
 * createTask registers the monitor, setCanceled and getState look it up, and endTask drops it.
 */
package com.ibm.ccl.help.state;

import com.ibm.ccl.help.state.monitor.ProgressMonitor;

import java.util.Hashtable;

/**
 * Maintains a copy of the current state of the remote event
 * requests.
 */
public class StateHandler {

   private static StateHandler handler = null;

   /**
    * Hashtable rejects a null key with NullPointerException, and a repeated createTask for the
    * same xid replaces the earlier monitor.
    */
   private Hashtable stateTable = new Hashtable();

   private static String xid;

   private StateHandler() {

   }

   public static synchronized StateHandler getInstance() {
      if (handler == null) {
    	  handler = new StateHandler();
      }
      return handler;
   }

   public ProgressMonitor createTask(String xid) {
	   ProgressMonitor monitor = new ProgressMonitor(xid);
	   stateTable.put(xid, monitor);
      return monitor;
   }

   public void setCanceled(String xid, boolean cancel) {
	   ProgressMonitor monitor = (ProgressMonitor) stateTable.get(xid);
      if (monitor == null) {
         return;
      }
      monitor.setCanceled(cancel);
   }

   public State getState(String xid) {
	   ProgressMonitor monitor = (ProgressMonitor) stateTable.get(xid);
      // An unknown or ended xid gives null, not State.NULL.
      if (monitor == null) {
         return null;
      }
      return monitor.getState();
   }

   public void endTask(String taskXid) {

      if (taskXid != null) {
         stateTable.remove(taskXid);
      }
   }
}
