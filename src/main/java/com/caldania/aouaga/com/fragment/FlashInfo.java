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
     * The titles of the last download that succeeded.
     */
    static ArrayList<String> listFlash = new ArrayList<String>();


    public static ArrayList<String> GetListeFlashInfo() {
        try {
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URLFLASHINFO); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            NodeList nl = doc.getElementsByTagName(KEY_ITEM);
            ArrayList<String> titles = new ArrayList<String>();

            for (int i = 0; i < nl.getLength(); i++) {

                Element e = (Element) nl.item(i);

                titles.add(parser.getValue(e, KEY_TITLE));

            }
            listFlash = titles;

        } catch (Exception e) {
            // Any failure is printed, and the titles of the last download that succeeded are
            // returned, which may be none.
            System.out.println("XML Pasing Excpetion = " + e);
        }
        // Each download that succeeds gives a new list, so a list already handed out never changes.
        return listFlash;
    }
}
