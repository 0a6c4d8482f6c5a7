package com.caldania.aouaga.com.fragment;

import com.caldania.aouaga.com.fragment.adapter.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FlashInfo {

    // XML node keys
    static final String KEY_ITEM = "item"; // parent node
    static final String KEY_TITLE = "title";
    static final String URLFLASHINFO = "http://news.example/apps/iphone/flashinfos.xml";


    /**
     * Shared by all calls and never cleared, so each call appends to the titles already held.
     */
    static final ArrayList<String> listFlash = new ArrayList<String>();


    public static ArrayList<String> GetListeFlashInfo() {
        try {
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URLFLASHINFO); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            NodeList nl = doc.getElementsByTagName(KEY_ITEM);

            for (int i = 0; i < nl.getLength(); i++) {

                Element e = (Element) nl.item(i);

                listFlash.add(parser.getValue(e, KEY_TITLE));

                int numCaractH = parser.getValue(e, KEY_TITLE).length();

            }

        } catch (Exception e) {
            // Any failure is printed, and whatever the list already holds is returned, which may
            // be nothing.
            System.out.println("XML Pasing Excpetion = " + e);
        }
        // Always returns the same list object, so callers keep a live reference to it.
        return listFlash;
    }
}
