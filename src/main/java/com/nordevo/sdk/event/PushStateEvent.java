/*
 * State push; InterstitialAdController sends DisplayADStart with data 3.
 */
package com.nordevo.sdk.event;

public class PushStateEvent {
    public String state;
    public int data;
}
