package com.nordevo.sdk.model;

/**
 * What Unity reports through recordPlayerLevel.
 */
public class PlayerStats {
    public int userLevel;
    public double userMoney;
    public int sporeLevel;
}
