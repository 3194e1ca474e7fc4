/*
 * Resolves a Uri to a display name or a file path. Content URIs are looked up through the content
 * resolver; any other URI is read from the URI itself.
 */
package io.evtaren.songsplit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

public class PathUtil {

  /**
   * The display name of a content URI, the last path segment of any other.
   */
  public static String getFileName(Uri uri, Context context) {
    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
      String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
      if (name != null) {
        return name;
      }
    }
    return uri.getLastPathSegment();
  }

  /**
   * The file path of a URI: its path for a file URI, the media store's DATA column for a content
   * URI.
   */
  public static String getPath(Context context, Uri uri) {
    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
      // No fallback here: a content URI without a DATA row gives null.
      return queryColumn(context, uri, MediaStore.MediaColumns.DATA);
    }
    return uri.getPath();
  }

  private static String queryColumn(Context context, Uri uri, String column) {
    // Try-with-resources closes the cursor and also accepts a null one; only the first row's
    // column is read.
    try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        return cursor.getString(0);
      }
    }
    return null;
  }
}
