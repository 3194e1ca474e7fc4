package io.evtaren.songsplit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.grpc.Server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: Robolectric is the host that runs the app here. It puts the songs given in -Dsongs
 * (paths, comma-separated) into the device's Music folder, as a user copies songs onto a phone,
 * with the media store stand-in, Robolectric's MediaPlayer as the audio device and the
 * SoundSpleeter stand-in listening, grants the permission to read audio, starts MainActivity and
 * prints what the song list shows. With -Dsplit=<title> it then taps that song's row (if the list
 * has it), plays and stops it, taps Split, prints each progress label and message, and taps the
 * song's folder in the results list and then Vocals. -DnoService=true leaves the SoundSpleeter
 * stand-in off. Its name keeps it out of the test run; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class SongsplitStart {

  @Test
  public void start() throws Exception {
    List<File> songs = new ArrayList<>();
    for (String path : System.getProperty("songs", "").split(",")) {
      if (!path.isEmpty()) {
        songs.add(new File(path));
      }
    }
    prepareDevice(songs);
    Server server = Boolean.getBoolean("noService") ? null : SoundSpleeterStandIn.start(RuntimeEnvironment.getApplication());
    try {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      idle();
      RecyclerView songList = activity.findViewById(R.id.song_list);
      printSongs(songList);
      String title = System.getProperty("split");
      if (title == null) {
        return;
      }
      int position = rowTexts(songList, R.id.title).indexOf(title);
      for (int i = 0; i < 3 && position >= 0; i++) {
        tap(rowAt(songList, position).findViewById(i == 0 ? R.id.title : R.id.play_pause));
        System.out.println(i == 0 ? "Tapped the row of " + title : "Tapped its play button");
        printSongs(songList);
      }
      activity.findViewById(R.id.split_button).performClick();
      System.out.println("Tapped Split");
      TextView label = activity.findViewById(R.id.progress_label);
      for (String progress : watchProgress(label)) {
        System.out.println("Progress: " + progress);
      }
      System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
      File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
          "Songsplitter/" + title);
      for (String name : new String[]{"vocal_", "accomp_"}) {
        File file = new File(dir, name + title + ".mp3");
        System.out.println(file + (file.exists() ? ": " + file.length() + " bytes" : ": missing"));
      }
      printSongs(songList);
      RecyclerView results = activity.findViewById(R.id.results_list);
      List<String> folders = rowTexts(results, R.id.folder_name);
      System.out.println("Results list: " + folders);
      if (folders.contains(title)) {
        tap(rowAt(results, folders.indexOf(title)).findViewById(R.id.folder_name));
        activity.findViewById(R.id.vocals_button).performClick();
        idle();
        String playing = ReflectionHelpers.getField(
            shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, "player")).getDataSource(), "dataSource");
        System.out.println("Tapped " + title + " and Vocals; playing " + playing + ", "
            + PathUtil.getPath(activity, Uri.parse(playing)));
      }
    } finally {
      if (server != null) {
        server.shutdownNow().awaitTermination();
      }
    }
  }

  /**
   * The device as a user has it: the media store stand-in, the audio device, the permission to read
   * audio granted, and the given songs copied into the Music folder.
   */
  public static void prepareDevice(List<File> songs) throws Exception {
    Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    for (File song : songs) {
      putInMusic(song.getName(), Files.readAllBytes(song.toPath()));
    }
  }

  /**
   * Writes a file into the device's Music folder, at a path relative to it.
   */
  public static void putInMusic(String relativePath, byte[] bytes) throws IOException {
    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), relativePath);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), bytes);
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Runs the main looper until the condition holds, for at most 30 seconds.
   */
  public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 30_000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      idle();
      Thread.sleep(10);
    }
  }

  /**
   * Each new text that the progress label shows until the call to the service has ended.
   */
  public static List<String> watchProgress(TextView label) throws InterruptedException {
    List<String> shown = new ArrayList<>();
    shown.add(label.getText().toString());
    idleUntil(() -> {
      boolean ended = !ServiceHelper.isCallingService;
      idle();
      String text = label.getText().toString();
      if (!text.equals(shown.get(shown.size() - 1))) {
        shown.add(text);
      }
      return ended;
    });
    return shown.subList(1, shown.size());
  }

  /**
   * A finger's tap on the middle of the view, sent through its window.
   */
  public static void tap(View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    tapAt(view, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
  }

  /**
   * A finger's tap at a point of the view's window, sent through that window.
   */
  public static void tapAt(View view, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    idle();
  }

  public static View rowAt(RecyclerView list, int position) {
    list.scrollToPosition(position);
    idle();
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  public static List<String> rowTexts(RecyclerView list, int textId) {
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      texts.add(((TextView) rowAt(list, i).findViewById(textId)).getText().toString());
    }
    return texts;
  }

  /**
   * The name of the drawable that the row's play button shows.
   */
  public static String playIcon(View row) {
    ImageButton button = row.findViewById(R.id.play_pause);
    return row.getResources().getResourceEntryName(shadowOf(button.getDrawable()).getCreatedFromResId());
  }

  public static boolean isHighlighted(View row) {
    return ((ColorDrawable) row.getBackground()).getColor() == row.getResources().getColor(R.color.colorSelection, null);
  }

  private static void printSongs(RecyclerView songList) {
    System.out.println("Song list:");
    for (int i = 0; i < songList.getAdapter().getItemCount(); i++) {
      View row = rowAt(songList, i);
      System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText()
          + "  [" + playIcon(row) + (isHighlighted(row) ? ", selected" : "") + "]");
    }
  }
}
