// Stand-in for the voice/video call engine (a device and host service that cannot be had here).
package io.agora.rtc;

public class RtcEngine {

    public static String getSdkVersion() {
        // A fixed text, not Agora's version.
        return "stand-in";
    }
}
