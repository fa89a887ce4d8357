/*
 * Drives the nanoxml SAXParser with a SAX 1 HandlerBase that records each callback as a string. A
 * small document with a non-ASCII attribute and text must give the same events from a character
 * stream and from UTF-16 bytes with the encoding set. setLocale must accept English locales and
 * throw SAXException for French and null.
 */
package net.n3.nanoxml.sax;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SAXParserTest {

	static final String DOC = "<?xml version=\"1.0\"?><a id=\"x\u00e9\"><b>hi \u00e9</b></a>";

	/** Records the SAX 1 events, joining adjacent characters. */
	static class Recorder extends HandlerBase {
		final List<String> events = new ArrayList<String>();

		public void startDocument() {
			events.add("startDocument");
		}

		public void endDocument() {
			events.add("endDocument");
		}

		public void startElement(String name, AttributeList atts) {
			String e = "start " + name;
			// Attributes are appended as name=value in the order the list gives them.
			for (int i = 0; i < atts.getLength(); i++)
				e += " " + atts.getName(i) + "=" + atts.getValue(i);
			events.add(e);
		}

		public void endElement(String name) {
			events.add("end " + name);
		}

		/**
		 * SAX allows one text run to arrive in several calls, so pieces after a chars event are
		 * joined into it. events.get(last) needs an earlier event, which startDocument supplies.
		 */
		public void characters(char[] ch, int start, int length) {
			String s = new String(ch, start, length);
			int last = events.size() - 1;
			if (events.get(last).startsWith("chars "))
				events.set(last, events.get(last) + s);
			else
				events.add("chars " + s);
		}
	}

	static List<String> parse(InputSource source) throws Exception {
		SAXParser parser = new SAXParser();
		Recorder r = new Recorder();
		parser.setDocumentHandler(r);
		parser.parse(source);
		return r.events;
	}

	@Test
	public void parsesCharacterAndByteStreamsIntoSaxEvents() throws Exception {
		List<String> expected = Arrays.asList("startDocument", "start a id=x\u00e9", "start b", "chars hi \u00e9",
				"end b", "end a", "endDocument");
		assertEquals(expected, parse(new InputSource(new StringReader(DOC))));
		InputSource bytes = new InputSource(new ByteArrayInputStream(DOC.getBytes("UTF-16")));
		// getBytes("UTF-16") writes a byte-order mark first; the encoding tells the parser how to
		// read the bytes.
		bytes.setEncoding("UTF-16");
		assertEquals(expected, parse(bytes));
	}

	@Test
	public void acceptsOnlyEnglishLocales() throws Exception {
		SAXParser parser = new SAXParser();
		parser.setLocale(Locale.ENGLISH);
		parser.setLocale(Locale.US);
		// null must be rejected as well as a non-English locale.
		for (Locale l : new Locale[] { Locale.FRENCH, null }) {
			try {
				parser.setLocale(l);
				fail("accepted " + l);
			} catch (SAXException expected) {
			}
		}
	}
}
