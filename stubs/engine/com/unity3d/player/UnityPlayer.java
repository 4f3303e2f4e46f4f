// Stand-in for Unity's player: UnitySendMessage hands the message to the engine's receiving side.
package com.unity3d.player;

import com.galvivo.engine.Deliveries;

public class UnityPlayer {

    public static final java.util.List<String> METHODS = new java.util.ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        METHODS.add(methodName);
        Deliveries.record(gameObject, message);
    }
}
