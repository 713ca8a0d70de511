/*
 * Each entry point reduces its input to a nullable target string and hands it to
 * DeepLinkDestination.fromTarget, so all destination parsing happens in one place; Intents are
 * first unwrapped through AppLinks.getTargetUrl.
 */
package com.jallevo.deeplinks

import android.content.Intent
import android.net.Uri
import bolts.AppLinks
import com.facebook.applinks.AppLinkData

object DeepLinkUtils {

    fun parseDestinationFromAppLinkData(appLinkData: AppLinkData): DeepLinkDestination {
        return parseDestinationFromUri(appLinkData.targetUri)
    }

    fun parseDestinationFromIntent(intent: Intent): DeepLinkDestination {
        return parseDestinationFromFacebookIntent(intent)
    }

    private fun parseDestinationFromFacebookIntent(intent: Intent): DeepLinkDestination {
        val deepLinkUri = AppLinks.getTargetUrl(intent)
        return parseDestinationFromUri(deepLinkUri)
    }

    /**
     * A null uri is not rejected here but passed on as a null target string.
     */
    fun parseDestinationFromUri(uri: Uri?): DeepLinkDestination {
        return parseDestinationFromString(uri?.toString())
    }

    fun parseDestinationFromString(deepLinkTarget: String?): DeepLinkDestination {
        return DeepLinkDestination.fromTarget(deepLinkTarget)
    }


}
