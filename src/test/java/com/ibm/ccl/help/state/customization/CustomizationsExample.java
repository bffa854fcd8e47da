package com.ibm.ccl.help.state.customization;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.runtime.IProgressMonitor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Example caller, kept out of the bundle: launches Equinox with its storage under target/,
 * installs org.eclipse.equinox.common, each bundle (jar or folder) named on the command line and
 * this plug-in as the build leaves it in target/classes, starts the plug-in and prints what it
 * serializes.
 */
public class CustomizationsExample {

   public static void main(String[] args) throws Exception {
      System.out.print(serializeInEquinox(args));
   }

   public static String serializeInEquinox(String[] bundles) throws Exception {
      Map config = new HashMap();
      config.put(Constants.FRAMEWORK_STORAGE, "target/equinox");
      config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
      Framework framework = ((FrameworkFactory) ServiceLoader.load(FrameworkFactory.class).iterator().next()).newFramework(config);
      framework.start();
      try {
         BundleContext context = framework.getBundleContext();
         context.installBundle(location(new File(IProgressMonitor.class.getProtectionDomain().getCodeSource().getLocation().toURI())));
         for (int i = 0; i < bundles.length; i++) {
            context.installBundle(location(new File(bundles[i])));
         }
         Bundle plugin = context.installBundle(location(new File("target/classes")));
         plugin.start();
         // Called through the plug-in's own class, whose Activator Equinox has started.
         return (String) plugin.loadClass(ProductCustomizer.class.getName()).getMethod("serializePluginCustomizations").invoke(null);
      }
      finally {
         framework.stop();
         framework.waitForStop(0);
      }
   }

   private static String location(File file) {
      return "reference:" + file.getAbsoluteFile().toURI();
   }
}
