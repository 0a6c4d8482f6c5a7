package com.caldania.aouaga.com.fragment.adapter;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Downloads a feed, parses it into a DOM, reads the text of its elements, and keeps a copy of it
 * in the app's cache dir for reading offline.
 */
public class XMLParser {

    /**
     * Returns the body of an HTTP GET on url, or null when the download fails.
     */
    public String getXmlFromUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            return read(conn.getInputStream());
        } catch (Exception e) {
            Log.e("XMLParser", "download failed: " + url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns the parsed document, or null when xml can't be parsed.
     */
    public Document getDomElement(String xml) {
        try {
            InputSource is = new InputSource(new StringReader(xml));
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
        } catch (Exception e) {
            Log.e("XMLParser", "parse failed: " + e);
            return null;
        }
    }

    /**
     * Returns the text (CDATA included) of the first child element of item named str, or ""
     * when there is none.
     */
    public String getValue(Element item, String str) {
        for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && str.equals(n.getNodeName())) {
                return n.getTextContent();
            }
        }
        return "";
    }

    /**
     * Writes xml to the file fileName in the app's cache dir. Nothing is written when xml is null.
     */
    public void loadXMLinLocal(String fileName, Context context, String xml) {
        if (xml == null) {
            return;
        }
        try {
            OutputStream out = new FileOutputStream(new File(context.getCacheDir(), fileName));
            try {
                out.write(xml.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("XMLParser", "cache write failed: " + fileName + " " + e);
        }
    }

    /**
     * Reads back the file at path, or returns null when it can't be read.
     */
    public String getXML(String path) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            Log.e("XMLParser", "cache read failed: " + path + " " + e);
            return null;
        }
    }

    private String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
