/*
 * Stand-in for the cn.jzvd video player library (not served by any registry here): a small
 * replacement written for this app. Keeps track of the players in use: the first floor is the
 * player that started playback, the second floor a full-screen copy opened from it.
 */
package cn.jzvd;

public class JZVideoPlayerManager {
    private static JZVideoPlayer firstFloor;
    private static JZVideoPlayer secondFloor;

    public static JZVideoPlayer getFirstFloor() {
        return firstFloor;
    }

    public static JZVideoPlayer getSecondFloor() {
        return secondFloor;
    }

    static void setFirstFloor(JZVideoPlayer player) {
        firstFloor = player;
    }

    static void setSecondFloor(JZVideoPlayer player) {
        secondFloor = player;
    }

    /** The player that shows the media now: the full-screen copy while there is one. */
    static JZVideoPlayer getCurrentJzvd() {
        return secondFloor != null ? secondFloor : firstFloor;
    }

    /** Tears down every player (each one's onCompletion) and forgets them. */
    static void completeAll() {
        if (secondFloor != null) {
            JZVideoPlayer player = secondFloor;
            secondFloor = null;
            player.onCompletion();
        }
        if (firstFloor != null) {
            JZVideoPlayer player = firstFloor;
            firstFloor = null;
            player.onCompletion();
        }
    }
}
