/*
 * Fills the injected fields of InviteToFolderActivity from six Providers: the error listener goes
 * through BaseActivity_MembersInjector, and the share manager, business users manager, shares
 * client, database helper and API connector are assigned directly. create and the constructor only
 * store the providers, and injectMembers reads each provider on every call. The static inject
 * methods each set a single field from a given provider.
 */
package com.jallevo.shares;

import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.abstraction.networking.tasks.sharefolder.ShareManager;
import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.clients.user.BusinessUsersManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.utils.ErrorListener;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one Provider per injected dependency, and the activity's onCreate triggers this injection
 * through the shares component.
 */
public final class InviteToFolderActivity_MembersInjector implements MembersInjector<InviteToFolderActivity> {
  private final Provider<ErrorListener> errorListenerProvider;
  private final Provider<ShareManager> shareManagerProvider;
  private final Provider<BusinessUsersManager> businessUsersManagerProvider;
  private final Provider<SharesClient> sharesClientProvider;
  private final Provider<DBHelper> dbHelperProvider;
  private final Provider<PCApiConnector> apiConnectorProvider;

  public InviteToFolderActivity_MembersInjector(
      Provider<ErrorListener> errorListenerProvider,
      Provider<ShareManager> shareManagerProvider,
      Provider<BusinessUsersManager> businessUsersManagerProvider,
      Provider<SharesClient> sharesClientProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> apiConnectorProvider) {  
    // These asserts reject null providers only when Java assertions are enabled; otherwise a null
    // provider fails later, at get().
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;  
    assert shareManagerProvider != null;
    this.shareManagerProvider = shareManagerProvider;  
    assert businessUsersManagerProvider != null;
    this.businessUsersManagerProvider = businessUsersManagerProvider;  
    assert sharesClientProvider != null;
    this.sharesClientProvider = sharesClientProvider;  
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;  
    assert apiConnectorProvider != null;
    this.apiConnectorProvider = apiConnectorProvider;
  }

  /**
   * Static factory that passes the six providers to the constructor in the same order.
   */
  public static MembersInjector<InviteToFolderActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<ShareManager> shareManagerProvider,
      Provider<BusinessUsersManager> businessUsersManagerProvider,
      Provider<SharesClient> sharesClientProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> apiConnectorProvider) {  
      return new InviteToFolderActivity_MembersInjector(
      errorListenerProvider, 
      shareManagerProvider, 
      businessUsersManagerProvider, 
      sharesClientProvider, 
      dbHelperProvider, 
      apiConnectorProvider);
  }

  @Override
  public void injectMembers(InviteToFolderActivity instance) {
    // A null activity is rejected at once with NullPointerException rather than failing on the
    // first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } 
    // Calls get() on each provider for every injection, so whether two activities share an
    // instance depends on how each provider is scoped.
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);    instance.shareManager = shareManagerProvider.get();    instance.businessUsersManager = businessUsersManagerProvider.get();    instance.sharesClient = sharesClientProvider.get();    instance.dbHelper = dbHelperProvider.get();    instance.apiConnector = apiConnectorProvider.get();  }

  /**
   * Sets only the share manager field; the following helpers do the same for each remaining field.
   */
  public static void injectShareManager(InviteToFolderActivity instance, Provider<ShareManager> shareManagerProvider) {
    instance.shareManager = shareManagerProvider.get();
  }

  public static void injectBusinessUsersManager(InviteToFolderActivity instance, Provider<BusinessUsersManager> businessUsersManagerProvider) {
    instance.businessUsersManager = businessUsersManagerProvider.get();
  }

  public static void injectSharesClient(InviteToFolderActivity instance, Provider<SharesClient> sharesClientProvider) {
    instance.sharesClient = sharesClientProvider.get();
  }

  public static void injectDbHelper(InviteToFolderActivity instance, Provider<DBHelper> dbHelperProvider) {
    instance.dbHelper = dbHelperProvider.get();
  }

  public static void injectApiConnector(InviteToFolderActivity instance, Provider<PCApiConnector> apiConnectorProvider) {
    instance.apiConnector = apiConnectorProvider.get();
  }
}
