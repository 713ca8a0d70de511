/*
 * Performs one subscribe round against the API on each getNextResponse call and keeps the diff and
 * notification cursors between rounds. start must run before getNextResponse or stop, because it
 * creates the connection both of them use. Each round reconnects first if the endpoint provider's
 * best host differs from the connected one. It then queries with the stored cursors and the last
 * client-data id and advances the cursors. Finally it saves what the response carries to the
 * client-data store, the diff database or the notification manager.
 */
package com.jallevo.library.networking.subscribe

import com.jallevo.library.clientdata.ClientDataIdStore
import com.jallevo.library.database.DBHelper
import com.jallevo.library.networking.PCSocketFactory
import com.jallevo.library.networking.api.ApiException
import com.jallevo.library.networking.api.PCloudAPI
import com.jallevo.library.networking.api.PCloudApiFactory
import com.jallevo.library.networking.parser.ErrorHandler
import com.jallevo.library.networking.proxy.EndpointProvider
import com.jallevo.library.utils.SLog
import java.io.IOException
import javax.net.ssl.SSLSocketFactory

open class BinapiSubscription(
        diffId: Long,
        notificationId: Long,
        private val thumbSize: Int,
        private val token: String,
        private val errorHandler: ErrorHandler,
        private val endpointProvider: EndpointProvider,
        private val notificationManager: PCNotificationManager,
        private val dbHelper: DBHelper,
        private val clientDataIdStore: ClientDataIdStore) : Subscription {
    private val TAG = BinapiSubscription::class.java.simpleName
    private val apiFactory: PCloudApiFactory
    private lateinit var api: PCloudAPI

    /**
     * Cursors sent with each query. They are seeded from the constructor and advanced after every
     * response.
     */
    private var diffId: Long = 0
    private var notificationId: Long = 0

    init {
        // The connection factory is built once, and each initializeApi call opens a new connection
        // from it.
        apiFactory = PCloudApiFactory(PCSocketFactory(SSLSocketFactory.getDefault(), endpointProvider, 0))
        this.diffId = diffId
        this.notificationId = notificationId
    }

    @Throws(IOException::class, ApiException::class)
    override fun getNextResponse(): SubscribeResponse {
        ensureConnectedToBestEndpoint()
        val clientDataId = clientDataIdStore.getLastClientDataId()
        SLog.d(TAG, "Calling subscribe with diffId " + diffId + ", notificationId " + notificationId + ", clientDataId " + clientDataId)
        val subscribeSetup = SubscribeSetup(api, thumbSize, errorHandler)
        val response = subscribeSetup.doSubscribeQuery(token, diffId, notificationId, clientDataId)

        // Cursors never move backward: each takes the larger of the response value and the locally
        // stored one. For example, a response of 40 against a stored 45 keeps 45.
        diffId = getLatestDiffId(response)
        notificationId = getLatestNotificationId(response)

        // Any type other than ClientData or Diff is handled as notifications.
        if (response.type == SubscribeResponse.Type.ClientData) {
            clientDataIdStore.setLastClientDataId(response.clientDataId)
        } else if (response.type == SubscribeResponse.Type.Diff) {
            dbHelper.IOReplaceDiffId(response.lastDiffId)
        } else {
            notificationManager.updateNotifications(response.notifications)
        }
        return response
    }

    @Throws(IOException::class)
    private fun ensureConnectedToBestEndpoint() {
        // A change in the best host closes the current connection and opens a new one before the
        // query is sent.
        val connectedToBestEndpoint = endpointProvider.getCurrentBestEndpoint() == api.getHostName()
        if (!connectedToBestEndpoint) {
            api.closeConnection()
            initializeApi()
        }
    }

    private fun getLatestNotificationId(response: SubscribeResponse): Long {
        return Math.max(response.notificationId, notificationManager.getLatestCachedNotificationId())
    }

    private fun getLatestDiffId(response: SubscribeResponse): Long {
        return Math.max(response.lastDiffId, dbHelper.getLastDiffId())
    }

    @Throws(IOException::class)
    fun initializeApi() {
        this.api = apiFactory.createConnection()
    }

    @Throws(IOException::class)
    override fun start() {
        initializeApi()
    }

    /**
     * Closes the connection opened by start or by the latest reconnect.
     */
    override fun stop() {
        api.closeConnection()
    }
}
