package com.caldania.aouaga.com.push;

import android.content.Context;

import com.caldania.aouaga.com.util.NetworkUtil;

/**
 * Internet detector: asks NetworkUtil whether the active network is connected.
 */
public class ConnectionDetector {

    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        return NetworkUtil.getConnectivityStatus(_context);
    }
}
