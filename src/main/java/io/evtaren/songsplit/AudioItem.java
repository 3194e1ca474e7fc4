/*
 * Wraps one Audio with the flags its song-list row shows, and turns the playing and split flags
 * into one of four play-button drawables.
 */
package io.evtaren.songsplit;

/**
 * One row of the song list: the song, and whether it is selected, playing and split.
 */
public class AudioItem {

  private final Audio audio;
  private boolean selected = false;
  private boolean playing = false;
  private boolean split = false;

  public AudioItem(Audio audio) {
    this.audio = audio;
  }

  public String getTitle() {
    return audio.getTitle();
  }

  public Audio getAudio() {
    return audio;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelectionState(boolean selected) {
    this.selected = selected;
  }

  public void markSplit(boolean split) {
    this.split = split;
  }

  public void togglePlayBtn() {
    // The flag is flipped, not set, so each call must pair with a real start or stop of playback,
    // or the icon and the player fall out of step.
    playing = !playing;
  }

  /**
   * The play button's drawable: pause while the song plays, play else, each in its own colours
   * for a song whose split result is on disk.
   */
  public int getCurrentPlayingState() {
    if (playing) {
      return split ? R.drawable.ic_pause_split : R.drawable.ic_pause;
    }
    return split ? R.drawable.ic_play_split : R.drawable.ic_play;
  }
}
