/*
 * Checks SiteXMLParser on a site.xml: features with their url, id and version, lookup by category
 * name, category definitions, the list of ids and versions, ERROR statuses for bad input, and
 * getUnicodeString's re-decoding of misread text.
 */
package com.ibm.ccl.help.state.parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SiteXMLParserTest {

   /**
    * Parses from a UTF-8 byte stream and returns the resulting IStatus, so each failure case can
    * be checked by severity.
    */
   private static IStatus parse(String xml) {
      return new SiteXMLParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
   }

   @Test
   public void readsSiteXml(@TempDir Path dir) throws Exception {
      Path site = Files.writeString(dir.resolve("site.xml"), "<site>\n"
            + "<feature url=\"features/f1_1.0.0.jar\" id=\"f1\" version=\"1.0.0\"><category name=\"docs\"/></feature>\n"
            + "<feature url=\"features/f2_2.0.0.jar\" id=\"f2\" version=\"2.0.0\"/>\n"
            + "<category-def name=\"docs\" label=\"Documentation\"/>\n</site>");
      String url = site.toUri().toString();
      SiteXMLParser parser = new SiteXMLParser();
      // Parsing from a URL string reports success as IStatus.OK.
      assertEquals(IStatus.OK, parser.parse(url).getSeverity());

      assertEquals(2, parser.getFeatures().size());
      // Only f1 names the docs category, and f2 has none.
      ArrayList docs = parser.getFeaturesByCategory("docs");
      assertEquals(1, docs.size());
      ParseElement feature = (ParseElement) docs.get(0);
      assertEquals("features/f1_1.0.0.jar", feature.getProperty("url"));
      assertEquals("f1", feature.getProperty("id"));
      assertEquals("1.0.0", feature.getProperty("version"));
      // Category lookup is case-sensitive, so Docs finds nothing.
      assertEquals(0, parser.getFeaturesByCategory("Docs").size());
      // A category-def element becomes an element whose label is stored under title and whose type
      // is category.
      ParseElement category = (ParseElement) parser.getCategories().get(0);
      assertEquals("docs", category.getProperty("name"));
      assertEquals("Documentation", category.getProperty("title"));
      assertEquals("category", category.getProperty("type"));
      // Each feature adds its id, an underscore, its version and a trailing comma, in document
      // order.
      assertEquals("f1_1.0.0,f2_2.0.0,", parser.getFeatureIDsAndVersions());
      assertTrue(parser.toString().startsWith(url + " "));
   }

   @Test
   public void failuresGiveErrorStatus(@TempDir Path dir) throws Exception {
      // A string that is not a URL yields ERROR rather than an exception.
      assertEquals(IStatus.ERROR, new SiteXMLParser().parse("not a url").getSeverity());
      Path broken = Files.writeString(dir.resolve("site.xml"), "<site><feature");
      // Truncated XML gives ERROR whether it is read from a file URL or from a stream.
      assertEquals(IStatus.ERROR, new SiteXMLParser().parse(broken.toUri().toString()).getSeverity());
      assertEquals(IStatus.ERROR, parse("<site><feature").getSeverity());
      // A feature without an id gives ERROR.
      assertEquals(IStatus.ERROR, parse("<site><feature url=\"u\" version=\"1\"/></site>").getSeverity());
      // A category element directly under site, outside any feature, gives ERROR.
      assertEquals(IStatus.ERROR, parse("<site><category name=\"docs\"/></site>").getSeverity());
   }

   @Test
   public void unicodeStringDecodesLatin1ReadBytes() throws Exception {
      // Builds the text that a Latin-1 decoder makes from the UTF-8 bytes of é; getUnicodeString
      // must turn it back into é.
      String misread = new String("é".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
      assertEquals("é", SiteXMLParser.getUnicodeString(misread, "UTF-8"));
      // An unknown charset name throws UnsupportedEncodingException.
      assertThrows(UnsupportedEncodingException.class, () -> SiteXMLParser.getUnicodeString("a", "no-such-charset"));
   }
}
