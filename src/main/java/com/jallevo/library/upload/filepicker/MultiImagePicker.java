/*
 * Image picker activity that hosts a MultiImagePickerFragment and returns the chosen files to its
 * caller. A long passed under ECHO is copied back into the result intent unchanged. OK delegates
 * to the fragment's acceptSelection, and setResultAndFinish returns the file list with RESULT_OK.
 */
package com.jallevo.library.upload.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.library.R;

import java.io.File;
import java.util.ArrayList;

public class MultiImagePicker extends FilePickerActivity
{

	public static final String FILES = "all_path";
	public static final String ECHO = "echo";

	private MultiImagePickerFragment fragment;

	private long echo;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// This is -1 when the launching intent carries no ECHO extra.
		echo = getIntent().getLongExtra( ECHO, -1 );
	}

	protected void acceptSelection()
	{
		fragment.acceptSelection();
	}

	void setResultAndFinish( ArrayList<File> paths )
	{
		// The ArrayList<File> is stored as a Serializable extra under FILES, together with the
		// echoed id.
		Intent data = new Intent().putExtra( FILES, paths ).putExtra( ECHO, echo );
		setResult( RESULT_OK, data );
		finish();
	}

	@Override
	public boolean handleBackPressed()
	{
		// Back always cancels and reports itself handled, so FilePickerActivity never runs the
		// default back behaviour.
		setResult( RESULT_CANCELED );
		finish();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.pick_files, menu );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean result;
		if( item.getItemId() == R.id.act_ok )
		{
			acceptSelection();
			result = true;
		}
		else if( item.getItemId() == android.R.id.home )
		{
			setResult( RESULT_CANCELED );
			finish();
			result = true;
		}
		else
		{
			result = super.onOptionsItemSelected( item );
		}

		return result;
	}

	@Override
	protected void setupContentFragment( Bundle savedInstanceState )
	{
		// On first creation a new fragment is added. After recreation the fragment manager has
		// already restored it, so it is looked up and given the selection that FilePickerActivity
		// read from saved state.
		if( savedInstanceState == null )
		{
			fragment = new MultiImagePickerFragment();
			getSupportFragmentManager().beginTransaction().replace( R.id.explorer_fragment, fragment ).commit();
		}
		else
		{
			fragment = (MultiImagePickerFragment) getSupportFragmentManager().findFragmentById( R.id.explorer_fragment );
			fragment.restoreSelectionState( initialSelectedIndices );
		}
	}

	protected int getSelectedItemsCount()
	{
		return getAdapter().getSelectionCount();
	}

	@Override
	public MultiImagePickerAdapter getAdapter()
	{
		return fragment.getAdapter();
	}
}
