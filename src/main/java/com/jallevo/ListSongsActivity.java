/*
 * Lists audio from the local database in one of three modes picked by an intent extra: the songs
 * of one album, the albums of one artist, or the custom playlists as a picker. In album mode,
 * tapping a song or the play-all button hands the list to the shared music player singleton and
 * opens the player screen. The toolbar action builds a comma-separated string of file ids and
 * either creates a new playlist or starts a second instance of this activity in picker mode, whose
 * chosen playlist id comes back through onActivityResult. Network work runs as tasks on the API
 * connector, and the two result handlers close the progress dialog stored in loadingDialog by
 * whichever method started that task.
 */
package com.jallevo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.abstraction.networking.tasks.addfiletoplaylist.AddFileToPlaylistResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.createplaylist.CreatePlaylistResponseHandlerTask;
import com.jallevo.adapters.PCAudioListAdapter;
import com.jallevo.adapters.PCPlaylistsAdapter;
import com.jallevo.adapters.SongsListAdapter;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCPlaylist;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.utils.OSUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.ToolBarUtils;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.library.widget.OnCheckedChangeListener;
import com.jallevo.musicplayer.PCloudMusicPlayer;
import com.jallevo.musicplayer.PCloudMusicPlayerActivity;

import java.util.ArrayList;

public class ListSongsActivity extends AppCompatActivity implements OnCheckedChangeListener {

	/**
	 * Intent extra keys: the mode as an int and the album, artist or title text shown in the
	 * header and toolbar.
	 */
	public static final String EXTRA_ORDER = "songsOrder";
	public static final String EXTRA_COLLECTION_NAME = "albumName";
	public static final String TAG = "ListSongsActivity";
	/**
	 * Replaced in onCreate by the intent extra, so it is null when that extra is absent.
	 */
	private String collectionName = "";
	/**
	 * Set only in album mode. It prefills the new-playlist name dialog and is passed to
	 * getSongIdsFromAlbum.
	 */
	private String currentAlbumName = "";
	private ListView lvSongsList;
	private TextView tvAlbumName;
	private TextView tvSongsCount;
	private TextView tvArtistName;
	private ImageView imvPlayAllSongs;
	/**
	 * In album mode it holds the album's songs, and in artist mode one album-info file per album.
	 * Song ids and play-all both read this list.
	 */
	private ArrayList<PCFile> dataset;
	private SongsListAdapter adapter;
	private PCAudioListAdapter listAlbumsAdapter;
	private PCPlaylistsAdapter listPlaylistsAdapter;
	private AdapterView.OnItemClickListener onSongClickedListener;
	private View.OnClickListener addSongsToPlaylistListener;
	private View.OnClickListener playAllSongsListener;
	private ViewGroup rlAlbumInfo;
	private TextView tvEmptyDataset;
	private ImageLoader imageLoader;
	private ImageView imvAlbumCover;
	private ArrayList<PCPlaylist> playlists;
	private int order;
	/**
	 * Shared with the two result handlers, which dismiss it. It is reassigned each time a create
	 * or add task starts.
	 */
	private ProgressDialog loadingDialog = null;
	private ResultHandler createPlaylistResultHandler;
	private ResultHandler addFileToPlaylistResultHandler;
	
