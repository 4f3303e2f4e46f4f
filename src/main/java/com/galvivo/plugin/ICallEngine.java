package com.galvivo.plugin;

/**
 * An engine's side of the plug-in: modules hand their answers to it for delivery.
 */
public interface ICallEngine {
    /**
     * Delivers one serialized JSON answer to the engine object named by targetObject.
     */
    void callEngine(String targetObject, String jsonParamString);
}
