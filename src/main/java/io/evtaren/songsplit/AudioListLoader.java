/*
 * Hands audio files to a callback one at a time, on the calling thread. The bundled sample song
 * comes first; it is copied from assets into the app data directory the first time. The MediaStore
 * is then queried for music outside any path containing "Songsplitter", sorted by title. Only rows
 * whose display name ends in ".mp3" are passed on.
 */
package io.evtaren.songsplit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.acra.ACRA;

public class AudioListLoader {

  private final Context context;
  public AudioListLoader(Context context) {
    this.context = context;
  }

  public void loadAudio(LoadAudioCallBack callback)
  {
    // The copy is made only while the file is missing, so later loads reuse it.
    File tmp_song = new File(context.getApplicationInfo().dataDir + File.separator + "I am the very model of a singularitarian.mp3");
    if(!tmp_song.exists()) {
      try (InputStream assetInputStream = context.getAssets().open("I am the very model of a singularitarian.mp3")) {
        try (OutputStream assetOutputStream = new FileOutputStream(tmp_song)) {
          copyInputStreamToOutputStream(assetInputStream, assetOutputStream);
          callback.nextAudio(new Audio(Uri.fromFile(tmp_song), context));
        }
      } catch (IOException e) {
        // A copy cut short would pass for the sample on the next load.
        tmp_song.delete();
        Log.e("AudioListLoader", "Can't open _test_.mp3 file", e);
        // The error is also reported through ACRA. The media query below still runs after a failed
        // copy.
        ACRA.getErrorReporter().handleException(e);
      }
    } else {
      callback.nextAudio(new Audio(Uri.fromFile(tmp_song), context));
    }
    ContentResolver contentResolver = context.getContentResolver();
    String songsplit_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "Songsplitter" + File.separator;

    Uri songUri;
    String selection;
    // From Android Q the filter tests RELATIVE_PATH. Older versions test the absolute file path in
    // the DATA column.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      selection = MediaStore.Audio.Media.IS_MUSIC + "!= 0 AND "
          + MediaStore.Audio.Media.RELATIVE_PATH + " NOT LIKE ?";
      songUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
    }
    else {
      selection = MediaStore.Audio.Media.IS_MUSIC + "!= 0 AND "
          + MediaStore.Audio.Media.DATA + " NOT LIKE ?";
      songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }
    // The % wildcards let LIKE match the folder name anywhere in the path, which leaves out the
    // app's own files under Music/Songsplitter.
    String selargs = "%Songsplitter%";

    String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";

    // A null projection returns every column.
    final String[] projection = null;

    Cursor cursor = contentResolver.query(songUri, projection, selection, new String[]{selargs}, sortOrder);
    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          int nameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
          String name = cursor.getString(nameIndex);
          int dotIndex = name.lastIndexOf(".");
          if(dotIndex < 0) {
            continue;
          }
          String ext = name.substring(dotIndex);
          // This check is case-sensitive, so "track.MP3" is skipped here even though Audio accepts
          // that name.
          if(!ext.equals(".mp3")) {
            continue;
          }
          int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
          // Each item's URI is the collection URI with the row id appended.
          Uri uri = Uri.withAppendedPath(songUri, cursor.getString(columnIndex));
          callback.nextAudio(new Audio(uri, context));
        }
      } finally {
        // The cursor is closed even if the callback throws.
        cursor.close();
      }
    }
  }

  public static void copyInputStreamToOutputStream(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[4 * 1024];
    int read;
    // Copies until read returns -1. Neither stream is closed here; the caller owns both.
    while((read = in.read(buffer)) >= 0) {
      out.write(buffer, 0, read);
    }
  }

  /**
   * Called once for each file found, in the order the files are found.
   */
  public interface LoadAudioCallBack {
    void nextAudio(Audio audio);
  }
}