	/**
	 * These singletons are fetched when the activity object is constructed, before onCreate runs.
	 */
	private DBHelper DB_link = DBHelper.getInstance();
	private PCloudMusicPlayer musicPlayer = PCloudMusicPlayer.getInstance();
	private PCApiConnector APIConnector = PCApiConnector.getInstance(BaseApplication.getInstance());
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songs_list);
		OSUtils.setTaskRecentsColor(this);
		
		// Fails with a ClassCastException if the application object does not implement
		// MainApplicationComponent.Holder.
		MainApplicationComponent dagger = ((MainApplicationComponent.Holder) getApplicationContext())
				.getApplicationComponent();
		imageLoader = dagger.getImageLoader();
		
		// Both extras must be read before initUI, initMechanics and setupToolbar, which use them.
		// A missing mode extra falls back to artist mode.
		order = getIntent().getIntExtra(EXTRA_ORDER, DBHelper.AUDIO_ORDER_BY_ARTIST);
		collectionName = getIntent().getStringExtra(EXTRA_COLLECTION_NAME);		
		// Views must be bound before initMechanics, which fills them and attaches listeners to
		// them.
		initUI();
		initMechanics();
		setupToolbar();
		SLog.d(TAG, "onCreate");
	}

	// Setup toolbar as action bar.
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		ToolBarUtils.setupActionBar(getSupportActionBar());
		// The toolbar title repeats the collection name from the intent, such as the text set for
		// picker mode.
		getSupportActionBar().setTitle(collectionName);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}



	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The item is added once here, and onPrepareOptionsMenu decides each time whether it is
		// visible.
		menu.add(0, R.id.action_add_to_playlist, 0,
				getString(R.string.addToPlaylist)).setIcon(R.drawable.add_to_playlist_top)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// Adding to a playlist is offered only in album mode. It stays hidden in artist and picker
		// modes.
		menu.findItem(R.id.action_add_to_playlist).setVisible(order == DBHelper.AUDIO_ORDER_BY_ALBUM);
		return super.onPrepareOptionsMenu(menu);
	}


	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_add_to_playlist:
		{
			showChoosePlaylistOptionDialog();
			break;
		}
		// The toolbar's up arrow simply finishes this screen instead of navigating to a parent.
		case android.R.id.home:
		{
			finish();
			break;
		}
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}

	/**
	 * Initlialize the UI 
	 * */
	public void initUI() {
		lvSongsList = (ListView) findViewById(R.id.lvSongsList);
		tvAlbumName = (TextView) findViewById(R.id.tvAlbumName);
		tvAlbumName.setText(collectionName);
		tvArtistName = (TextView) findViewById(R.id.tvArtistName);
		tvSongsCount = (TextView) findViewById(R.id.tvSongsCount);
		rlAlbumInfo = (ViewGroup)findViewById(R.id.albumInfo);
		imvPlayAllSongs = (ImageView) findViewById(R.id.btnPlayAll);
		imvAlbumCover = (ImageView) findViewById(R.id.imvCover);
		tvEmptyDataset = (TextView) findViewById(R.id.tv_empty);
	}

	private void loadAlbumCoverImage(PCFile file) {
		// The placeholder appears while the cover loads and stays if loading fails. fit() scales
		// the image to the view's measured size.
		imageLoader.load(file)
				   .fit()
				   .centerCrop()
				   .placeholder(R.drawable.album_cover_art)
				   .error(R.drawable.album_cover_art)
				   .into(imvAlbumCover);
	}
	
	/**
	 * Initialize starting mechanics 
	 * */
	public void initMechanics() {
	
		// Each branch installs its own adapter and item-click behaviour. Listeners set after the
		// switch apply in every mode.
		switch (order) 
		{
		case DBHelper.AUDIO_ORDER_BY_ALBUM:     
		{
			dataset = DB_link.getSongsFromAlbum(collectionName);
			adapter = new SongsListAdapter(dataset);
			lvSongsList.setAdapter(adapter);
			currentAlbumName = collectionName;
			// Chooses the singular or plural label. For example, 1 gives "1 song" and 3 gives "3
			// Songs".
			if (dataset.size() == 1)
				tvSongsCount.setText(dataset.size() + " " + getString(R.string.song));
			else
				tvSongsCount.setText(dataset.size() + " " + getString(R.string.Songs));
			// The artist and cover are taken from the first song, so an empty album keeps its
			// default header.
			if (!dataset.isEmpty()) {
				tvArtistName.setText(dataset.get(0).audioArtist);
				loadAlbumCoverImage(dataset.get(0));
			}
			onSongClickedListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Queues this album from the tapped song; a playback error is shown to the
					// user and the player screen is not opened.
					musicPlayer.setCurrentPlaylist(null, false);
					// The list starts at the tapped position, so tapping row 2 queues the whole
					// album and begins with its third song.
					musicPlayer.setSongList(dataset, position, -1L);
					try {
						musicPlayer.doPlay();
					} catch (PCloudMusicPlayer.PCloudMusicPlayerException e) {
						e.printStackTrace();
						Toast.makeText(ListSongsActivity.this, R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();
						return;
					}
					Intent i = new Intent(ListSongsActivity.this, PCloudMusicPlayerActivity.class);
					startActivity(i);
				}
			};
			lvSongsList.setOnItemClickListener(onSongClickedListener);
			break;
		}
		case DBHelper.AUDIO_ORDER_BY_ARTIST:     
		{	
			rlAlbumInfo.setVisibility(View.GONE);
			dataset = getAlbumsByArtist(collectionName);
			if (dataset.size() == 0)
				tvEmptyDataset.setVisibility(View.VISIBLE);
			else {
				// Rows use the album ordering and a large thumbnail. Play from a row starts the
				// album at its first song.
				listAlbumsAdapter = new PCAudioListAdapter(R.layout.audio_list_item_big_thumb, dataset, DBHelper.AUDIO_ORDER_BY_ALBUM, imageLoader, false, this) 
				{
					
					@Override
					public void playAlbum(ArrayList<PCFile> album) {
						musicPlayer.setCurrentPlaylist(null, false);
						musicPlayer.setSongList(album, 0, -1L);
						try {
							musicPlayer.doPlay();
						} catch (PCloudMusicPlayer.PCloudMusicPlayerException e) {
							e.printStackTrace();
							Toast.makeText(ListSongsActivity.this, R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();
							return;
						}
						Intent i = new Intent(ListSongsActivity.this, PCloudMusicPlayerActivity.class);
						startActivity(i);
					}
				};
				lvSongsList.setAdapter(listAlbumsAdapter);
				// Tapping an album opens another instance of this activity in album mode for that
				// album's name.
				lvSongsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent openSongsList = new Intent(ListSongsActivity.this, ListSongsActivity.class);
								openSongsList.putExtra(ListSongsActivity.EXTRA_ORDER, DBHelper.AUDIO_ORDER_BY_ALBUM);
								openSongsList.putExtra(ListSongsActivity.EXTRA_COLLECTION_NAME, dataset.get(position).audioAlbum);
								startActivity(openSongsList);
							}
						});
			}
			break;
		}
		// Picker mode, which showChoosePlaylistOptionDialog starts with startActivityForResult:
		// rows list the custom playlists from the database.
		case 4:
		{
			rlAlbumInfo.setVisibility(View.GONE);
			playlists = DB_link.getCustomPlaylists();
			listPlaylistsAdapter = new PCPlaylistsAdapter(R.layout.audio_list_item_big_thumb, playlists, imageLoader, true) {
				@Override
				public void deletePlaylist(final PCPlaylist playlist) {
					
				}

				@Override
				public void sharePlaylist(PCPlaylist playlist) {
				
				}

				@Override
				public void playPlaylist(PCPlaylist playlist) {
				}

				@Override
				public void onOptionsShown(int position) {
					
				}

				@Override
				public void favoritePlaylist(PCPlaylist playlist) {
					
				}

				@Override
				public void unfavoritePlaylist(long playlistId, int position) {
				}
			};
			lvSongsList.setAdapter(listPlaylistsAdapter);
			lvSongsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Returns the tapped playlist's id under "result" with RESULT_OK, then
						// closes so the caller's onActivityResult receives it.
						Intent result = new Intent();
						result.putExtra("result", playlists.get(position).playlistId);
						setResult(RESULT_OK, result);
						finish();					
				}
			});
			break;
		}
		}
		
		playAllSongsListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				musicPlayer.setCurrentPlaylist(null, false);
				// Play-all always starts at the first entry of dataset, whatever the current mode
				// has loaded into it.
				musicPlayer.setSongList(dataset, 0, 0L);
				try {
					musicPlayer.doPlay();
				} catch (PCloudMusicPlayer.PCloudMusicPlayerException e) {
					e.printStackTrace();
					Toast.makeText(ListSongsActivity.this, R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent i = new Intent(ListSongsActivity.this, PCloudMusicPlayerActivity.class);
				startActivity(i);
				
			}
		};
		imvPlayAllSongs.setOnClickListener(playAllSongsListener);
		

		
		// Both outcomes dismiss the progress dialog that addSongToPlaylist opened, then report the
		// result in a long toast.
		addFileToPlaylistResultHandler = new ResultHandler() {
			
			@Override
			public void onSuccess(Object data) {
			    loadingDialog.dismiss();
				Toast.makeText(ListSongsActivity.this, ListSongsActivity.this.getString(R.string.addedToPlaylist), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onFailure(Object data) {
				loadingDialog.dismiss();
				Toast.makeText(ListSongsActivity.this, ListSongsActivity.this.getString(R.string.failedToAddSongToPlaylist), Toast.LENGTH_LONG).show();
			}
		};
		
		createPlaylistResultHandler = new ResultHandler() {

			@Override
			public void onSuccess(Object data) {
				loadingDialog.dismiss();
				// The task's payload is cast to a playlist. Its name fills the message's format
				// placeholder, and no toast appears when the payload is null.
				PCPlaylist createdPlaylist = (PCPlaylist)data;
				if (createdPlaylist != null)
				Toast.makeText(ListSongsActivity.this, String.format(ListSongsActivity.this.getString(R.string.createdPlaylist), createdPlaylist.name), Toast.LENGTH_LONG).show();				
			}

			@Override
			public void onFailure(Object data) {
				loadingDialog.dismiss();
				PCPlaylist createdPlaylist = (PCPlaylist)data;
				
				if (createdPlaylist != null)
				{
					Toast.makeText(ListSongsActivity.this, 
								   String.format(ListSongsActivity.this.getString(R.string.failedToCreatePlaylist), createdPlaylist.name), 
								   Toast.LENGTH_LONG)
						 .show();
				}
			}
		};
	}

	// Get all albums by specific artist
	private ArrayList<PCFile> getAlbumsByArtist(String artistName) {
		// Each entry returned for the artist is replaced with its album info. The result keeps the
		// same count and order as the query.
		ArrayList<PCFile> result = DB_link.getAlbumsByArtist(artistName);
		ArrayList<PCFile> albumsData = new ArrayList<PCFile>();
		for (PCFile o : result) {
			PCFile albumFile = DB_link.getAlbumInfo(o);
			albumsData.add(albumFile);
		}
		return albumsData;
	}
	/**
	 * Show dialog which allow user to choose how he want to add playlist
	 * (create new or add to existing) 
	 * */
	private void showChoosePlaylistOptionDialog() {
		// Offers two routes: create a new playlist from these songs, or pick an existing one
		// through picker mode.
		AlertDialog.Builder addPlaylistBuilder = new AlertDialog.Builder(this);
		addPlaylistBuilder.setMessage(getString(R.string.createOrAddToPlaylist));
		addPlaylistBuilder.setPositiveButton(getString(R.string.createNew), 
				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showEnterPlaylistNameDialog();
				}
		});
		addPlaylistBuilder.setNegativeButton(getString(R.string.addToExisting), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent i = new Intent(ListSongsActivity.this, ListSongsActivity.class);
				// Request code 1 and mode 4 must match the check in onActivityResult and the
				// picker branch in initMechanics.
				i.putExtra(EXTRA_ORDER, 4);
				i.putExtra(EXTRA_COLLECTION_NAME, "Add to playlist");
				startActivityForResult(i, 1);
			}
		});
		Dialog select = addPlaylistBuilder.create();
		select.setCanceledOnTouchOutside(true);
		select.show();
		// The message view is looked up after show(), once the dialog's layout exists, so its text
		// can be centred.
		TextView tv = (TextView) select.findViewById(android.R.id.message);
		tv.setGravity(Gravity.CENTER);
	}
	
	private void showEnterPlaylistNameDialog() {
		AlertDialog.Builder askPlaylistNameBuilder = new AlertDialog.Builder(this);
		askPlaylistNameBuilder.setTitle(getString(R.string.enterPlaylistName));
		final EditText et = new EditText(ListSongsActivity.this);
		// The name is prefilled with the album name and fully selected, so typing replaces it.
		et.setText(currentAlbumName);
		et.setSelection(0, currentAlbumName.length());
		askPlaylistNameBuilder.setView(et);

		askPlaylistNameBuilder.setPositiveButton(getString(R.string.ok_label),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty name only shows a toast and creates nothing, since the dialog
						// closes on the button press anyway.
						if (et.getText().toString().length() == 0)
							Toast.makeText(ListSongsActivity.this, ListSongsActivity.this.getString(R.string.emptyPlaylistName), Toast.LENGTH_LONG).show();
						else {
							switch (order) {
							case DBHelper.AUDIO_ORDER_BY_ARTIST: {
								createPlaylistFromAlbum(et.getText().toString(), getSongIdsFromAlbum(currentAlbumName));
								break;
							}
							case DBHelper.AUDIO_ORDER_BY_ALBUM: {
								createPlaylistFromAlbum(et.getText().toString(), getSongIds());
								break;
							}
							}
						}
					}
				});
		askPlaylistNameBuilder.setNegativeButton(getString(R.string.cancel_label),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		final Dialog createPlaylist = askPlaylistNameBuilder.create();
		createPlaylist.setCanceledOnTouchOutside(true);
		// The soft keyboard is requested when the dialog appears, so the name can be typed at
		// once.
		createPlaylist.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		createPlaylist.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the picker started with request code 1 and a RESULT_OK reply is handled. A
		// cancelled pick adds nothing.
		if ((requestCode == 1) && (resultCode == RESULT_OK)) {
			// Defaults to 0 if the reply carries no "result" extra.
			long playlistId = data.getLongExtra("result", 0);
			SLog.d("result", "playlist id " + playlistId);
			// Adds every file in the current dataset, not just one song.
			addSongToPlaylist(playlistId, getSongIds());
	    }
	}
	
	private void addSongToPlaylist(long playlistId, String songsIds) {
		// The dialog is indeterminate and cancelable, and its title and message are the same text.
		// It must exist before the task runs, because the handler dismisses it.
		loadingDialog = ProgressDialog.show(ListSongsActivity.this, getString(R.string.action_adding_files), getString(R.string.action_adding_files),true, true);
		// The task receives the stored access token, the target playlist id, the id string and the
		// database helper. It reports back through addFileToPlaylistResultHandler.
		AddFileToPlaylistResponseHandlerTask task =  new AddFileToPlaylistResponseHandlerTask(addFileToPlaylistResultHandler, DB_link.getAccessToken(), playlistId, songsIds, DB_link);
		APIConnector.execute(task);
	}
	
	private void createPlaylistFromAlbum(String playlistName, String songsIds) {
		// The "creating" string is formatted with the chosen name for both the title and the
		// message.
		loadingDialog = ProgressDialog.show(ListSongsActivity.this,String.format(getString(R.string.action_creating), playlistName), String.format(getString(R.string.action_creating), playlistName),true, true);
		CreatePlaylistResponseHandlerTask task =  new CreatePlaylistResponseHandlerTask(createPlaylistResultHandler, DB_link.getAccessToken(), playlistName, songsIds, DB_link);
		APIConnector.execute(task);
	}
	
	/**
	 * Joins ids as "id, id". For example, ids 10 and 11 build "10, 11, " and the last two
	 * characters are cut to give "10, 11". The list must be non-empty for that cut to have a
	 * separator to remove.
	 */
	private String getSongIds() {
		String result = "";
		for (PCFile file : dataset)
			result = result + file.fileId + ", ";
		SLog.d("songsids", result);
		result = result.substring(0, result.length() - 2);
		SLog.d("songsids", result);
		return result;
	}
	
	private String getSongIdsFromAlbum(String albumName) {
		String result = "";
		// Works like getSongIds, but reads the album's songs from the database instead of using
		// the loaded dataset.
		ArrayList<PCFile> albumfiles = DB_link.getSongsFromAlbum(albumName);
		for (PCFile file : albumfiles)
			result = result + file.fileId + ", ";
		SLog.d("songsids", result);
		result = result.substring(0, result.length() - 2);
		SLog.d("songsids", result);
		return result;
	}

	@Override
	public void onCheckedChanged(View checkableView, boolean isChecked) { }


}
