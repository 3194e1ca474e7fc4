/*
 * Runs MainActivity against a local gRPC server and checks a split end to end. It covers the
 * progress texts, the two result files under Music/Songsplitter/<title>, the split mark on the
 * row, and the toasts for the three failing cases.
 */
package io.evtaren.songsplit;

import static io.evtaren.songsplit.SongsplitStart.playIcon;
import static io.evtaren.songsplit.SongsplitStart.putInMusic;
import static io.evtaren.songsplit.SongsplitStart.rowAt;
import static io.evtaren.songsplit.SongsplitStart.tap;
import static io.evtaren.songsplit.SongsplitStart.watchProgress;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.grpc.Server;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplitTest {
  /**
   * Title of the bundled sample; its asset bytes are what both result files must equal.
   */
  private static final String SAMPLE = "I am the very model of a singularitarian";
  private Server server;
  private byte[] sample;

  @Before
  public void prepareDevice() throws Exception {
    SongsplitStart.prepareDevice(List.of());
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(SAMPLE + ".mp3")) {
      sample = in.readAllBytes();
    }
  }

  @After
  public void stopService() throws InterruptedException {
    if (server != null) {
      // awaitTermination lets the server end fully before the next test starts its own.
      server.shutdownNow().awaitTermination();
    }
  }

  @Test
  public void splitsTheSelectedSongIntoVocalsAndAccompanimentAndMarksItsRow() throws Exception {
    server = SoundSpleeterStandIn.start(RuntimeEnvironment.getApplication());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    List<String> progress = split(activity, 0);

    // Progress texts arrive in this order; the fourth holds the timing from
    // serviceResultReceivedAsync.
    assertEquals(List.of("Uploading file", "Splitting", "Decoding"), progress.subList(0, 3));
    assertTrue(progress.get(3), progress.get(3).matches("Done in \\d+\\.\\d\\d s"));
    for (File file : resultFiles()) {
      assertArrayEquals(sample, Files.readAllBytes(file.toPath()));
    }
    // Row 0 shows the split icon once the result has refreshed the song list.
    assertEquals("ic_play_split", playIcon(rowAt(activity.findViewById(R.id.song_list), 0)));
  }

  @Test
  public void splittingASongAgainWritesItsEarlierResultFilesAnew() throws Exception {
    for (File file : resultFiles()) {
      // Old result files for the sample with other bytes, so that a rewrite is visible.
      putInMusic("Songsplitter/" + SAMPLE + "/" + file.getName(), new byte[]{1, 2, 3});
    }
    server = SoundSpleeterStandIn.start(RuntimeEnvironment.getApplication());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // searchSplitterResult finds the two existing entries, so this split reuses their URIs.
    split(activity, 0);

    for (File file : resultFiles()) {
      assertArrayEquals(sample, Files.readAllBytes(file.toPath()));
    }
  }

  @Test
  public void errorsAreShown() throws Exception {
    // This 5 MiB song sits at row 1, right after the sample.
    putInMusic("big song.mp3", new byte[5 * 1024 * 1024]);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    // No row is selected yet and no server runs.
    activity.findViewById(R.id.split_button).performClick();
    watchProgress(activity.findViewById(R.id.progress_label));
    assertEquals("No song is selected", ShadowToast.getTextOfLatestToast());

    server = SoundSpleeterStandIn.start(RuntimeEnvironment.getApplication());
    split(activity, 1);
    assertEquals("Service is under high load, please try again later", ShadowToast.getTextOfLatestToast());

    // With the server gone, the next call cannot connect.
    server.shutdownNow().awaitTermination();
    List<String> progress = split(activity, 0);
    assertEquals("Service is temporary unavailable, please try again later", ShadowToast.getTextOfLatestToast());
    // The label ends empty, since showErrorAsync clears it.
    assertEquals("", progress.get(progress.size() - 1));
  }

  private static List<String> split(MainActivity activity, int position) throws InterruptedException {
    RecyclerView songList = activity.findViewById(R.id.song_list);
    // Tapping the title selects the row before Split is pressed.
    tap(rowAt(songList, position).findViewById(R.id.title));
    activity.findViewById(R.id.split_button).performClick();
    return watchProgress((TextView) activity.findViewById(R.id.progress_label));
  }

  private static List<File> resultFiles() {
    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
        "Songsplitter/" + SAMPLE);
    // The two files as MainActivity names them under Music/Songsplitter/<title>.
    return List.of(new File(dir, "vocal_" + SAMPLE + ".mp3"), new File(dir, "accomp_" + SAMPLE + ".mp3"));
  }
}
