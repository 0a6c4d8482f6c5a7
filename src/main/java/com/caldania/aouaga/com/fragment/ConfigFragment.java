/*
 * Builds lists of string maps from XML feeds for the app's list and grid screens, and tells
 * whether the screen is large. Each remplir method, and GetUrlVideo, first gives songsList a new
 * list, then obtains the feed through LocalLoadGetXML or LocalLoadGetURL. Online, these download
 * the feed and save a copy under the cache directory; offline, they read that saved copy. Each
 * item or entry element becomes one HashMap keyed by the KEY constants. Errors are caught and the
 * list built so far is returned, except in remplirListViewPharmacie, which catches only checked
 * exceptions. The constructor stores the Context in a static field that every method, including
 * the static isTablet, depends on.
 */
package com.caldania.aouaga.com.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.caldania.aouaga.com.fragment.adapter.XMLParser;
import com.caldania.aouaga.com.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@SuppressLint("ValidFragment")
public class ConfigFragment{
	/**
	 * Static and overwritten by every constructor call, so all instances share the most recent
	 * context; isTablet and both loaders fail with a NullPointerException if no instance has been
	 * constructed.
	 */
	private static Context _context;
	ArrayList result = new ArrayList();
	
	final ArrayList<String> mImages = new ArrayList<String>();
	/**
	 * Reassigned rather than cleared at the start of each method, so a list returned by an earlier
	 * call is not changed by a later one.
	 */
	ArrayList<HashMap<String,String>>songsList = new ArrayList<HashMap<String,String>>();
	
	public static final String KEY_ITEM = "item";
	/**
	 * Name of the element used by the video feed, which is parsed instead of the "item" elements.
	 */
	public static final String KEY_ITEMV = "entry";
	
	public static final String KEY_TITLE = "title";
	public static final String KEY_DESC = "description";
	public static final String KEY_PUBDATE = "pubDate";
	public static final String KEY_PHOTO = "photo";
	public static final String KEY_DATE = "DeathDate";
	
	
	public static final String KEY_PHOTOS = "image";
	public static final String KEY_MEDIA = "media:group";
	public static final String KEY_CAT = "category";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_HEIGHT = "height";
	public static final String KEY_FORMAT = "type";
	public static final String KEY_THUMB = "media:thumbnail";
	public static final String KEY_CONTENT = "media:content";
	public static final String KEY_PUBDATEV = "published";
	public static final String KEY_PHOTOG = "photoGrande";
	public static final String KEY_TEL = "tel1";
	public static final String KEY_ID = "id";
	public static final String KEY_URL = "url";
	public static final String KEY_LINK = "link";
	public static final String KEY_PROFESSION = "profession";
	public static final String KEY_CEREMONIE = "Ceremonie";
	public static final String KEY_COMUUNIQUE = "Communique";
	public static final String KEY_REMIRCIEMENT = "Remerciement";
	public static final String KEY_MEMO = "Memoriam";
	public static final String KEY_DATEP = "Date";
	public static final String KEY_TITROLOGIE = "unephoto";
	public static final String KEY_CARICATURE = "caricature";
	public static final String KEY_URLIMAGE = "url";
	public static final String KEY_AUTHOR = "author";
	public static final String KEY_Lat = "GoogleLat";
	public static final String KEY_Lng = "GoogleLng";
	
