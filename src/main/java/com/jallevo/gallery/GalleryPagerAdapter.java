/*
 * Supplies one GalleryFragment per image file to a ViewPager, reading the list held in imageFiles.
 */
package com.jallevo.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jallevo.library.model.PCFile;

import java.util.List;

/**
 * The {@link android.support.v4.view.PagerAdapter} used to display an array of image fragments.
 */
public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

	private List<PCFile> imageFiles;

	public GalleryPagerAdapter(FragmentManager fm, List<PCFile> images) {
		super(fm);
		imageFiles = images;
	}

	@Override
	public Fragment getItem(int position) {
		return GalleryFragment.newInstance(imageFiles.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged,
		// so pages are rebuilt from whatever list setImageFiles installed.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return imageFiles.size();
	}
	
	public List<PCFile> getImageFiles() {
		return imageFiles;
	}
	
	/**
	 * Swaps only the reference, so notifyDataSetChanged must follow for the pager to show the new
	 * list.
	 */
	public void setImageFiles(List<PCFile> imageFiles) {
		this.imageFiles = imageFiles;
	}
}
