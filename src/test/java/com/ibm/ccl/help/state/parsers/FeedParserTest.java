/*
 * Checks that FeedParser reads an RSS feed from a URL into ProductItems grouped by item title,
 * each holding one ParseElement per version, and that an item without a version makes parsing
 * fail.
 */
package com.ibm.ccl.help.state.parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FeedParserTest {

   @Test
   public void readsFeedGroupedByTitle(@TempDir Path dir) throws Exception {
      // Whitespace and newlines sit between the first item's elements, and the second item's title
      // differs from the first only in case.
      Path feed = Files.writeString(dir.resolve("feed.xml"), "<rss><channel><title>Feed</title>\n"
            + "<item>\n  <title>Help</title>\n  <version>1.0</version>\n</item>\n"
            + "<item><title>HELP</title><version>2.0</version></item>\n"
            + "<item><title>Docs</title><version>1.0</version></item>\n</channel></rss>");
      URL url = feed.toUri().toURL();
      FeedParser parser = new FeedParser();
      parser.parse(url);

      ArrayList items = parser.getItems();
      // Two groups result: Help and HELP merge regardless of case, and the channel's own title
      // Feed is not counted as an item.
      assertEquals(2, items.size());
      ProductItems help = (ProductItems) items.get(0);
      // The group keeps the spelling of its first item.
      assertEquals("Help", help.getName());
      assertEquals("publicsite", help.getProperty("type"));
      ArrayList versions = help.getChildren();
      assertEquals(2, versions.size());
      ParseElement second = (ParseElement) versions.get(1);
      // Each version element is named by its version text, which is also stored as its title, and
      // it is typed site.
      assertEquals("2.0", second.getName());
      assertEquals("2.0", second.getProperty("title"));
      assertEquals("site", second.getProperty("type"));
      // toString starts with the URL followed by a space.
      assertTrue(parser.toString().startsWith(url + " "));
   }

   @Test
   public void itemWithoutVersionFails() {
      FeedParser parser = new FeedParser();
      String rss = "<rss><item><title>Help</title></item></rss>";
      // An item with a title but no version makes parse throw NullPointerException.
      assertThrows(NullPointerException.class, () -> parser.parse(new ByteArrayInputStream(rss.getBytes())));
   }
}
