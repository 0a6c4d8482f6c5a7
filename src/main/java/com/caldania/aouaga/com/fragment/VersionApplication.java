package com.caldania.aouaga.com.fragment;

import android.os.AsyncTask;

import com.caldania.aouaga.com.fragment.adapter.XMLParser;

import org.w3c.dom.Document;

/**
 * Reads the version of the app published on the news server, e.g.
 * &lt;application&gt;&lt;version&gt;1.0&lt;/version&gt;&lt;/application&gt;. The result is "0"
 * when it can't be read, so no update is offered.
 */
public class VersionApplication extends AsyncTask<String, Void, String> {

    static final String URL = "http://news.example/apps/iphone/version.xml";
    static final String KEY_VERSION = "version";

    @Override
    protected String doInBackground(String... params) {
        XMLParser parser = new XMLParser();
        Document doc = parser.getDomElement(parser.getXmlFromUrl(URL));
        if (doc == null) {
            return "0";
        }
        String version = parser.getValue(doc.getDocumentElement(), KEY_VERSION).trim();
        // MainActivity drops the dots and reads the rest as one number
        return version.matches("[0-9]+(\\.[0-9]+)*") ? version : "0";
    }
}
