package com.ibm.ccl.help.state.customization;

import com.ibm.ccl.help.state.Activator;
import com.ibm.ccl.help.state.State;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;

import org.osgi.framework.Bundle;

/**
 * Loads and parses customizable information from plugins
 */
public class ProductCustomizer {

   public static final String ROOT = "/";
   public static final String PLUGIN_CUSTOMIZATION_INI = "plugin_customization.ini";

   /**
    * Returns an XML string with the key-value pairs of every
    * plugin_customization.ini found at the root of an installed bundle,
    * one <code>bundle</code> element per file, each holding a
    * <code>customization</code> element with the pairs as attributes.
    * @return the XML document
    * @throws IOException if a customization file cannot be read
    */
   public static String serializePluginCustomizations() throws IOException {
      StringBuffer result = new StringBuffer();
      result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<customizations>\n");

      // Only files directly at a bundle's root count, because the search is not recursive.
      // findEntries returns null when nothing matches, hence the null check.
      Bundle[] bundles = Activator.getContext().getBundles() ;
      for (int i = 0; i < bundles.length; i++) {
         Enumeration entries = bundles[i].findEntries(ROOT, PLUGIN_CUSTOMIZATION_INI, false);
         while (entries != null && entries.hasMoreElements()) {
            result.append(serialize(bundles[i].getSymbolicName(), (URL)entries.nextElement()));

         }
      }
      result.append("</customizations>\n");
      return result.toString();
   }

   /**
    * Each line that is not a comment and holds '=' becomes one attribute, read in the platform
    * default charset. "k=v" gives k="v". "k=" gives k="". "k=x=y" gives k="x=y". A '/' in a
    * name, as in plugin.id/key, is written as '.', which an attribute name can hold. Values are
    * escaped with State.escapeXML.
    */
   private static String serialize(String bundleID, URL pluginCustomization) throws IOException {
      StringBuffer buffer = new StringBuffer();
      buffer.append("\t<bundle name=\"" + bundleID + "\">\n");
      buffer.append("\t\t<customization");
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(pluginCustomization.openStream()))) {
         String line = null;
         while ((line = reader.readLine()) != null) {
            if (!line.startsWith("#") && line.contains("=")) {
               String[] prop = line.split("=", 2);
               buffer.append("\n\t\t\t" + prop[0].replace('/', '.') + "=\"" + State.escapeXML(prop[1]) + "\"");
            }
         }
      }
      // Closes the customization element opened above, even when no pairs were found.
      buffer.append("/>\n");  // <customization/>
      buffer.append("\t</bundle>\n");
      return buffer.toString();
   }

}
