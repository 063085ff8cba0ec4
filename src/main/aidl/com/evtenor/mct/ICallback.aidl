// MCTService pushes each parsed server message to its registered clients through this callback.
package com.evtenor.mct;

import com.evtenor.mct.AidlData;

interface ICallback {
    void onServiceDataCallback(in AidlData aidlData);
}
