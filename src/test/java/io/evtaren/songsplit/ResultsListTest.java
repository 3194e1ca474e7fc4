/*
 * Fills Music/Songsplitter with result folders and checks how the results list shows, selects and
 * plays them through MainActivity's vocals and accompaniment buttons.
 */
package io.evtaren.songsplit;

import static io.evtaren.songsplit.SongsplitStart.putInMusic;
import static io.evtaren.songsplit.SongsplitStart.rowAt;
import static io.evtaren.songsplit.SongsplitStart.rowTexts;
import static io.evtaren.songsplit.SongsplitStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ResultsListTest {

  @Test
  public void listsResultFoldersByNameAndPlaysTheSelectedOnesFiles() throws Exception {
    SongsplitStart.prepareDevice(List.of());
    for (String name : new String[]{"b", "a"}) {
      putInMusic("Songsplitter/" + name + "/vocal_" + name + ".mp3", new byte[]{1});
      putInMusic("Songsplitter/" + name + "/accomp_" + name + ".mp3", new byte[]{2});
    }
    // Folder c has only its vocal file, so it must stay out of the list.
    putInMusic("Songsplitter/c/vocal_c.mp3", new byte[]{3});
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView results = activity.findViewById(R.id.results_list);

    // a comes before b although b was written first, so rows are ordered by name.
    assertEquals(List.of("a", "b"), rowTexts(results, R.id.folder_name));
    activity.findViewById(R.id.vocals_button).performClick();
    // Before any tap no folder is selected, so the button only shows a toast.
    assertEquals("No result is selected", ShadowToast.getTextOfLatestToast());

    tap(rowAt(results, 1).findViewById(R.id.folder_name));
    // An LTGRAY background marks the selected row.
    assertEquals(Color.LTGRAY, ((ColorDrawable) rowAt(results, 1).getBackground()).getColor());
    activity.findViewById(R.id.vocals_button).performClick();
    // endsWith is used since the storage root above Music varies; getPath gives the same path
    // whether the player got a content URI or a file URI.
    assertTrue(playing(activity).endsWith("/Music/Songsplitter/b/vocal_b.mp3"));
    activity.findViewById(R.id.accomp_button).performClick();
    assertTrue(playing(activity).endsWith("/Music/Songsplitter/b/accomp_b.mp3"));
  }

  private static String playing(MainActivity activity) {
    MediaPlayer player = ReflectionHelpers.getField(activity, "player");
    // The shadow's DataSource keeps the URI as a string in its dataSource field, read by
    // reflection and turned back into a path.
    String uri = ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource");
    return PathUtil.getPath(activity, Uri.parse(uri));
  }
}
