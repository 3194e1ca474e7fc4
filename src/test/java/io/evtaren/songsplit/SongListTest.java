/*
 * Starts MainActivity with three files in Music and one split result, then checks the song list.
 * The tests cover which songs it shows and in what order, the permission request, row selection by
 * tap, the play button with the shared MediaPlayer, and Audio's equality and serialization.
 */
package io.evtaren.songsplit;

import static io.evtaren.songsplit.SongsplitStart.isHighlighted;
import static io.evtaren.songsplit.SongsplitStart.playIcon;
import static io.evtaren.songsplit.SongsplitStart.putInMusic;
import static io.evtaren.songsplit.SongsplitStart.rowAt;
import static io.evtaren.songsplit.SongsplitStart.rowTexts;
import static io.evtaren.songsplit.SongsplitStart.tap;
import static io.evtaren.songsplit.SongsplitStart.tapAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
  /**
   * Title of the sample song, which is listed before the media store songs and played from the
   * app's data folder.
   */
  private static final String SAMPLE = "I am the very model of a singularitarian";
  private MainActivity activity;
  private RecyclerView songList;

  @Before
  public void startWithSongsOnTheDevice() throws Exception {
    SongsplitStart.prepareDevice(List.of());
    putInMusic("b song.mp3", new byte[]{1});
    putInMusic("a song.mp3", new byte[]{2});
    // The .wav file is never listed.
    putInMusic("c song.wav", new byte[]{3});
    // These result files mark a song's row as split and are not listed as songs themselves.
    putInMusic("Songsplitter/a song/vocal_a song.mp3", new byte[]{4});
    putInMusic("Songsplitter/a song/accomp_a song.mp3", new byte[]{5});
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    songList = activity.findViewById(R.id.song_list);
  }

  @Test
  public void listsTheSampleSongFirstThenTheMediaStoreMp3sAndMarksSplitOnes() {
    // Three rows: the sample, then a song before b song; the wav and the result files are absent.
    assertEquals(List.of(SAMPLE, "a song", "b song"), rowTexts(songList, R.id.title));
    assertEquals("ic_play", playIcon(rowAt(songList, 0)));
    // Row 1 is a song, whose result folder holds both files.
    assertEquals("ic_play_split", playIcon(rowAt(songList, 1)));
  }

  @Test
  public void withoutThePermissionToReadAudioItAsksAndListsTheSongsOnceGranted() {
    // With READ_MEDIA_AUDIO denied MainActivity must ask; the single-entry request shows the test
    // runs at TIRAMISU or later.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView list = asking.findViewById(R.id.song_list);
    ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
    assertEquals(List.of(Manifest.permission.READ_MEDIA_AUDIO), List.of(request.requestedPermissions));
    // Nothing is loaded while the request is open, not even the sample.
    assertEquals(0, list.getAdapter().getItemCount());

    // Granting through the callback with the same request code loads the three songs.
    asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[]{PackageManager.PERMISSION_GRANTED});
    assertEquals(3, list.getAdapter().getItemCount());
  }

  @Test
  public void tappingARowHighlightsItAndTappingAnotherMovesTheHighlight() {
    // The title is tapped, not the play button, so the row is selected.
    tap(rowAt(songList, 1).findViewById(R.id.title));
    assertTrue(isHighlighted(rowAt(songList, 1)));
    tap(rowAt(songList, 2).findViewById(R.id.title));
    assertFalse(isHighlighted(rowAt(songList, 1)));
    assertTrue(isHighlighted(rowAt(songList, 2)));

    // The row's left edge, just above its play button, is the row and not the button.
    View row = rowAt(songList, 1);
    int[] at = new int[2];
    row.findViewById(R.id.play_pause).getLocationInWindow(at);
    // One pixel right of the button's left edge and one above its top, which is outside the button
    // in window coordinates.
    tapAt(row, at[0] + 1, at[1] - 1);
    assertTrue(isHighlighted(rowAt(songList, 1)));
  }

  @Test
  public void songsWithOneTitleAreOneInHashesAndASongSurvivesSerialization() throws Exception {
    Audio one = new Audio(Uri.fromFile(new File("/one/a song.mp3")), activity);
    Audio other = new Audio(Uri.fromFile(new File("/other/a song.mp3")), activity);
    // Equal titles make the two Audios one in hashing, whatever their folders.
    assertEquals(1, new HashSet<>(List.of(one, other)).size());

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(one);
    }
    // The title is the file name without .mp3, so /one/a song.mp3 must come back as a song after
    // the round trip.
    Audio read = (Audio) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertEquals(one.getUri(), read.getUri());
    assertEquals("a song", read.getTitle());
  }

  @Test
  public void playButtonPlaysAndStopsASongAndStartingAnotherStopsTheFirst() {
    tap(rowAt(songList, 0).findViewById(R.id.play_pause));
    MediaPlayer first = player();
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
    File sample = new File(activity.getApplicationInfo().dataDir, SAMPLE + ".mp3");
    // The sample plays from a file URI in the app's data folder, not through the media store.
    assertEquals(DataSource.toDataSource(activity, Uri.fromFile(sample)), shadowOf(first).getDataSource());
    assertEquals("ic_pause", playIcon(rowAt(songList, 0)));
    // A tap on the play button does not select its row.
    assertFalse(isHighlighted(rowAt(songList, 0)));

    tap(rowAt(songList, 2).findViewById(R.id.play_pause));
    // END is the released state, so starting row 2 released the first player.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    assertEquals("ic_play", playIcon(rowAt(songList, 0)));
    assertEquals("ic_pause", playIcon(rowAt(songList, 2)));

    tap(rowAt(songList, 2).findViewById(R.id.play_pause));
    // Tapping the playing row again stops it: no player is left and no new one starts.
    assertNull(player());
    assertEquals("ic_play", playIcon(rowAt(songList, 2)));
  }

  @Test
  public void playIconTurnsBackWhenTheSongEnds() {
    tap(rowAt(songList, 1).findViewById(R.id.play_pause));
    assertEquals("ic_pause_split", playIcon(rowAt(songList, 1)));
    // Two seconds of main-looper time let playback end and the completion listener run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals("ic_play_split", playIcon(rowAt(songList, 1)));
    // Completion goes through stopPlaying, which also drops the player.
    assertNull(player());
  }

  private MediaPlayer player() {
    // Reflection reads the activity's private player, which is null when nothing plays.
    return ReflectionHelpers.getField(activity, "player");
  }
}