	static final String POS = "pos";
	public String TitreSlct;
	@SuppressLint("ValidFragment")
	public ConfigFragment(Context context){
		_context=context;
	}
	/**
	 * Builds one map per item with title, description, author, pubDate, photo and link. Any
	 * exception ends the loop silently and returns the items gathered up to that point, which is
	 * an empty list if the fetch or parse fails.
	 */
	public ArrayList<HashMap<String, String>> remplirListView(String URL, String urlLocal) {
		 try{
		    	
		        songsList = new ArrayList<HashMap<String,String>>();
		        
		        XMLParser parser = new XMLParser();
		        String xml = LocalLoadGetXML(URL,urlLocal) ; // getting XML
		        Document doc = parser.getDomElement(xml); // getting DOM element
		        NodeList nl = doc.getElementsByTagName(KEY_ITEM);
		       
	            // looping through all item nodes <item>
	            for (int i = 0; i < nl.getLength(); i++) {
	                HashMap<String, String> map = new HashMap<String, String>();
	                Element e = (Element) nl.item(i);
	                // adding each child node to HashMap key => value
	                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
	                map.put(KEY_DESC, parser.getValue(e, KEY_DESC));
	                map.put(KEY_AUTHOR, parser.getValue(e, KEY_AUTHOR));
	                map.put(KEY_PUBDATE, parser.getValue(e, KEY_PUBDATE));
	                String sPhoto = parser.getValue(e, KEY_PHOTO);
	            	// Spaces become %20 so the photo URL can be requested, e.g. "a b.png" becomes
	            	// "a%20b.png".
	            	sPhoto=sPhoto.replaceAll(" ", "%20");
	            	map.put(KEY_PHOTO, sPhoto);
	                map.put(KEY_LINK, parser.getValue(e, KEY_LINK));
	                songsList.add(map);
	            }
	            

			} catch(Exception e){

			}
		 return songsList;
	}
	
