package com.bokecc.sdk.mobile.play;

import android.media.MediaPlayer;

/**
 * Stand-in for the CC video SDK's player (com.bokecc.sdk.mobile.play.DWMediaPlayer), which no
 * package registry serves. The SDK's player is a MediaPlayer; the app only calls MediaPlayer's own
 * members on it (setDataSource, setDisplay, prepareAsync, start, pause, isPlaying and the
 * listeners), so this stand-in is a plain MediaPlayer under the SDK's name. A video player is a
 * renderer: nothing the app computes depends on it.
 */
public class DWMediaPlayer extends MediaPlayer {
}
