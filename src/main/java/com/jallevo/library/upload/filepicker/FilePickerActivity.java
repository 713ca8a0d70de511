/*
 * Abstract base for picker screens that show selectable items in a content fragment below a
 * toolbar titled with the selection count. onCreate reads any saved selection into
 * initialSelectedIndices before calling setupContentFragment, so subclasses can restore it there,
 * and onSaveInstanceState stores the adapter's selection under the same key. Selection changes
 * reach onSelectionChanged, which retitles the toolbar and invalidates the menu so
 * onPrepareOptionsMenu can show or hide OK. OK calls acceptSelection, Up cancels and finishes, and
 * Back goes to handleBackPressed first.
 */
package com.jallevo.library.upload.filepicker;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jallevo.library.BaseActivity;
import com.jallevo.library.R;
import com.jallevo.library.navigation.SelectableAdapter;
import com.jallevo.library.navigation.selection.MultiSelector;

/**
 * A base class for file chooser interfaces.
 * 
 */
public abstract class FilePickerActivity extends BaseActivity
{

	private Toolbar toolbar;

	/**
	 * All subclasses should use this key to store the list of selected items
	 * in the saved instance state.
	 */
	public static final String KEY_SELECTED_INDICES = "selectedIndices";

	/**
	 * Stays null unless the activity is recreated from saved state, and it must be read in
	 * setupContentFragment, which runs after it is set.
	 */
	public Parcelable initialSelectedIndices = null;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.chooser );

		if( savedInstanceState != null )
		{
			initialSelectedIndices = savedInstanceState.getParcelable( KEY_SELECTED_INDICES );
		}

		setupContentFragment( savedInstanceState );
		setupToolbar();
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
		// With no adapter yet, nothing is saved, and initialSelectedIndices stays null on the next
		// creation.
		if( getAdapter() != null )
		{
			Parcelable selectedIndices = getAdapter().saveInstanceState();
			outState.putParcelable( KEY_SELECTED_INDICES, selectedIndices );
		}
	}

	private void setupToolbar()
	{
		toolbar = ( Toolbar )findViewById( R.id.tool_bar );
		setSupportActionBar( toolbar );
		getSupportActionBar().setBackgroundDrawable( new ColorDrawable( getResources().getColor( R.color.colorSecondary ) ) );
		// The title starts at zero selected until onSelectionChanged replaces it with the real
		// count.
		getSupportActionBar().setTitle( getString( R.string.number_selected, 0 ) );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.pick_files, menu );
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		// Below API 18 the OK item is always visible. From API 18 on it shows only when something
		// is selected, so a count of 0 hides it and a count of 2 shows it.
		boolean showOkAction = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || getSelectedItemsCount() > 0;
		menu.findItem( R.id.act_ok ).setVisible( showOkAction );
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
			onActionCanceled();
			result = true;
		}
		else
		{
			result = super.onOptionsItemSelected( item );
		}

		return result;
	}

	protected abstract void acceptSelection();

	public abstract boolean handleBackPressed();

	/**
	 * The int the selector passes is ignored, and the count is read again through
	 * getSelectedItemsCount.
	 */
	protected MultiSelector.OnSelectionChangedListener onSelectionChangedListener = new MultiSelector.OnSelectionChangedListener()
	{

		@Override
		public void onSelectionChanged( int selection )
		{
			FilePickerActivity.this.onSelectionChanged();
		}
	};

	public void onSelectionChanged()
	{
		getSupportActionBar().setTitle( getString( R.string.number_selected, getSelectedItemsCount() ) );
		supportInvalidateOptionsMenu();
	}

	protected abstract int getSelectedItemsCount();

	private void onActionCanceled()
	{
		setResult( RESULT_CANCELED );
		finish();
	}

	protected abstract void setupContentFragment( Bundle savedInstanceState );

	protected abstract SelectableAdapter getAdapter();

	@Override
	public void onBackPressed()
	{
		// A subclass returns true when it has handled Back itself, which skips the default
		// behaviour.
		if( handleBackPressed() == false )
		{
			super.onBackPressed();
		}
	}
}
