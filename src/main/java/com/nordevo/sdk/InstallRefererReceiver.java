/*
 * Turns the Play Store install-referrer broadcast into an attribution channel and sub-channel. It
 * saves these with the raw referrer in the local stat preferences and logs them to Firebase
 * Analytics. The referrer is URL-decoded, split into key/value pairs, and then checked against
 * rules in a fixed order: an explicit channel key, then ad campaign keys, then a utm source and
 * medium pair. If none match, the channel stays other_ads. Any exception is caught and printed, so
 * a malformed broadcast simply records nothing.
 */
package com.nordevo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.nordevo.sdk.core.stat.LocalStatStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class InstallRefererReceiver extends BroadcastReceiver {

    /**
     * Splits on & and then on =, and drops any item that does not give exactly two parts, such as
     * 'a' or 'a=b=c'. A repeated key keeps its last value. For example, 'channel=x&sub_ch=y' gives
     * {channel=x, sub_ch=y}.
     */
    private Map<String, String> parseReferrer(String referer) {
        Map<String, String> refererMap = new HashMap<>();
        String[] keyValues = referer.split("&");
        for (String item : keyValues) {
            String[] kv = item.split("=");
            if (kv.length == 2) {
                refererMap.put(kv[0], kv[1]);
            }
        }
        return refererMap;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
                if (intent.hasExtra("referrer")) {
                    // Decoding happens before splitting, so an encoded & or = inside a value
                    // becomes a separator.
                    String referer = URLDecoder.decode(intent.getStringExtra("referrer"), "UTF-8");
                    Map<String, String> refererMap = parseReferrer(referer);
                    String channel = "other_ads";
                    String sub_ch = "";
                    if (refererMap.containsKey("channel")) {
                        channel = refererMap.get("channel");
                        if (refererMap.containsKey("sub_ch")) {
                            sub_ch = refererMap.get("sub_ch");
                        }
                    } else if (refererMap.containsKey("campaignid") || refererMap.containsKey("loc_physical_ms") ||
                            refererMap.containsKey("network") || refererMap.containsKey("conv") ||
                            refererMap.containsKey("pcampaignid")) {
                        channel = "game_adw";
                        if (refererMap.containsKey("campaignid")) {
                            sub_ch = refererMap.get("campaignid");
                        } else if (refererMap.containsKey("pcampaignid")) {
                            sub_ch = refererMap.get("pcampaignid");
                        } else {
                            sub_ch = "unknown";
                        }

                    } else if (refererMap.containsKey("utm_source") && refererMap.containsKey("utm_medium")) {

                        // Only the google-play source with the organic medium counts as organic,
                        // and it leaves sub_ch empty. Any other utm pair is labelled facebook,
                        // with the medium as the sub-channel.
                        if (refererMap.get("utm_source").equalsIgnoreCase("google-play") &&
                                refererMap.get("utm_medium").equalsIgnoreCase("organic")) {
                            channel = "gp_origin";

                        } else {
                            channel = "facebook";
                            sub_ch = refererMap.get("utm_medium");
                        }


                    }

                    // Spaces become underscores, so 'summer sale' is stored as 'summer_sale'.
                    sub_ch = sub_ch.replaceAll(" ", "_");

                    SharedPreferences localStat = LocalStatStore.getLocalStatShared(context);
                    SharedPreferences.Editor editor = localStat.edit();
                    editor.putString("referrer", referer);
                    editor.putString("channel", channel);
                    editor.putString("sub_ch", sub_ch);
                    editor.putString("from", channel);
                    // commit writes synchronously, so the values are on disk before the analytics
                    // events are sent.
                    editor.commit();

                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle bundle = new Bundle();
                    bundle.putString("channel", channel);
                    // The first event carries the channel as a parameter. The second puts it in
                    // the event name, for example InstallReferrer_game_adw.
                    firebaseAnalytics.logEvent("InstallReferrer", bundle);
                    firebaseAnalytics.logEvent("InstallReferrer_" + channel, null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
