/*
 * Writes and finds the two output tracks of a split, vocal_<title>.mp3 and accomp_<title>.mp3,
 * kept in Songsplitter/<title> under the shared Music directory. SaveSplitterResultQ writes the
 * bytes into content Uris supplied by the caller and only computes the matching paths, while
 * SaveSplitterResult creates or empties the folder and writes the files itself.
 * searchSplitterResult checks that a title's folder exists, then builds a PathSplitterResult: from
 * API 29 by querying MediaStore for the two tracks, below that by checking that both files exist.
 * A PathSplitterResult counts as found only when both of its paths are set.
 */
package io.evtaren.songsplit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtil
{
    private Context context;
    /**
     * Top folder under the public Music directory; it is also part of the MediaStore match
     * patterns built below.
     */
    final static String saveDirRoot = "Songsplitter";
    public StorageUtil(Context context)
    {
        this.context = context;
    }
    /**
     * Returns false, after printing the stack trace, when opening the Uri for writing or the write
     * itself throws IOException; try-with-resources closes the stream and then the descriptor.
     */
    public static boolean writeAudioToFileQ(Context context, Uri uri, byte[] bytesArray)
    {
        Boolean done = true;
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor parcelFileDescriptor =
                     resolver.openFileDescriptor(uri, "w", null);
             FileOutputStream fileOutputStream =
                     new FileOutputStream(parcelFileDescriptor.getFileDescriptor()))
        {
            // write to the opened file
            fileOutputStream.write(bytesArray);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            done = false;
        }
        return done;
    }
    /**
     * Nothing is written to pathVocal or pathAccomp here and no folder is created; for trackName
     * "A" they are reported as .../Music/Songsplitter/A/vocal_A.mp3 and .../accomp_A.mp3. The
     * accompaniment is written only if the vocal write succeeded, and either failure gives null.
     */
    public static PathSplitterResult SaveSplitterResultQ(Context context, String trackName, byte[] vocalBytesArray, Uri uriVocal, byte[] accompBytesArray, Uri uriAccomp) throws IOException {
        String dirToFind = saveDirRoot + File.separator + trackName;
        // get directory that Android was created for products
        File dirProducts = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), dirToFind);
        // construct full names of output files
        String nameVocal = "vocal_" + trackName + ".mp3";
        String pathVocal = dirProducts.getAbsolutePath() + File.separator + nameVocal;
        String nameAccomp = "accomp_" + trackName + ".mp3";
        String pathAccomp = dirProducts.getAbsolutePath() + File.separator + nameAccomp;
        // write to a file
        if (writeAudioToFileQ(context, uriVocal, vocalBytesArray) && writeAudioToFileQ(context, uriAccomp, accompBytesArray))
        {
            return new PathSplitterResult(pathVocal, pathAccomp, uriVocal, uriAccomp);
        }
        return null;
    }
    /**
     * Returns null only when the folder cannot be created. An existing folder is emptied first. A
     * FileOutputStream failure propagates as IOException, possibly after the vocal file was
     * already written.
     */
    public static PathSplitterResult SaveSplitterResult(String trackName, byte[] vocalBytesArray, byte[] accompBytesArray) throws IOException {
        String dirToFind = saveDirRoot + File.separator + trackName;
        // get directory that Android was created for products
        File dirProducts = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), dirToFind);
        // if directory doesn't exit, make it
        if(!dirProducts.exists())
        {
            // creating the dir
            if(!dirProducts.mkdirs()){
                // creating directory failed
                Log.d("TAG","failed to create directory");
                return null;
            }
        }
        else
        {
            // Deletes each entry of the folder; File.delete removes only files and empty folders,
            // and its result is not checked.
            for (String nameFiles : dirProducts.list())
            {
                File file = new File(dirProducts, nameFiles);
                file.delete();
            }
        }
        // construct full names of output files
        String nameVocal = "vocal_" + trackName + ".mp3";
        String pathVocal = dirProducts + File.separator + nameVocal;
        File outputFileVocal = new File(pathVocal);
        String nameAccomp = "accomp_" + trackName + ".mp3";
        String pathAccomp = dirProducts + File.separator + nameAccomp;
        File outputFileAccomp = new File(pathAccomp);
        // write to a file
        try (FileOutputStream fos = new FileOutputStream(outputFileVocal))
        {
            fos.write(vocalBytesArray);
        }
        try (FileOutputStream fos = new FileOutputStream(outputFileAccomp))
        {
            fos.write(accompBytesArray);
        }
        return new PathSplitterResult(pathVocal, pathAccomp);
    }
    // try to find a folder for a song, do not change other data
    public static PathSplitterResult searchSplitterResult(Context context, String title)
    {
        // Null unless the folder Music/Songsplitter/<title> exists and both paths were filled in;
        // nothing on disk is changed.
        PathSplitterResult result = null;
        String dirToFind = saveDirRoot + File.separator + title;
        // get directory that Android was created for products
        File dirProducts = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), dirToFind);
        // if directory exists, look for the split result in it
        if(dirProducts.exists())
        {
            // API 29 and up use the MediaStore-based constructor, which also fills the Uris; older
            // versions use the file-existence constructor, which leaves them null.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                result = new PathSplitterResult(dirProducts, context);
            }
            else
            {
                result = new PathSplitterResult(dirProducts);
            }
            // if there are search results, check paths
            if(result.arePathsNotNull())
            {
                return result;
            }
        }
        // if directory isn't found or paths are null, return null

        return null;
    }
    /**
     * Plain holder with public mutable fields; dir is set only by the two search constructors.
     */
    public static class PathSplitterResult
    {
        public String pathVocal;
        public String pathAccomp;
        public Uri uriVocal;
        public Uri uriAccomp;
        public File dir;
        PathSplitterResult(String pathVocal, String pathAccomp)
        {
            this.pathVocal = pathVocal;
            this.pathAccomp = pathAccomp;
            this.uriVocal = null;
            this.uriAccomp = null;
        }
        PathSplitterResult(String pathVocal, String pathAccomp, Uri uriVocal, Uri uriAccomp)
        {
            this.pathVocal = pathVocal;
            this.pathAccomp = pathAccomp;
            this.uriVocal = uriVocal;
            this.uriAccomp = uriAccomp;
        }
        // Assumes that dir is for API < 29
        PathSplitterResult(File dir)
        {
            // Generate output path to search for paths
            String dirName = dir.getName();
            String dirPath = dir.getAbsolutePath();
            // Paths are rebuilt from the public Music root and dir's name alone, so the check only
            // matches when dir is that folder, as searchSplitterResult passes it. With dir named
            // A, this looks for .../Music/Songsplitter/A/vocal_A.mp3.
            String pathVocal = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) +
                    File.separator + saveDirRoot + File.separator + dirName + File.separator +
                    "vocal_" + dirName + ".mp3";
            File vocalFile = new File(pathVocal);
            String pathAccomp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) +
                    File.separator + saveDirRoot + File.separator + dirName + File.separator +
                    "accomp_" + dirName + ".mp3";
            File accompFile = new File(pathAccomp);

            // If paths of accomp and vocal files found, set paths to them
            if (vocalFile.exists() && accompFile.exists()) {
                // Both paths are set or neither, so one missing file leaves the result not found.
                this.pathVocal = pathVocal;
                this.pathAccomp = pathAccomp;
            }

            // If paths are found, save directory of split result
            if (this.arePathsNotNull())
            {
                this.dir = dir;
            }
        }
        // Assumes that dir is for API >= 29
        PathSplitterResult(File dir, Context context)
        {
            // Generate output path to search for paths
            String dirName = dir.getName();
            // Expected paths are built as in the File constructor, but here they are stored only
            // for a track that MediaStore returns.
            String pathVocal = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) +
                    File.separator + saveDirRoot + File.separator + dirName + File.separator +
                    "vocal_" + dirName + ".mp3";
            String pathAccomp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) +
                    File.separator + saveDirRoot + File.separator + dirName + File.separator +
                    "accomp_" + dirName + ".mp3";
            // Search for the uris by paths
            ContentResolver resolver = context.getContentResolver();
            Uri uriCollection = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                // searchSplitterResult calls this constructor only on API 29 and up, where the
                // collection covers the external volume; the else branch holds the older constant.
                uriCollection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            } else
            {
                uriCollection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            // Search for accomp
            String selectionDirectory = MediaStore.Audio.Media.IS_MUSIC + "!= 0 AND " +
                    MediaStore.Audio.Media.DATA + " LIKE ?";
            // match the relative part of the path with wildcards
            String argumentAccomp = "%" + saveDirRoot + File.separator + dirName + File.separator +
                    "accomp_" + dirName + "%";
            // The wildcard on each side matches the stored DATA path whatever its prefix: for
            // dirName A the pattern is %Songsplitter/A/accomp_A%, limited to entries with IS_MUSIC
            // set.
            String[] argsAccomp = new String[] {argumentAccomp};
            String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
            // A null projection returns every column. Results are sorted by display name, and the
            // loops below keep the last row, so with several matches the one whose name sorts last
            // wins.
            Cursor cursorAccomp = resolver.query(uriCollection, null, selectionDirectory, argsAccomp, sortOrder);
            Cursor cursorVocal = resolver.query(uriCollection, null, selectionDirectory, new String[] {"%"+saveDirRoot + File.separator + dirName + File.separator +
                    "vocal_" + dirName+"%"}, sortOrder);

            // Cursor object may be null
            if(cursorAccomp!=null && cursorVocal!=null)
            {
                // With no matching row, the path and Uri stay null for that track; the path stored
                // is the expected one built above, not the row's DATA value.
                while(cursorAccomp.moveToNext())
                {
                    // The Uri is the collection Uri with the row's _ID appended, so id 42 gives
                    // <collection>/42.
                    String id = cursorAccomp.getString(cursorAccomp.getColumnIndex(MediaStore.Audio.Media._ID));
                    this.uriAccomp = Uri.withAppendedPath(uriCollection, id);
                    this.pathAccomp = pathAccomp;
                }
                cursorAccomp.close();
                while(cursorVocal.moveToNext())
                {
                    String id = cursorVocal.getString(cursorVocal.getColumnIndex(MediaStore.Audio.Media._ID));
                    this.uriVocal = Uri.withAppendedPath(uriCollection, id);
                    this.pathVocal = pathVocal;
                }
                cursorVocal.close();
                // dir is set whenever both queries returned a cursor, even with no rows, so a
                // non-null dir here does not mean the tracks were found.
                this.dir = dir;
            }
        }
        public boolean arePathsNotNull()
        {
            // Only the two paths count; the Uris and dir are not checked.
            if(pathVocal!=null && pathAccomp != null)
            {
                return true;
            }
            return false;
        }
    }
}
