/*
 * Supplies the section pages of a tabbed pager. Each position from 0 to 13 maps to a newly built
 * fragment and to one label from title, which the pager indicator reads through getPageTitle. The
 * page count starts at the full 14 and can be lowered through setCount, which triggers a refresh.
 * Because getItemPosition reports every page as changed, that refresh makes the pager drop its
 * pages and ask for them again. A separate load flag is kept for callers, and nothing in the class
 * acts on its value.
 */
package com.caldania.aouaga.com.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;

import com.viewpagerindicator.IconPagerAdapter;
import com.caldania.aouaga.com.fragment.AlauneFragment;
import com.caldania.aouaga.com.fragment.ArtCultureFragment;
import com.caldania.aouaga.com.fragment.DepecheFragment;
import com.caldania.aouaga.com.fragment.EconomieFragment;
import com.caldania.aouaga.com.fragment.GridCaricatureFragment;
import com.caldania.aouaga.com.fragment.GridPhotosFragment;
import com.caldania.aouaga.com.fragment.GridTitrologieFragment;
import com.caldania.aouaga.com.fragment.NicrologieFragment;
import com.caldania.aouaga.com.fragment.PharmacieFragment;
import com.caldania.aouaga.com.fragment.PolitiqueFragment;
import com.caldania.aouaga.com.fragment.RegionFragment;
import com.caldania.aouaga.com.fragment.SocieteFragment;
import com.caldania.aouaga.com.fragment.SportFragment;
import com.caldania.aouaga.com.fragment.VideoFragment;

public class FragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	
    /**
     * Tab labels indexed by page position. Their order must match the switch in getItem, and the
     * length (14) sets the initial page count.
     */
    protected static final String[] title ={"A la une", "D\u00e9p\u00eaches", "Sport", "Economie","R\u00e9gion", "Politique", "Soci\u00e9t\u00e9", "Art & Culture", "Photos", "Caricature","Titrlogie", "Videos", "Pharmacies", "N\u00e9crologie"};
    
    /**
     * Number of pages shown. It starts at 14, and afterwards changes only to values from 1 to 13
     * accepted by setCount.
     */
    private int mCount = title.length;
    /**
     * Plain int read and written through the getter and setter; no logic in this class depends on
     * it.
     */
    private int mLoadFlag = 0;
    
    /**
     * Holds the activity passed to the constructor.
     */
    Context cnt;
 
    public FragmentAdapter(FragmentManager fm, Activity act) {
        super(fm);
        cnt=act;
    }
 
    /**
     * Creates a new fragment on each call; FragmentPagerAdapter calls this only when no fragment
     * is already attached for that position. Example: position 8 gives GridPhotosFragment, whose
     * tab label is title[8], "Photos".
     */
    @Override
    public Fragment getItem(int position) {
    	
    	// Fallback returned by the default branch for any position outside 0 to 13.
    	Fragment fragment = new AlauneFragment();

		switch (position){
	
			case 0:
				fragment = new AlauneFragment();
	       		return fragment; 
			case 1:
	           	fragment = new DepecheFragment(); 
	           	return fragment;
			case 2:
	     		fragment = new SportFragment();
	  		    return fragment;
		    case 3:
		    	fragment = new EconomieFragment();
		    	return fragment;
			case 4:
	            fragment = new RegionFragment();
	            return fragment;
	    	case 5:
	    		fragment = new PolitiqueFragment();
	    		return fragment;
	    	case 6:
	    		fragment = new SocieteFragment();
	    		return fragment;
	    	case 7:
	    		fragment = new ArtCultureFragment();
	    		return fragment;
	    	case 8:
	    		fragment = new GridPhotosFragment();
	    		return fragment;
	    	case 9:
	    		fragment = new GridCaricatureFragment();
	    		return fragment;
	    	case 10:
	    		fragment = new GridTitrologieFragment();
	    		return fragment;
	    	case 11:
	    		fragment = new VideoFragment();
	    		return fragment;
	    	case 12:
	    		fragment = new PharmacieFragment();
	    		return fragment;
	    	case 13:
	    		fragment = new NicrologieFragment();
	    		return fragment;
	    	default:
	    		return fragment;
    	}
    }
 
    @Override
    public int getCount() {
            return mCount;
    }
    
    /**
     * Returning POSITION_NONE for every page tells the pager that no existing page keeps its
     * place. After notifyDataSetChanged the pager therefore asks again for each visible page
     * instead of keeping the old ones.
     */
    @Override
    public int getItemPosition(Object object)   {
        return POSITION_NONE;
    }
    
    /**
     * Only 1 to 13 are applied, and 0, negative values and 14 or more are ignored without notice.
     * Once lowered, the count cannot return to 14 through this method. Example: setCount(5) leaves
     * positions 0 to 4, "A la une" to "Région".
     */
    public void setCount(int count) {
            if (count > 0 && count < 14) {
                    mCount = count;
                    notifyDataSetChanged();
            }
    }
    
    /**
     * Zero is returned for every index, so no tab gets an icon.
     */
    @Override
    public int getIconResId(int index) {
            return 0;
    }
    
	/**
	 * There is no bounds check, so a position outside 0 to 13 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return title[position];
	}
	
	public int getmLoadFlag() {
		return mLoadFlag;
	}

	public void setmLoadFlag(int mLoadFlag) {
		this.mLoadFlag = mLoadFlag;
	}

	/**
	 * Both touch methods return false for every event they receive.
	 */
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
	    return false;
	}

	public boolean onTouchEvent(MotionEvent arg0) {
	    return false;
	}
}
