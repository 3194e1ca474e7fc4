/*
 * A RecyclerView that makes its own adapter and fills it from the default results folder as soon
 * as it is inflated. It turns single taps on a row into adapter.selectDir calls. MainActivity
 * reads the selection through the adapter field.
 */
package io.evtaren.songsplit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of split results: the folders under Music/Songsplitter that hold both files. A tap on a
 * folder selects it.
 */
public class DirListingView extends RecyclerView {
  Context context;
  /**
   * Package-private so that MainActivity can read the selected result and refresh the list after a
   * split.
   */
  DirListingAdapter adapter;

  public DirListingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setLayoutManager(new LinearLayoutManager(context));
    adapter = new DirListingAdapter(this);
    setAdapter(adapter);
    adapter.navigateDefaultDir();

    GestureDetector tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(@NonNull MotionEvent e) {
        View row = findChildViewUnder(e.getX(), e.getY());
        if (row == null) {
          return false;
        }
        adapter.selectDir(getChildAdapterPosition(row));
        return true;
      }
    });
    addOnItemTouchListener(new SimpleOnItemTouchListener() {
      @Override
      public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        tapDetector.onTouchEvent(e);
        // Returning false leaves the touch to the rows; the detector only watches the event
        // stream.
        return false;
      }
    });
  }
}