	/**
	 * Same flow as remplirListView, but reads the large photo, DeathDate, profession, Ceremonie,
	 * Communique and Memoriam fields. The photo is stored under KEY_PHOTOG, so callers must read
	 * that key.
	 */
	public ArrayList<HashMap<String, String>> remplirListViewNicro(String URL, String urlLocal) {
	 try{
	    	
	        songsList = new ArrayList<HashMap<String,String>>();
	        
	        XMLParser parser = new XMLParser();
	        String xml = LocalLoadGetXML(URL, urlLocal) ; // getting XML
	        Document doc = parser.getDomElement(xml); // getting DOM element
	        NodeList nl = doc.getElementsByTagName(KEY_ITEM);
	       
            // looping through all item nodes <item>
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_DESC, parser.getValue(e, KEY_DESC));
                String sPhoto = parser.getValue(e, KEY_PHOTOG);
            	sPhoto=sPhoto.replaceAll(" ", "%20");
            	map.put(KEY_PHOTOG, sPhoto);
                map.put(KEY_DATE, parser.getValue(e, KEY_DATE));
                map.put(KEY_PROFESSION, parser.getValue(e, KEY_PROFESSION));
                map.put(KEY_CEREMONIE, parser.getValue(e, KEY_CEREMONIE));
                map.put(KEY_COMUUNIQUE, parser.getValue(e, KEY_COMUUNIQUE));
                map.put(KEY_MEMO, parser.getValue(e, KEY_MEMO));
                map.put(KEY_DESC, parser.getValue(e, KEY_DESC));
                songsList.add(map);
            }
		} catch(Exception e){
    	
		}
	 return songsList;
	}
	

	
	/**
	 * Parses the entry feed with a DOM builder, reading straight from the stream of the URL
	 * returned by LocalLoadGetURL. Each map gets the title, the first 10 characters of published,
	 * and the URL of the 360 px thumbnail.
	 */
	public ArrayList<HashMap<String, String>> remplirListViewVideo(String URL1, String urlLocal) {

		try {
			
	        songsList = new ArrayList<HashMap<String,String>>();
	        
			//get the URL of the feed, remote or cached
		
			URL url=LocalLoadGetURL(URL1,  urlLocal);
			//Get a factory
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			//To get a Document object
			DocumentBuilder db = dbf.newDocumentBuilder();

			//Lets parse the provided URL...
			//we got a document
			Document doc = db.parse(new InputSource(url.openStream()));

			//xml specific
			doc.getDocumentElement().normalize();
			
			//get a list of nodes to process, in our case entry nodes
			NodeList nodeList = doc.getElementsByTagName(KEY_ITEMV);

			//iterate over all entry nodes
			for (int i = 0; i < nodeList.getLength(); i++) 
			{
				HashMap<String, String> map = new HashMap<String, String>();

				//each node
				Node node = nodeList.item(i);
				
				//cast current node to the Element 
				Element fstElmnt=(Element) node;
				
				//each Movie post has a title
				NodeList nameList = fstElmnt.getElementsByTagName(KEY_TITLE);
				// An entry with no title, or with an empty one, throws here. The outer catch then
				// ends the whole loop, so that entry and every later one are dropped.
				Element nameElement = (Element) nameList.item(0);
				nameList = nameElement.getChildNodes();
				map.put(KEY_TITLE, nameList.item(0).getNodeValue());

				NodeList pubdateList = fstElmnt.getElementsByTagName(KEY_PUBDATEV);
				Element pubdateElement = (Element) pubdateList.item(0);
				pubdateList = pubdateElement.getChildNodes();
				String pub= pubdateList.item(0).getNodeValue();
				// Keeps the yyyy-MM-dd part of an ISO-8601 timestamp; a value shorter than 10
				// characters throws, which also ends the loop at that entry.
				map.put(KEY_PUBDATEV,pub.substring(0, 10));

				NodeList thumbList = fstElmnt.getElementsByTagName(KEY_THUMB);
				// only the 360 px thumbnail is kept, wherever it is among the thumbnails
				for (int t = 0; t < thumbList.getLength(); t++) {
					Element thumbElement = (Element) thumbList.item(t);
					String hgt=thumbElement.getAttribute(KEY_HEIGHT);
					// If several thumbnails are 360 high, the last one's URL wins; if none is, the
					// map has no KEY_URL entry.
					if(hgt.equals("360"))
					map.put(KEY_URL,thumbElement.getAttribute(KEY_URL));
				}
			
				songsList.add(map);
			}

			
		
		} catch(Exception e){
	    	
			}
		return songsList;
	}
	
	/**
	 * Scans every entry and returns the text of the id element of the entry whose title equals
	 * title exactly. The loop does not stop at a match, so the last match wins. The result is null
	 * when nothing matches or when any exception occurs, and the exception is logged.
	 */
	public String GetUrlVideo(String title,String URL1, String urlLocal) {

		
		String UrlVideo = null;
	
		try {

	        songsList = new ArrayList<HashMap<String,String>>();
	       

			// When online, the feed is first downloaded to refresh the cache and then read again
			// from the remote URL below.
			URL url=LocalLoadGetURL(URL1,  urlLocal);

			//Get a factory
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			
			//To get a Document object
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(url.openStream()));
			doc.getDocumentElement().normalize();

			//get a list of nodes to process, in our case entry nodes
			NodeList nodeList = doc.getElementsByTagName(KEY_ITEMV);
			//get number of entries
			Log.e("lenght", String.valueOf(nodeList.getLength()));

			//iterate over all entry nodes
			for (int i = 0; i < nodeList.getLength(); i++) 
			{
			
				//each node
				Node node = nodeList.item(i);
				Element fstElmnt=(Element) node;
				//each Movie post has a title
				NodeList nameList = fstElmnt.getElementsByTagName(KEY_TITLE);
				Element nameElement = (Element) nameList.item(0);
				nameList = nameElement.getChildNodes();
				if(title.equals(nameList.item(0).getNodeValue())){
				NodeList mdList = fstElmnt.getElementsByTagName(KEY_ID);
				Element mdElement = (Element) mdList.item(0);
				mdList = mdElement.getChildNodes();
				UrlVideo=mdList.item(0).getNodeValue();
				}
				
			}
			} catch (Exception e) {

				Log.e("ERR",e.toString());
			}
	
		  Log.d("DATA", "Video URL " + UrlVideo);
			return UrlVideo;	 
	}
	
	/**
	 * Keeps one map per category, holding that category and the Date of the first item found in
	 * it, then sorts the maps by category. For example, items in categories B, A, B give [A, B],
	 * and B keeps the date of its first item. Only the listed checked exceptions are caught;
	 * runtime exceptions leave the method.
	 */
	public ArrayList<HashMap<String, String>> remplirListViewPharmacie(String URL1, String urlLocal) {

		try {
			
	        songsList = new ArrayList<HashMap<String,String>>();
	        XMLParser parser = new XMLParser();
	        
			//get the URL of the feed, remote or cached
		
			URL url=LocalLoadGetURL(URL1,  urlLocal);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			
			//To get a Document object
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(url.openStream()));
			doc.getDocumentElement().normalize();
			
			//get a list of nodes to process, in our case item nodes
			NodeList nodeList = doc.getElementsByTagName(KEY_ITEM);
			
			//iterate over all item nodes

			for (int i = 0; i < nodeList.getLength(); i++) 
			{
				boolean ok=false;

				HashMap<String, String> map = new HashMap<String, String>();
				//each node
				Node node = nodeList.item(i);
				
				//cast current node to the Element 
				Element fstElmnt=(Element) node;
				
				// a missing or empty element reads as "", as in the other lists
				String d=  parser.getValue(fstElmnt, KEY_DATEP);

				
				String c=parser.getValue(fstElmnt, KEY_CAT);
				
				// keep only the first item of each category
				for(int h=0; h<songsList.size();h++){
				if(c.equals(songsList.get(h).get(KEY_CAT)))
					ok=true;
				}
				
				if(ok==false){
				map.put(KEY_CAT,c);
				map.put(KEY_DATE, d);
				songsList.add(map);
				}
			}
		} catch(MalformedURLException e){
			    	
				e.printStackTrace();
					}
		
				catch (ParserConfigurationException e) {
				
				
			}

			catch (SAXException e) {
			
				e.printStackTrace();
				}

			catch (IOException e) {
				
				e.printStackTrace();
				}
				
		// Runs after the try block, so even a partly filled list is sorted. String.compareTo
		// orders case-sensitively, with uppercase letters before lowercase ones.
		Collections.sort(songsList, new Comparator<HashMap<String, String>>() {
			 
			 
	         @Override
	         public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
				return lhs.get(KEY_CAT).compareTo(rhs.get(KEY_CAT));
			}
	     });

		

		return songsList;
	}
	
	/**
	 * Keeps only items whose category text equals ville exactly, including case, and stores
	 * several fields for each. The phone number is prefixed with "Tel : "; if ville is null the
	 * exception is caught and an empty list is returned.
	 */
	public ArrayList<HashMap<String, String>> remplirListViewPharmacieCommun(String URL, String ville, String urlLocal) {
		 try{
		    	
		        songsList = new ArrayList<HashMap<String,String>>();
		        
		        XMLParser parser = new XMLParser();
		        String xml = LocalLoadGetXML(URL, urlLocal) ; // getting XML
		        Document doc = parser.getDomElement(xml); // getting DOM element
		        NodeList nl = doc.getElementsByTagName(KEY_ITEM);

	            // looping through all item nodes <item>
	            for (int i = 0; i < nl.getLength(); i++) {
	            HashMap<String, String> map = new HashMap<String, String>();
	                Element e = (Element) nl.item(i);
	                if(ville.equals(parser.getValue(e, KEY_CAT))){
	                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
	                String sPhoto = parser.getValue(e, KEY_PHOTO);
	            	sPhoto=sPhoto.replaceAll(" ", "%20");
	            	map.put(KEY_PHOTO, sPhoto);
	                map.put(KEY_AUTHOR, parser.getValue(e, KEY_AUTHOR));
	                map.put(KEY_TEL, "Tel : "+parser.getValue(e, KEY_TEL));
	                map.put(KEY_DESC, parser.getValue(e, KEY_DESC));
	                map.put(KEY_CAT, parser.getValue(e, KEY_CAT));
	                map.put(KEY_Lng, parser.getValue(e, KEY_Lng));
	                map.put(KEY_Lat, parser.getValue(e, KEY_Lat));
	                songsList.add(map);
	                }
	            }
	            

			} catch(Exception e){

			}
		 return songsList;
	}
	
	
	/**
	 * pImage chooses which element to read: 0 reads image, 1 reads caricature and 2 reads
	 * unephoto. The value is stored under that same tag name, so callers must read the matching
	 * key. Any other pImage value still adds one empty map per item.
	 */
	public ArrayList<HashMap<String, String>> remplirGridImage(String URL, int pImage, String urlLocal) {
		 try{
		    	
		        songsList = new ArrayList<HashMap<String,String>>();
		        
		        XMLParser parser = new XMLParser();
		        String xml = LocalLoadGetXML(URL, urlLocal) ; // getting XML
		        Document doc = parser.getDomElement(xml); // getting DOM element
		        NodeList nl = doc.getElementsByTagName(KEY_ITEM);
		       
	            // looping through all item nodes <item>
	            for (int i = 0; i < nl.getLength(); i++) {
	                HashMap<String, String> map = new HashMap<String, String>();
	                Element e = (Element) nl.item(i);
	                // adding the image child node to HashMap key => value
	                String sPhoto ;
	                
	                if(pImage == 0){
	                	sPhoto = parser.getValue(e, KEY_PHOTOS);
	                	sPhoto=sPhoto.replaceAll(" ", "%20");
	                	map.put(KEY_PHOTOS, sPhoto);	
		                }
	                else if(pImage == 1)
	                	{
		                	sPhoto = parser.getValue(e, KEY_CARICATURE);
		                	sPhoto=sPhoto.replaceAll(" ", "%20");
		                	map.put(KEY_CARICATURE, sPhoto);	
			                }
	                else if(pImage == 2)
	                	{
	                	sPhoto = parser.getValue(e, KEY_TITROLOGIE);
	                	sPhoto=sPhoto.replaceAll(" ", "%20");
	                	map.put(KEY_TITROLOGIE, sPhoto);	
		                }
	                
	                
	                songsList.add(map);
	            }
	            

			} catch(Exception e){

			}
		 return songsList;
	}
	
	
	public static boolean isTablet(){
		 // Masks out the size bits of screenLayout; both LARGE and XLARGE count as a tablet.
		 boolean xlarge = ((_context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		 boolean large = ((_context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		 return (xlarge || large);
	}

	
	/**
	 * Online, it downloads the feed and passes it to loadXMLinLocal under the name urlLocal.
	 * Offline, it reads the file at cacheDir/urlLocal, logs any failure and returns null.
	 */
	String LocalLoadGetXML(String URL, String urlLocal){
		File cDir = _context.getCacheDir();
		File tempFile = new File( cDir.getPath() + "/" +urlLocal );
		Boolean connected = NetworkUtil.getConnectivityStatus(_context);
		String xml = null;
		XMLParser parser= new XMLParser();
		if (connected){
			xml = parser.getXmlFromUrl(URL); // getting XML
			parser.loadXMLinLocal(urlLocal , _context, xml);
		}else{
			try {
				xml = parser.getXML(tempFile.getPath());
			}catch (Exception e){
				Log.e("Error e", e.toString());
			}
			
			}
		return xml;
	}
	
	URL LocalLoadGetURL(String URL1, String urlLocal){
		File cDir = _context.getCacheDir();
		File tempFile = new File( cDir.getPath() + "/" + urlLocal);
		Boolean connected = NetworkUtil.getConnectivityStatus(_context);
		URL url = null;
		XMLParser parser= new XMLParser();
		if (connected){
			 String xml = parser.getXmlFromUrl(URL1); // getting XML
			parser.loadXMLinLocal(urlLocal, _context ,xml);
			try {
				url = new URL(URL1);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}else{
			try {
				url = new URL("file://" + tempFile.getPath());
			}catch (Exception e){
				Log.e("Error e", e.toString());
			}
			
			}
		return url;
	}
}
