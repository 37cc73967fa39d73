/*
 * Fieldless EventBus signal that MainHandler posts for message code 40000.
 */
package com.nordevo.sdk.event;

public class InterstitialCloseEvent {
}
