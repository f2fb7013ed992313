// Stand-in for Unity's engine class UnityPlayer (Unity's classes.jar is served by no registry).
// UnitySendMessage is how Android hands results to the game's C# side: here it prints
// "UnitySendMessage <gameObject> <method> <message>" on stdout and keeps each message, in order,
// so that the example and the tests can read what the game would have received.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** Each message sent, as {gameObject, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
