/*
 * Shows the titrologie pictures as swipeable pages. Online, onCreate first stores a new Handler in
 * the static field handler, then starts MyThread and shows the progress dialog. MyThread downloads
 * the feed and posts it as the "xml" string of a Message. On the main thread the handler closes
 * the dialog, collects each item's photo address into mImages and binds an ImagePagerAdapter at
 * pos. Offline, only an alert is shown and no download starts.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.caldania.aouaga.com.R;
import com.caldania.aouaga.com.fragment.adapter.XMLParser;
import com.caldania.aouaga.com.image.ImageLoader;
import com.caldania.aouaga.com.push.AlertDialogManager;
import com.caldania.aouaga.com.util.NetworkUtil;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Downloads the titrologie feed at URL (the one GridTitrologieFragment shows) on a worker thread
 * and shows each "unephoto" picture in a ViewPager. It starts at the index passed as "pos".
 */
public class TitrologieFragment extends Activity {
    static final ArrayList<String> mImages = new ArrayList<String>();
    ProgressDialog progressDialog;
    // XML node keys
    static final String URL = GridTitrologieFragment.URL;
    static final String KEY_ITEM = "item"; // parent node
    static final String KEY_TITLE = "title";
    static final String KEY_PHOTO = "unephoto";

    /**
     * Static so that the static MyThread can reach it; each onCreate replaces it before starting
     * its thread.
     */
    private static Handler handler;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photonews);
        ConfigFragment cf = new ConfigFragment(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Defaults to page 0 when the caller passes no "pos".
        final int pos = getIntent().getIntExtra("pos", 0);
        ImageButton imBretour = (ImageButton) findViewById(R.id.btnRetour);
        imBretour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TitrologieFragment.this.finish();
            }
        });

        AlertDialogManager alert = new AlertDialogManager();

        // On this branch the pager gets no adapter and the progress dialog is never shown.
        if (!NetworkUtil.getConnectivityStatus(this)) {
            alert.showAlertDialog(this,
                    getResources().getString(R.string.internet_connection_error), getResources()
                            .getString(R.string.check_internet), false);
        }

        else {

            final XMLParser parser = new XMLParser();
            // A no-argument Handler binds to the looper of the creating thread, here the main
            // thread, so handleMessage may touch views.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    progressDialog.dismiss();
                    String xml = msg.getData().getString("xml");
                    // getting DOM element
                    Document doc = parser.getDomElement(xml);
                    NodeList nl = doc.getElementsByTagName(KEY_ITEM);

                    // the list is static: drop images from an earlier visit
                    mImages.clear();
                    for (int i = 0; i < nl.getLength(); i++) {

                        Element e = (Element) nl.item(i);
                        // Spaces are escaped so the address loads, for example "a b.jpg" becomes
                        // "a%20b.jpg". An item without the photo element adds "".
                        String sPhoto = parser.getValue(e, KEY_PHOTO).replaceAll(" ", "%20");
                        mImages.add(sPhoto);

                    }

                    ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
                    ImagePagerAdapter adapter = new ImagePagerAdapter();
                    adapter.setlImages(mImages);
                    viewPager.setAdapter(adapter);
                    // ViewPager clamps pos into the range of the adapter's pages.
                    viewPager.setCurrentItem(pos);
                }
            };
            // Started only now: MyThread posts to the static handler, which must be this one.
            MyThread thread = new MyThread(parser);
            thread.start();
            // Dismissed by the handler when the downloaded feed arrives.
            progressDialog.show();
        }
    }

    /**
     * Holds no activity reference; its only way back to the UI is the static handler.
     */
    public static class MyThread extends Thread {
        XMLParser parser;

        public MyThread(XMLParser parser) {
            this.parser = parser;
        }

        public void run() {

            // Getting XML from URL

            String xml = parser.getXmlFromUrl(URL);
            // The feed travels as a Bundle string under "xml", the key that handleMessage reads.
            Bundle bundle = new Bundle();
            bundle.putString("xml", xml);
            Message msg = new Message();
            msg.setData(bundle);
            if (msg != null) {
                handler.sendMessage(msg);
            }

        }
    }

    /**
     * Builds one ImageView per page on demand and removes it again in destroyItem.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<String> lImages = new ArrayList<String>();
        Context cnt = TitrologieFragment.this;
        public ImageLoader imageLoader = new ImageLoader(cnt.getApplicationContext());

        @Override
        public int getCount() {
            return getlImages().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its view, since instantiateItem returns the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = TitrologieFragment.this;
            ImageView imageView = new ImageView(TitrologieFragment.this);
            int padding = context.getResources().getDimensionPixelSize(
                    R.dimen.padding_medium);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // These limits take effect only because adjustViewBounds is set to true below.
            imageView.setMaxWidth(300);
            imageView.setMaxHeight(300);
            imageView.setAdjustViewBounds(true);

            // Loads the picture at this page's address into the new view.
            imageLoader
                    .DisplayImage(getlImages().get(position), imageView, 1);
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public ArrayList<String> getlImages() {
            return lImages;
        }

        /**
         * Keeps the caller's list itself rather than a copy, so getCount follows later changes to
         * mImages.
         */
        public void setlImages(ArrayList<String> lImages) {
            this.lImages = lImages;
        }
    }
}
