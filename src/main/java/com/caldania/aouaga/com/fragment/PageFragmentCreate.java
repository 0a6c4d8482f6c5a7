/*
 * Maps a page index from 0 to 11 to a new instance of the matching section fragment. The
 * constructor gets the support fragment manager and begins a transaction. `SetPageFragment` picks
 * the fragment into `frag` and then commits that transaction.
 */
package com.caldania.aouaga.com.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class PageFragmentCreate extends FragmentActivity{
    FragmentManager fragmentManager ;
    FragmentTransaction fragmentTransaction;
    /**
     * Holds the latest pick. An index outside 0–11 hits the default branch and leaves it
     * unchanged, so the previous fragment is returned, or null if none was picked yet.
     */
    Fragment fragment=null;
    Fragment frag;
    
    public  PageFragmentCreate() {
    	super();
         fragmentManager = getSupportFragmentManager();
         fragmentTransaction=fragmentManager.beginTransaction();
    }

    /**
     * Commits the transaction begun in the constructor; a transaction can be committed only once.
     */
    public void SetPageFragment(int i) {
         frag=getFragmentSelected(i);
         fragmentTransaction.commit();
    }
   
    public Fragment getFragmentSelected(int i){
        switch (i) {
        case 0:
          fragment= new AlauneFragment();
            break;
        case 1:
          fragment= new DepecheFragment();   
            break;
        case 2:
          fragment=new SportFragment();
            break;
            case 3:
           fragment=new EconomieFragment();
            break;
        case 4:
        fragment= new RegionFragment();
        break;
        case 5:
          fragment=new PolitiqueFragment();
        break;
        case 6:
          fragment=new SocieteFragment();
        break;
        case 7:
          fragment=new ArtCultureFragment();
        break;
        case 8:
          fragment=new GridPhotosFragment();
        break;
        case 9:
          fragment=new GridCaricatureFragment();
            break;
        case 10:
          fragment=new GridTitrologieFragment();
            break;
        case 11:
          fragment=new VideoFragment();
            break;
        default:
            break;
        }
        return fragment;
    }
}
