/*
 * Describes one audio file by its content URI, a title and an extension taken from its file name
 * or path, and can be passed in a Bundle or Intent because it is Serializable. Equality and
 * hashing use only the title, so two files with the same title but different URIs count as equal.
 */
package io.evtaren.songsplit;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.Serializable;
import java.util.Objects;

public class Audio implements Serializable {

  // Kept as its string form, since Uri is not Serializable.
  private final String uri;
  private final String extention;
  private final String title;

  public Audio(Uri uri, Context context) {
    this.uri = uri.toString();
    String tmp_ext = "";
    String name = PathUtil.getFileName(uri, context);
    // The check ignores case, so "Song.MP3" gives title "Song" and extension "mp3".
    if (name.toLowerCase().endsWith(".mp3")) {
      int lio = name.lastIndexOf(".");
      tmp_ext = "mp3";
      title = name.substring(0, lio);
    } else {
      // Other names fall back to the resolved file path. For example, "/music/a.b.ogg" gives title
      // "a.b" and extension "ogg".
      String path;
      String tmp_title = "";
      try {
        path = PathUtil.getPath(context, uri);
        int lio = path.lastIndexOf(".");
        if (lio >= 0) {
          tmp_title = path.substring(path.lastIndexOf("/") + 1, lio);
        }
        // A path ending in "." sets the title but leaves the extension empty.
        if (lio >= 0 && lio < path.length() - 1) {
          tmp_ext = path.substring(path.lastIndexOf(".") + 1);
        }
      } catch (Exception e) {
        Log.e("URI", e.getMessage());
      }
      title = tmp_title;
    }
    extention = tmp_ext;
  }

  public String getExtention() {
    return extention;
  }

  public Uri getUri() {
    return Uri.parse(uri);
  }

  public String getTitle() {
    return title;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Audio audio = (Audio) o;
    return title.equals(audio.title);
  }

  @Override
  public int hashCode() {
    return Objects.hash(title);
  }
}
