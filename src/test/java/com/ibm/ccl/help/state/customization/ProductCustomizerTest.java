/*
 * Runs the plug-in inside Equinox with one customized bundle and one plain bundle, and expects
 * only the customized bundle in the serialized XML.
 */
package com.ibm.ccl.help.state.customization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ProductCustomizerTest {

   @Test
   public void serializesCustomizationsOfInstalledBundles() throws Exception {
      String xml = CustomizationsExample.serializeInEquinox(new String[] { "src/test/bundles/customized", "src/test/bundles/plain" });
      // Values are XML-escaped, and the empty title is still written.
      assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<customizations>\n"
            + "\t<bundle name=\"customized\">\n\t\t<customization\n\t\t\thome=\"welcome.html\"\n"
            + "\t\t\tshowBanner=\"true\"\n\t\t\ttitle=\"\"\n"
            + "\t\t\torg.eclipse.ui.tip=\"Tips &amp; &quot;Tricks&quot;\"/>\n\t</bundle>\n</customizations>\n", xml);
   }
}
