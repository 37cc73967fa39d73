/*
 * Broadcast receiver that relays each received broadcast to the listener given at construction,
 * passing on neither the context nor the intent.
 */
package com.nordevo.sdk.util.IABUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every received broadcast to its listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

        private  final ReceivedListener listener;
        public IabBroadcastReceiver(ReceivedListener listener){
            this.listener=listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // A null listener is allowed; broadcasts are then silently ignored.
            if(listener!=null){
                listener.receivedBroadcast();
            }
        }

        public interface ReceivedListener{
            /**
             * Handler upon receiving a broadcast event.
             */
            void receivedBroadcast();
        }

}
