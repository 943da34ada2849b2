/** Stand-in for the Tencent ad SDK's AdData (the real SDK is not available here): the data of an ad that never exists; it is not a video ad and has no properties. */
package com.qq.e.comm.pi;

public class AdData {
    public int getAdPatternType() {
        return 1;
    }

    public <T> T getProperty(Class<T> type) {
        return null;
    }

    public interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
