/*
 * Feeds three tutorial pages to a view pager. getItem creates a PageFragment for a position and
 * stores that position in the fragment's argument bundle. onCreateView reads it back to pick the
 * text and image for the page. Because the position lives in the arguments rather than a field, a
 * fragment rebuilt by the framework still knows which page it shows.
 */
package com.jallevo.appnavigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.library.utils.SLog;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the 3 tutorial pages.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {
  /**
   * Must agree with the switch in onCreateView: positions 1 and 2 have their own pages, and every
   * other value shows page one.
   */
  private static final int NUMBER_OF_PAGES = 3;

  public TutorialPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  /**
   * A new fragment is created for each position the pager asks for; nothing is cached here.
   */
  @Override
  public Fragment getItem(int position) {
    return PageFragment.newInstance(position);
  }

  @Override
  public int getCount() {
    return NUMBER_OF_PAGES;
  }

  public static class PageFragment extends Fragment {
    private static final String TAG = PageFragment.class.getSimpleName();

    private static final String KEY_POSITION = "position";

    /**
     * The only place the position argument is set; a PageFragment built with its plain constructor
     * has no arguments.
     */
    public static PageFragment newInstance(int position) {
      SLog.i(TAG, "newInstance " + position);
      Bundle args = new Bundle();
      args.putInt(KEY_POSITION, position);
      PageFragment pageFragment = new PageFragment();
      pageFragment.setArguments(args);
      return pageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.tutorial_page, container, false);
      TextView textView = (TextView) root.findViewById(R.id.textView);
      ImageView imageView = (ImageView) root.findViewById(R.id.imageView);
      // getArguments() is null unless the fragment came from newInstance, so this line needs that
      // factory.
      int position = getArguments().getInt(KEY_POSITION);

      int textResId;
      int imageResId;
      // Position 0, and any value outside 1 and 2, falls to the default case and shows the first
      // page.
      switch(position){
        case 1: {
          textResId = R.string.tutorial_page_2;
          imageResId = R.drawable.tutorial_2;
          break;
        }
        case 2: {
          textResId = R.string.tutorial_page_3;
          imageResId = R.drawable.tutorial_3;
          break;
        }
        default: {
          textResId = R.string.tutorial_page_1;
          imageResId = R.drawable.tutorial_1;
        }
      }

      textView.setText(getString(textResId));
      imageView.setImageResource(imageResId);

      return root;
    }
  }
}
