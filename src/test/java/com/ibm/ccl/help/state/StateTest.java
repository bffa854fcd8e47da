/*
 * Checks that a State written with toXML and read back from a stream keeps its fields, and how
 * reading treats missing or malformed elements.
 */
package com.ibm.ccl.help.state;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

public class StateTest {

   /**
    * Encodes as UTF-8, so the stream constructor reads the bytes that toXML produced.
    */
   private static State read(String xml) {
      return new State(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
   }

   @Test
   public void xmlReadsBackTheSameFields() {
      State state = read(new State(3, "Install", "Copying", 40, "disk full").toXML());
      assertEquals("Install#Copying#40#ID: 3 ERR: disk full", state.toString());
      assertEquals("Install#Copying#40#ID: 1", new State(1, "Install", "Copying", 40).toString());
      // The ampersand and angle brackets are expected unchanged after the round trip.
      assertEquals("Tom & Jerry#<1>#0#ID: 2", read(new State(2, "Tom & Jerry", "<1>", 0).toXML()).toString());
   }

   @Test
   public void absentElementsKeepDefaultsAndBrokenXmlStopsReading() {
      // A missing id reads as -1, and a missing subtask and percent read as empty and 0.
      assertEquals("Install##0#ID: -1", read("<state><job>Install</job></state>").toString());
      State broken = read("<state><id>5</id><percent>many</percent><job>Install</job></state>");
      // The id before the non-numeric percent is kept, but the job after it is never set.
      assertEquals("##0#ID: 5", broken.toString());
   }
}
