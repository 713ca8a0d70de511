/*
 * Opens a tapped file, choosing how by its category and favourite flag. Images and documents go to
 * their preview strategies, audio to the shared music player, and video to LinksController.
 * Favourites and everything else go to DownloadController, using a favourites path or an internal
 * path from FileSystemInteractor. For audio, the parent folder is loaded through DataProvider and
 * its audio files become the player's song list, unless that folder is already the one being
 * played. Any IOException along these paths ends in an error toast.
 */
package com.jallevo.navigation;

import android.content.Intent;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.actioncontrollers.LinksController;
import com.jallevo.filepreview.strategies.OpenDocumentStrategy;
import com.jallevo.filepreview.strategies.OpenImageStrategy;
import com.jallevo.library.actioncontrollers.DownloadController;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.download.Downloadable;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.DataProvider;
import com.jallevo.library.navigation.OpenFileController;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.library.utils.SLog;
import com.jallevo.musicplayer.PCloudMusicPlayer;
import com.jallevo.musicplayer.PCloudMusicPlayerActivity;

import java.io.IOException;
import java.util.ArrayList;

public class PCOpenFileController extends OpenFileController {

    private final static String TAG = PCOpenFileController.class.getSimpleName();
    /**
     * All collaborators are supplied through the constructor, and each one is used only by
     * openFile and openMusicPlayer.
     */
    private final LinksController linksController;
    private final DownloadController downloadController;
    private final DataProvider dataProvider;
    private final OpenDocumentStrategy openDocumentStrategy;
    private final OpenImageStrategy openImageStrategy;
    private final FileSystemInteractor fileSystemInteractor;

    public PCOpenFileController(LinksController linksController,
                                DownloadController downloadController,
                                DataProvider dataProvider,
                                OpenDocumentStrategy openDocumentStrategy,
                                OpenImageStrategy openImageStrategy,
                                FileSystemInteractor fileSystemInteractor){
        this.linksController = linksController;
        this.downloadController = downloadController;
        this.dataProvider = dataProvider;
        this.openDocumentStrategy = openDocumentStrategy;
        this.openImageStrategy = openImageStrategy;
        this.fileSystemInteractor = fileSystemInteractor;
    }


    /**
     * The order of the checks matters. Images and audio are handled before the favourite flag, so
     * a favourite image still opens in the image viewer. A favourite document or video, however,
     * is opened from the favourites path through DownloadController, not through its own strategy.
     */
    @Override
    public void openFile(PCFile file) {

        // categories: 1 image, 2 video, 3 music, 4 document
        try {
            if (file.category == Constants.CATEGORY_IMAGES) {
                openImageStrategy.open(getActivity(), file);
            } else if(file.category == Constants.CATEGORY_AUDIO){
                openMusicPlayer(file);
            } else if (file.isFavourite) {
                downloadController.openFile(file, fileSystemInteractor.getFileFavPath(file), Downloadable.OPEN);
            } else if (file.category == Constants.CATEGORY_DOCUMENTS){
                openDocumentStrategy.open(getActivity(), file);
            } else if(file.category == Constants.CATEGORY_VIDEO){
                linksController.openVideo(file);
            } else {
                downloadController.openFile(file, fileSystemInteractor.getInternalPathForFile(file), Downloadable.OPEN);
            }
        } catch (IOException e) {

            // An IOException from any branch, including loading the parent folder for audio, is
            // logged and shown as a generic error toast. Other exceptions are not caught here.
            SLog.e(TAG, "could not open file", e);
            Toast.makeText(getActivity(), R.string.error_unknown, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The parent folder is fetched before anything else, so an IOException there escapes before
     * the player is touched. The current playlist is then reset through setCurrentPlaylist(null,
     * false) before choosing between the two branches.
     */
    protected void openMusicPlayer(PCFile file) throws IOException {

        PCloudMusicPlayer musicPlayer = PCloudMusicPlayer.getInstance();
        PCFile currentFolder = getParentFolder(file);

        musicPlayer.setCurrentPlaylist(null, false);

        // If the player is already on this file's folder, only the song is switched and the song
        // list is left as it is.
        if (file.parentfolder_id == musicPlayer.getPlayedFolderId()) {
            musicPlayer.playSpecificSong(file);
        } else {

            try {

                ArrayList<PCFile> songs = new ArrayList<>();
                int songIndex = 0;

                // collect the folder's music files and find the chosen one among them
                for(PCFile subFile : currentFolder.files){
                    if (subFile.category == Constants.CATEGORY_AUDIO){
                        if(file.fileId == subFile.fileId){
                            songIndex = songs.size();
                        }

                        songs.add(subFile);
                    }
                }

                // With no audio files in the folder, the method returns after the toast, so the
                // player activity is not opened.
                if (songs.size() == 0) {
                    Toast.makeText(getActivity(), R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();
                    return;
                }

                if(songIndex >= songs.size()){
                    songIndex = 0;
                }

                // The folder id is handed to the player along with the list and starting index.
                musicPlayer.setSongList(songs, songIndex, currentFolder.folderId);
                musicPlayer.doPlay();

            } catch (PCloudMusicPlayer.PCloudMusicPlayerException e1) {

                // A player failure is logged and shown as a toast, but execution still falls
                // through and opens the player activity below.
                SLog.e(TAG, "Couldn't open music player", e1);
                Toast.makeText(getActivity(),R.string.error_cant_load_song, Toast.LENGTH_SHORT).show();
            }
        }

        // Reached in the same-folder branch and after a successful or failed playlist setup; only
        // the empty-folder case and an IOException skip it.
        Intent goPlayer = new Intent(getActivity(), PCloudMusicPlayerActivity.class);
        getActivity().startActivity(goPlayer);
    }

    private PCFile getParentFolder(PCFile file) throws IOException {
        // Any IOException from DataProvider propagates to openMusicPlayer's caller, which is
        // openFile's catch block.
        return dataProvider.getFolder(file.parentfolder_id);
    }
}
