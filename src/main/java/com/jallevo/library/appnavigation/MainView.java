package com.jallevo.library.appnavigation;

/**
 * This is the View in Model-View-Presenter architecture for the application's main screen. Activities
 * playing the role of MainView should implement the methods defined in this interface. By
 * convention, the methods provided here represent user interaction with the views
 *
 */

public interface MainView extends FragmentContainer{

    /**
     * Method is called by the view in order to start the application's Audio Sources Screen.
     *
     * @param drawerItemId the drawer item that triggered the run
     */
    void openAudioPlayer(int drawerItemId);

    /**
     * Method is called by the view in order to start the Crypto Screen.
     *
     * @param drawerItemId the drawer item that triggered the run
     */
    void openCrypto(int drawerItemId);

    /**
     * Method is called by the view in order to start the Documents Screen.
     *
     * @param drawerItemId the drawer item that triggered the run
     */
    void openDocuments(int drawerItemId);

    /**
     * Method is called by the view in order to start the Favorites Screen.
     *
     * @param drawerItemId the drawer item that triggered the run
     */
    void openFavourites(int drawerItemId);

    /**
     * Method is called by the view in order to start the File Navigation Screen.
     *
     */
    void openFileNavigation();

    /**
     * Method is called by the view in order to start the Gallery Pictures Screen.
     *
     * @param drawerItemId the drawer item that triggered the run
     */
    void openImageGallery(int drawerItemId);

    /**
     * Method is called by the view in order to start the Links Screen.
     *
     * @param drawerItemId the drawer item that triggered the run
     */
    void openLinks(int drawerItemId);

    /**
     * Method is called by the view in order to start the Notifications Screen.
     *
     * @param drawerItemId the drawer item that triggered the run
     */
    void openNotifications(int drawerItemId);

    /**
     * Method is called by the view in order to start the Settings Screen.
     *
     * @param drawerItemId the drawer item that triggered the run
     */
    void openSettings(int drawerItemId);

    /**
     * Method is called by the view in order to start the Shares Screen.
     *
     * @param drawerItemId the drawer item that triggered the run
     */
    void openShares(int drawerItemId);

    /**
     * Method is called by the view in order to start the Gallery Video Screen.
     *
     * @param drawerItemId the drawer item that triggered the run
     */
    void openVideoGallery(int drawerItemId);

}
