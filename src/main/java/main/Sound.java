/*
 * Keeps at most one MMAPI player. play closes the previous one, builds a new one from the MIDI
 * resource, sets its loop count, applies the stored volume and starts it. lastTrack takes the
 * requested track even with sound off, while current is the track really playing, or -1.
 */
package main;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Music tracks /snd/N.mid through MMAPI. With sound off only the track is remembered.
 */
public final class Sound {
	  public static int lastTrack;
	  private static Player player;
	  private static int current = -1;
	  private static boolean enabled = true;
	  private static int volume = 60;

	  public static void play(int track, int loops) {
	    lastTrack = track;
	    // With sound off nothing stops or starts; only lastTrack changes.
	    if (!enabled) return;
	    stopAll();
	    try {
	      player = Manager.createPlayer(Sound.class.getResourceAsStream("/snd/" + track + ".mid"), "audio/midi");
	      player.realize();
	      player.setLoopCount(loops);
	      applyVolume();
	      player.start();
	      current = track;
	    } catch (Exception e) {
	      // no audio device: nothing plays
	      stopAll();
	    }
	  }

	  public static void stopAll() {
	    if (player != null) {
	      player.close();
	      player = null;
	    }
	    // -1 marks that nothing plays, including after a failed play.
	    current = -1;
	  }

	  public static void setEnabled(boolean on) {
	    enabled = on;
	    if (!on) stopAll();
	  }

	  public static boolean isEnabled() {
	    return enabled;
	  }

	  public static void setVolume(int level) {
	    volume = level;
	    applyVolume();
	  }

	  public static int currentTrack() {
	    return current;
	  }

	  private static void applyVolume() {
	    if (player != null) {
	      VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
	      if (control != null) control.setLevel(volume);
	    }
	  }
	}
