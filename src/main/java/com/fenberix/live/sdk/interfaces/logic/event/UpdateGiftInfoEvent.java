package com.fenberix.live.sdk.interfaces.logic.event;

/**
 * Posted after the gift list has been refreshed.
 */
public class UpdateGiftInfoEvent {
}
