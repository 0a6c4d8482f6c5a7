/*
 * Shows a swipeable pager of caricature images that are read from a remote XML feed. When the
 * device is online, onCreate creates a Handler on the main thread and starts MyThread, which
 * downloads the feed and sends it back as a Message. handleMessage parses each item, collects the
 * image URLs into the static mImages list and attaches an ImagePagerAdapter to the ViewPager,
 * opening at the page given by the "pos" intent extra. ImagePagerAdapter builds one ImageView per
 * page and hands the loading of each URL to ImageLoader.
 */
package com.caldania.aouaga.com.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.XMLParser;
import com.caldania.aouaga.com.image.ImageLoader;
import com.caldania.aouaga.com.push.AlertDialogManager;
import com.caldania.aouaga.com.util.NetworkUtil;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**Show all caricatures with slide show*/
public class CaricatureFragment extends Activity {
	
	static final String URL
    = "http://news.example/apps/iphone/caricatures.xml";
    static final String KEY_ITEM = "item";
    static final String KEY_PHOTO = "caricature";
    static final String KEY_TITLE = "title";
    /**
     * Static, so one list is shared by every instance of this activity and outlives it. The
     * adapter receives this same list object, so the pager sees whatever the handler last put in
     * it.
     */
    static final ArrayList<String> mImages = new ArrayList<String>();
    ListView list;
    ProgressDialog progressDialog;
    /**
     * Static so that the static nested MyThread can post to it without a reference to the
     * activity. Each online onCreate replaces it, so a running thread delivers to the most
     * recently created handler.
     */
    private static Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("TEST", "Caricature... create");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photonews);
        
        progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));
		// Index of the page to open first, defaulting to 0; it is applied only after the feed has
		// been parsed and an adapter is attached.
		int pos=getIntent().getIntExtra("pos", 0);
		
		ImageButton imBretour=(ImageButton)findViewById(R.id.btnRetour);
		imBretour.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		AlertDialogManager alert= new AlertDialogManager();
		// When offline only the alert is shown: no thread is started and no progress dialog
		// appears, so the pager stays without an adapter.
		if(!NetworkUtil.getConnectivityStatus(this))
			alert.showAlertDialog(CaricatureFragment.this, getResources().getString(R.string.internet_connection_error), 
					 getResources().getString(R.string.check_internet), false);
		else{
		
	    XMLParser parser = new XMLParser();
		/**Use a background thread to get content from server*/
		handler = new Handler() {

		       /*
		        * handleMessage() defines the operations to perform when
		        * the Handler receives a new Message to process.
		        */
		       @Override
		       public void handleMessage(Message msg) {

		    	   // Runs on the thread that created the handler, which is the main thread here
		    	   // because the no-argument Handler constructor binds to the current thread's
		    	   // Looper. That is why views can be touched below. The dialog is dismissed
		    	   // before parsing starts.
		    	   progressDialog.dismiss();
			    	Bundle resData=msg.getData();
			    	String xml =resData.getString("xml");
			    	
			        Document doc = parser.getDomElement(xml); // getting DOM element
			        NodeList nl = doc.getElementsByTagName(KEY_ITEM);
			       
		            // the list is static: drop images from an earlier visit
		            mImages.clear();
		            // looping through all item nodes <item>
		            for (int i = 0; i < nl.getLength(); i++) {
		                Element e = (Element) nl.item(i);
		                // adding each image URL to the list
		                String sPhoto = parser.getValue(e, KEY_PHOTO);
		            	// Only spaces are percent-encoded so the URL can be requested, e.g. "my
		            	// pic.jpg" becomes "my%20pic.jpg"; other characters pass through
		            	// unchanged.
		            	sPhoto=sPhoto.replaceAll(" ", "%20");
		            	mImages.add(sPhoto);
		            	
		                // This block is inside the item loop, so after each URL is added a fresh
		                // adapter is attached and the page is reset to pos. The page count grows
		                // by one on each pass.
		                ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		                ImagePagerAdapter adapter = new ImagePagerAdapter();
		                adapter.setlImages(mImages);
		                viewPager.setAdapter(adapter);
		                viewPager.setCurrentItem(pos);

		            }
		            
		       }

		};
		// started once its handler exists: the thread posts to it
		final MyThread thread=new MyThread(parser);
		thread.start();
		progressDialog.show();
	}
    }

    /******************************class adapter******************************************/
    private class ImagePagerAdapter extends PagerAdapter {
    	/**
    	 * Starts empty, so getCount is 0 until setlImages supplies a list.
    	 */
    	private ArrayList<String> lImages=new ArrayList<String>();
    	Context cnt=CaricatureFragment.this;
	   	 /**
	   	  * Uses the application context, so the loader does not hold on to this activity.
	   	  */
	   	 public ImageLoader imageLoader = new ImageLoader(cnt.getApplicationContext()); // Initialize ImageLoader
		
        @Override
        public int getCount() {
            return getlImages().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a plain identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	final Context context=CaricatureFragment.this;
            final ImageView imageView = new ImageView(CaricatureFragment.this);
            int padding = context.getResources().getDimensionPixelSize(
                    R.dimen.padding_medium);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Set image to ImageView
           
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
			        android.view.ViewGroup.LayoutParams.FILL_PARENT,
			        android.view.ViewGroup.LayoutParams.FILL_PARENT));
           
            // The 300 px caps only take effect because setAdjustViewBounds(true) is also called.
            imageView.setMaxWidth(300);
            imageView.setMaxHeight(300);
            imageView.setAdjustViewBounds(true);
            // The URL at this position is passed to ImageLoader, which fills the view itself; the
            // third argument is passed through as given.
            imageLoader.DisplayImage(getlImages().get(position), imageView,1);
            
            container.addView(imageView, 0);
            // The returned view is the key object that ViewPager later passes to isViewFromObject
            // and destroyItem.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when ViewPager no longer needs it, which keeps only nearby
            // pages attached.
            container.removeView((View) object);
        }

		/**
		 * Returns the list object itself rather than a copy, so changes made by the caller show in
		 * getCount and in new pages.
		 */
		public ArrayList<String> getlImages() {
			return lImages;
		}

		public void setlImages(ArrayList<String> lImages) {
			this.lImages = lImages;
		}
        
    }
    /*******************************end class adapter*****************************************/

	/**
      * 
      * class to get content returned by server
      */
	public static class MyThread extends Thread {
		XMLParser parser;
		public MyThread(XMLParser parse){
			parser=parse;
		}
		/**
		 * Runs off the main thread so the network read does not block the UI. The downloaded text
		 * is put under the "xml" key, which is the key handleMessage reads, and the message goes
		 * to the static handler.
		 */
		@Override
		public
	
			void run() {
			String xml=parser.getXmlFromUrl(URL);
			Bundle bundle=new Bundle();
			bundle.putString("xml",xml);
			Message msg=new Message();
			msg.setData(bundle);
			if(msg != null)
				handler.sendMessage(msg);
		}
	}
}
