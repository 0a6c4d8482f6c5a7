/*
 * Checks two XMLParser rules without a feed or server: getValue returns CDATA text unescaped and
 * "" for an absent child, and getDomElement returns null for input that is not well-formed.
 */
package com.caldania.aouaga.com.fragment.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/** The parser rules the sections rest on. */
@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {

	@Test
	public void getValueReadsCdataAndGivesEmptyForAMissingElement() {
		XMLParser parser = new XMLParser();
		Element item = parser.getDomElement("<item><title>T</title><description><![CDATA[a <b> & c]]></description></item>")
				.getDocumentElement();
		assertEquals("a <b> & c", parser.getValue(item, "description"));
		// There is no author element, so "" comes back rather than null.
		assertEquals("", parser.getValue(item, "author"));
	}

	@Test
	public void aFeedThatCantBeParsedGivesNull() {
		assertNull(new XMLParser().getDomElement("pas du xml <"));
	}
}
