// Stand-in for the Google Mobile Ads SDK's RewardItem: an empty marker.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
