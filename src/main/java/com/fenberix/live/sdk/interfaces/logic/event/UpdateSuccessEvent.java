package com.fenberix.live.sdk.interfaces.logic.event;

/**
 * Posted by LiveLogicManager.setup once the SDK core is ready; LiveInterface then builds LiveLogic.
 */
public class UpdateSuccessEvent {
}
