package io.evtaren.songsplit;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for Android's media store, whose MediaProvider Robolectric does not have. Registered
 * for the authority "media", it keeps its rows in SQLite. Like the media scanner it knows the audio
 * files on the device's external storage: each query first adds a row for every such file it does
 * not know yet. It answers queries with their selections and arguments as given, inserts rows for
 * new files (their DATA path built from RELATIVE_PATH and DISPLAY_NAME, folders made) and opens
 * them through openFile.
 */
public class MediaStoreStandIn extends ContentProvider {
  private static final String TABLE = "audio";
  private static final String[] AUDIO_EXTENSIONS = {".mp3", ".wav", ".ogg", ".m4a", ".flac"};
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE " + TABLE + " (" + MediaStore.Audio.Media._ID + " INTEGER PRIMARY KEY, "
        + MediaStore.Audio.Media.DATA + " TEXT UNIQUE, " + MediaStore.Audio.Media.DISPLAY_NAME + " TEXT, "
        + MediaStore.Audio.Media.TITLE + " TEXT, " + MediaStore.Audio.Media.RELATIVE_PATH + " TEXT, "
        + MediaStore.Audio.Media.IS_MUSIC + " INTEGER)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    scan(storage());
    if (uri.getLastPathSegment().matches("\\d+")) {
      selection = DatabaseUtils.concatenateWhere(selection, MediaStore.Audio.Media._ID + " = ?");
      selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
          new String[]{String.valueOf(ContentUris.parseId(uri))});
    }
    return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    File dir = new File(storage(),
        values.getAsString(MediaStore.Audio.Media.RELATIVE_PATH));
    dir.mkdirs();
    long id = db.insert(TABLE, null, row(new File(dir, values.getAsString(MediaStore.Audio.Media.DISPLAY_NAME))));
    return id < 0 ? null : ContentUris.withAppendedId(uri, id);
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    try (Cursor cursor = query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
      if (!cursor.moveToFirst()) {
        throw new FileNotFoundException(uri.toString());
      }
      return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
    }
  }

  @Override
  public String getType(Uri uri) {
    // Every URI gives null here, whereas Android's media provider answers with a MIME type for
    // media items and directories.
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // Nothing is removed and 0 is returned, unlike Android's media store, which deletes the
    // matching rows.
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // The values are ignored and 0 is returned, unlike Android's media store, which changes the
    // matching rows.
    return 0;
  }

  /**
   * The device's external storage, as the app's code finds it: the folder that holds the public
   * Music folder (Robolectric's getExternalStorageDirectory names another one).
   */
  private static File storage() {
    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile();
  }

  private void scan(File dir) {
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (file.isDirectory()) {
        scan(file);
      } else if (isAudio(file.getName())) {
        db.insertWithOnConflict(TABLE, null, row(file), SQLiteDatabase.CONFLICT_IGNORE);
      }
    }
  }

  private static boolean isAudio(String name) {
    for (String extension : AUDIO_EXTENSIONS) {
      if (name.toLowerCase().endsWith(extension)) {
        return true;
      }
    }
    return false;
  }

  private static ContentValues row(File file) {
    String name = file.getName();
    ContentValues row = new ContentValues();
    row.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
    row.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
    // The title is always the file name without its extension, whereas Android's media scanner
    // takes it from the file's tags when present.
    row.put(MediaStore.Audio.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
    row.put(MediaStore.Audio.Media.RELATIVE_PATH, storage().toURI()
        .relativize(file.getParentFile().toURI()).getPath());
    row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
    return row;
  }
}
