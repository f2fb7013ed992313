// Stand-in for Unity's engine activity (Unity's classes.jar is served by no registry).
// The game activity extends it; here it is a plain Activity with no engine behind it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
