package com.ibm.ccl.help.state;

import java.io.InputStream;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is responsible for collecting the current state of the remote events.
 */
public class State {

   public static final String ID = "id";
   public static final String STATE = "state";
   public static final String JOB = "job";
   public static final String MESSAGE = "message";
   public static final String PERCENT = "percent";
   public static final String ERROR = "error";

   private int id = StateConstants.UNDEFINED;

   private String job = "";
   private String message = "";
   private int percent = 0;
   private String error = "";

   /**
    * NULL and IDLE differ only in id: StateConstants.UNDEFINED means no state and
    * StateConstants.IDLE means idle.
    */
   public static final State NULL = new State(StateConstants.UNDEFINED, "", "", 0);
   public static final State IDLE = new State(StateConstants.IDLE, "", "", 0);
   

   public State(int id, String job, String message, int percentage) {
      this(id, job, message, percentage, "");
   }

   public State(int id, String job, String message, int percentage, String error) {
      this.id = id;
      this.job = job;
      this.message = message;
      this.percent = percentage;
      this.error = error;
   }

   /**
    * Reads a state from an XML document with the element names written by toXML. Elements that are
    * absent keep the field defaults (id -1, empty strings, percent 0). Any read or parse failure
    * is printed and leaves the fields as far as parsing got. The stream is closed in either case.
    */
   public State(final InputStream in) {
      try (in) {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         factory.setValidating(false);
         // external entities are not resolved
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         SAXParser parser = factory.newSAXParser();
         parser.parse(in, new StateParser());
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * @return Returns the id.
    */
   public int getId() {
      return this.id;
   }

   /**
    * @param id The id to set.
    */
   public void setId(int id) {
      this.id = id;
   }

   /**
    * @return Returns the job.
    */
   public String getJob() {
      return this.job;
   }

   /**
    * @param job The job to set.
    */
   public void setJob(String job) {
      this.job = job;
   }

   /**
    * @return Returns the message.
    */
   public String getMessage() {
      return this.message;
   }

   /**
    * @param message The message to set.
    */
   public void setMessage(String message) {
      this.message = message;
   }

   /**
    * @return Returns the percent.
    */
   public int getPercent() {
      return this.percent;
   }

   /**
    * @param percent The percent to set.
    */
   public void setPercent(int percent) {
      this.percent = percent;
   }

   /**
    * @return Returns the error.
    */
   public String getError() {
      return this.error;
   }

   /**
    * @param error The error to set.
    */
   public void setError(String error) {
      this.error = error;
   }

   /**
    * The element names are the same constants StateParser matches, so renaming one changes both
    * the written and the read form. Values are escaped with escapeXML.
    */
   public String toXML() {
      String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
      xml += "<state>\n";
      xml += "\t<" + State.ID + ">" + getId() + "</" + State.ID + ">\n";
      xml += "\t<" + State.JOB + ">" + escapeXML(getJob()) + "</" + State.JOB + ">\n";
      xml += "\t<" + State.MESSAGE + ">" + escapeXML(getMessage()) + "</" + State.MESSAGE + ">\n";
      xml += "\t<" + State.PERCENT + ">" + getPercent() + "</" + State.PERCENT + ">\n";
      xml += "\t<" + State.ERROR + ">" + escapeXML(getError()) + "</" + State.ERROR + ">\n";
      xml += "</state>\n";
      return xml;
   }

   /**
    * Escapes the characters that would break element text or a quoted attribute value. A null
    * text is written as "null".
    */
   public static String escapeXML(String text) {
      return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString() {
      // Example: job "Install", message "Copying", percent 40 and id 1 give
      // "Install#Copying#40#ID: 1". " ERR: ..." is added only for a non-empty error.
      String res = getJob() + '#' + getMessage() + '#' + getPercent() + "#ID: " + getId();
      if (!getError().equals(""))
         res += " ERR: " + getError();
      return res;
   }

   /**
    * Writes directly into the enclosing State's fields while the document is parsed.
    */
   private class StateParser extends DefaultHandler {

      private Stack tags = new Stack();

      public StateParser() {
         super();
      }

      /* (non-Javadoc)
       * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
       */
      public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
         // The stack holds the innermost open element, so characters() knows which field the text
         // belongs to.
         tags.push(qName);
      }

      /* (non-Javadoc)
       * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
       */
      public void endElement(String uri, String localName, String qName) throws SAXException {
         tags.pop();
      }

      /* (non-Javadoc)
       * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
       */
      public void characters(char[] ch, int start, int length) {
         // Whitespace between elements is reported under the root tag, which matches no field. SAX
         // may split text into several calls, for example at an escaped character; the chunks
         // of a text field are joined. A non-numeric percent or id throws NumberFormatException,
         // which ends the parse.
         String name = (String) tags.peek();
         String chars = new String(ch, start, length);

         if (MESSAGE.equals(name)) {
            message += chars;
         }
         else if (PERCENT.equals(name)) {
            percent = Integer.parseInt(chars);
         }
         else if (JOB.equals(name)) {
            job += chars;
         }
         else if (ERROR.equals(name)) {
            error += chars;
         }
         else if (ID.equals(name)) {
            id = Integer.parseInt(chars);
         }
      }
   }
}
