/*
 * A RecyclerView adapter that lists the subfolders of a directory and lets one of them be
 * selected. buildDirsList replaces the list with the subdirectories whose StorageUtil result has
 * non-null paths, sorts them by name and refreshes the view. Selection lives in selectedPosition
 * and selectedResult. To repaint a row, the adapter looks up the bound holder through
 * WeakHolderTracker instead of rebinding everything.
 */
package io.evtaren.songsplit;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Optional;

public class DirListingAdapter extends RecyclerView.Adapter<DirListingAdapter.DirListingHolder> {
  Context context;
  /**
   * This is null until buildDirsList runs, so that call must come before the RecyclerView asks for
   * items.
   */
  private LinkedList<StorageUtil.PathSplitterResult> dirList;
  File defaultDir = new File(Environment.getExternalStoragePublicDirectory(
      Environment.DIRECTORY_MUSIC), "Songsplitter" + File.separator);
  /**
   * -1 means no folder is selected. isDirSelected tests for a value of 0 or more.
   */
  int selectedPosition;
  StorageUtil.PathSplitterResult selectedResult;
  /**
   * Maps each position to the holder last bound there, so selectDir can recolor a row directly.
   */
  private WeakHolderTracker holderTracker;
  DirListingView dirListingView;

  public DirListingAdapter(DirListingView dirListingView) {
    context = dirListingView.context;
    this.dirListingView = dirListingView;
    selectedPosition = -1;
    holderTracker = new WeakHolderTracker();
  }

  static class DirListingHolder extends RecyclerView.ViewHolder {
    TextView name;
    ImageView icon;
    LinearLayout itemLayout;
    boolean isSelected;

    DirListingHolder(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.folder_name);
      icon = itemView.findViewById(R.id.folder_icon);
      isSelected = false;
      itemLayout = itemView.findViewById(R.id.dir_item_layout);
    }

    /**
     * Selected rows get a light gray background and all others white. isSelected follows the same
     * state.
     */
    public void setSelected(boolean selected) {
      if(selected == true) {
        itemLayout.setBackgroundColor(Color.LTGRAY);
        isSelected = true;
      } else {
        itemLayout.setBackgroundColor(Color.WHITE);
        isSelected = false;
      }
    }
  }

  @NonNull
  @Override
  public DirListingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dir_listing_item, parent, false);
    return new DirListingHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull DirListingHolder holder, int position) {
    StorageUtil.PathSplitterResult result = dirList.get(position);
    holder.name.setText(result.dir.getName());
    if(result.dir != null && result.dir.isDirectory()) {
      holder.icon.setImageResource(R.drawable.ic_folder);
    }
    // Selection is applied again on every bind, because a recycled holder still has the previous
    // item's background.
    holder.setSelected(selectedPosition == position);
    // Registering the holder here is what lets getDirViewHolder find it later.
    holderTracker.bindHolder(holder, position);
  }

  @Override
  public int getItemCount() {
    return dirList.size();
  }

  public void buildDirsList(File dirToList) {
    LinkedList<StorageUtil.PathSplitterResult> new_dirList = new LinkedList<>();
    File[] files = null;
    try {
      // listFiles returns null if the path is not a directory or cannot be read. A
      // SecurityException is caught as well. In every such case the list ends up empty.
      files = dirToList.listFiles();
    }catch (SecurityException ex){
      Log.e("TAG", "Security Exception");
    }
    if (files!=null){
      for (File file : files) {
        StorageUtil.PathSplitterResult result;
        if(file.isDirectory()) {
          // From Android Q the result is built with the context. Older versions use the
          // constructor that takes only the file.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = new StorageUtil.PathSplitterResult(file, context);
          } else {
            result = new StorageUtil.PathSplitterResult(file);
          }
          // Folders whose result reports null paths are left out.
          if(result.arePathsNotNull()) {
            new_dirList.add(result);
          }
        }
      }
    }
    dirList = new_dirList;
    Collections.sort(dirList, new Comparator<StorageUtil.PathSplitterResult>() {
      @Override
      public int compare(StorageUtil.PathSplitterResult splitterResult, StorageUtil.PathSplitterResult splitterResult1) {
        // String.compareTo is case-sensitive, so "Zoo" sorts before "abc".
        return splitterResult.dir.getName().compareTo(splitterResult1.dir.getName());
      }
    });
    notifyDataSetChanged();
    // Every rebuild scrolls back to the top.
    dirListingView.scrollToPosition(0);
  }

  /**
   * Builds the same kind of result for the directory itself. It returns null when that result has
   * null paths.
   */
  public StorageUtil.PathSplitterResult getResultDirContent(File dirToList) {
    StorageUtil.PathSplitterResult result;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      result = new StorageUtil.PathSplitterResult(dirToList, context);
    } else {
      result = new StorageUtil.PathSplitterResult(dirToList);
    }
    if(result.arePathsNotNull()) {
      return result;
    }
    return null;
  }

  public void navigateDefaultDir() {
    buildDirsList(defaultDir);
  }

  public boolean isDirSelected() {
    return selectedPosition >= 0;
  }

  public DirListingAdapter.DirListingHolder getDirViewHolder(int position) {
    return (DirListingAdapter.DirListingHolder) holderTracker.getHolder(position);
  }

  /**
   * Empty when nothing is selected or when no holder is tracked for the old position.
   */
  private Optional<DirListingHolder> getOldDirHolder() {
    if(isDirSelected()) {
      return Optional.ofNullable(getDirViewHolder(selectedPosition));
    }
    return Optional.empty();
  }

  /**
   * For example, with selectedPosition 2, calling selectDir(5) clears the highlight on the row at
   * 2 and stores 5 and dirList[5]. It then highlights the holder at 5. If no holder is tracked
   * there, a full refresh lets onBindViewHolder paint it. Selecting the current position again
   * does nothing.
   */
  public void selectDir(int position) {
    if(selectedPosition == position) {
      return;
    }

    // Deselect the old holder.
    Optional<DirListingHolder> oldHolder = getOldDirHolder();
    if(oldHolder.isPresent()) {
      oldHolder.get().setSelected(false);
    }
    selectedPosition = position;
    // A negative position clears the stored result.
    if(position < 0) {
      selectedResult = null;
    }else {
      selectedResult = dirList.get(position);
      DirListingHolder h = getDirViewHolder(position);
      if (h == null) {
        notifyDataSetChanged();
      } else {
        h.setSelected(true);
      }
    }
  }

  /**
   * Passes -1 so selectDir drops the highlight and the stored result.
   */
  public void unselectDir() {
    selectDir(-1);
  }
}
