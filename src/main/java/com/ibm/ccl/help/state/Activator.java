package com.ibm.ccl.help.state;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Called by the OSGi framework when the plug-in starts and stops. Keeps the bundle context for
 * the plug-in's classes while the plug-in runs.
 */
public class Activator implements BundleActivator {

   private static BundleContext context;

   /**
    * Returns null while the plug-in is not started.
    */
   public static BundleContext getContext() {
      return context;
   }

   public void start(BundleContext bundleContext) throws Exception {
      context = bundleContext;
   }

   public void stop(BundleContext bundleContext) throws Exception {
      context = null;
   }
}
