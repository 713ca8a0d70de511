/*
 * Wraps link-related API calls and reports their outcomes as events or toasts. Each public method
 * builds a ResultHandler and wraps it in a response handler task with the stored access token or a
 * link id. It then hands the task to the API connector, and the handler posts to the shared event
 * driver when the result arrives. Link listing, link deletion and public-link sending post sticky
 * events, while the video-link lookup posts a plain one. The nested event classes carry the
 * results, and their Listener interfaces let subscribers receive them typed.
 */
package com.jallevo.abstraction.networking.clients;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.abstraction.networking.clients.download.events.LinkEvent;
import com.jallevo.abstraction.networking.clients.download.events.SendPublicLinkEvent;
import com.jallevo.abstraction.networking.tasks.deletedownlink.DeleteDownLinkResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.deleteuplink.DeleteUpLinkResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.getpublink.GetFilePubLinkResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.getpublink.GetFolderPubLinkResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.getpublink.GetFolderUploadPubLinkResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.getpublink.GetTreePubLinkResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.getvideo.GetVideoLinksResponseHandlerTask;
import com.jallevo.abstraction.networking.tasks.listlinks.ListLinksResponseHandlerTask;
import com.jallevo.holders.PCDownloadLink;
import com.jallevo.holders.PCLink;
import com.jallevo.holders.PCUploadLink;
import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.links.MyLinksFragment;

import java.util.ArrayList;
import java.util.List;

public class LinksClient extends EventDrivenClient {

    private Context context;

    public LinksClient(@Global Context context, EventDriver eventDriver, DBHelper DB_link, PCApiConnector APIConnector) {
        super(eventDriver, DB_link, APIConnector);
        this.context = context;
    }

    public void fetchLinks() {
        ResultHandler linksHandler = new ResultHandler() {
            @Override
            public void onSuccess(Object data) {
                // The result is a Bundle holding two serialized lists under the keys "download"
                // and "upload". A missing key yields null, which makes the posted event report
                // failure through isSuccessful.
                Bundle bundle = (Bundle) data;
                List<PCDownloadLink> downloadItems = (ArrayList<PCDownloadLink>) bundle.getSerializable("download");
                List<PCUploadLink> uploadItems = (ArrayList<PCUploadLink>) bundle.getSerializable("upload");
                eventDriver.postSticky(new LinksFetchedEvent(downloadItems, uploadItems));
            }

            @Override
            public void onFailure(Object data) {
                // Both lists are null here, so isSuccessful returns false and listeners can tell a
                // failed fetch from an empty one.
                eventDriver.postSticky(new LinksFetchedEvent(null, null));
            }
        };
        // The access token is read once, when the request is built.
        ListLinksResponseHandlerTask task = new ListLinksResponseHandlerTask(linksHandler, DB_link.getAccessToken());
        APIConnector.execute(task);
    }

    /**
     * Asks the server to delete an upload or a download link, chosen by type. The same linkid is
     * sent to either endpoint, and no access token is passed here.
     */
    public void deleteLink(final PCLink link, @MyLinksFragment.LinkType int type) {
        ResultHandler handler = new ResultHandler() {
            @Override
            public void onSuccess(Object data) {
                // The toast names the linked file, so link.file must be set. The sticky
                // DeleteLinkEvent is posted only after a successful delete.
                Toast.makeText(context, context.getString(R.string.link_deleted, link.file.name), Toast.LENGTH_SHORT).show();
                eventDriver.postSticky(new DeleteLinkEvent(link));
            }

            @Override
            public void onFailure(Object data) {
                // A failed delete only shows a toast and posts no event, so listeners keep showing
                // the link.
                Toast.makeText(context, context.getString(R.string.link_delete_failed), Toast.LENGTH_SHORT).show();
            }
        };
        ResponseHandlerTask task;
        // type 1 is an upload link, anything else a download link
        if (type == MyLinksFragment.UPLOADS) {
            task = new DeleteUpLinkResponseHandlerTask(handler, link.linkid);
        } else {
            task = new DeleteDownLinkResponseHandlerTask(handler, link.linkid);
        }
        APIConnector.execute(task);
    }

    /**
     * Fetches a streaming link for a video file and posts it with the file as a plain LinkEvent.
     * Files of any other category return without a request, and a failed lookup posts nothing
     * because onFailure is empty.
     */
    public void getVideoLinkForFile(final PCFile file) {
        // category 2 marks video files
        if (file.category == Constants.CATEGORY_VIDEO) {
            ResultHandler videoLinkHandler = new ResultHandler() {
                @Override
                public void onSuccess(Object data) {
                    String link = (String) data;
                    eventDriver.post(new LinkEvent(file, link));
                }

                @Override
                public void onFailure(Object data) {
                }
            };
            ResponseHandlerTask getLinkResponseHandlerTask = new GetVideoLinksResponseHandlerTask(videoLinkHandler, DB_link.getAccessToken(), file.fileId);
            APIConnector.execute(getLinkResponseHandlerTask);
        }
    }

    /**
     * Requests a public download link, addressing folders by folderId and files by fileId. The
     * handler carries the item's name into the resulting event.
     */
    public void sendDownloadLink(PCFile file) {
        ResultHandler getLinkHandler = getLinksResultHandler(file.name, true);
        ResponseHandlerTask task;
        if (file.isFolder) {
            task = new GetFolderPubLinkResponseHandlerTask(getLinkHandler, DB_link.getAccessToken(), file.folderId);
        } else {
            task = new GetFilePubLinkResponseHandlerTask(getLinkHandler, DB_link.getAccessToken(), file.fileId);
        }
        APIConnector.execute(task);
    }

    /**
     * Requests one public link covering several files under linkName. The event's file name is
     * empty because no single item names it.
     */
    public void sendTreeLink(List<PCFile> files, String linkName) {
        ResultHandler getLinkHandler = getLinksResultHandler("", true);
        GetTreePubLinkResponseHandlerTask getLinkTask = new GetTreePubLinkResponseHandlerTask(getLinkHandler, DB_link.getAccessToken(), files, linkName);
        APIConnector.execute(getLinkTask);
    }

    /**
     * Requests an upload link into the given folder, so file must be a folder with a valid
     * folderId. The resulting event is marked as not a download link.
     */
    public void sendUploadLink(PCFile file, String linkName) {
        ResultHandler getLinkHandler = getLinksResultHandler("", false);
        GetFolderUploadPubLinkResponseHandlerTask getLinkTask = new GetFolderUploadPubLinkResponseHandlerTask(getLinkHandler, DB_link.getAccessToken(), file.folderId, linkName);
        APIConnector.execute(getLinkTask);
    }

    /**
     * Builds the shared handler for the three send methods. Success posts the link with the given
     * name and flag, marked successful. Failure posts a null link and name but keeps the flag, so
     * listeners still know which kind of link failed.
     */
    private ResultHandler getLinksResultHandler(final String fileName, final boolean isDownloadLink) {
        return new ResultHandler() {
            @Override
            public void onSuccess(Object data) {
                String link = (String) data;
                eventDriver.postSticky(new SendPublicLinkEvent(link, fileName, isDownloadLink, true));
            }

            @Override
            public void onFailure(Object data) {
                eventDriver.postSticky(new SendPublicLinkEvent(null, null, isDownloadLink, false));
            }
        };
    }

    /**
     * Result of fetchLinks; both lists being null means the request failed.
     */
    public static class LinksFetchedEvent {

        private List<PCDownloadLink> downloadItems;

        private List<PCUploadLink> uploadItems;

        public LinksFetchedEvent(List<PCDownloadLink> downloadItems, List<PCUploadLink> uploadItems) {
            this.downloadItems = downloadItems;
            this.uploadItems = uploadItems;
        }

        @Nullable
        public List<PCDownloadLink> getDownloadItems() {
            return downloadItems;
        }

        @Nullable
        public List<PCUploadLink> getUploadItems() {
            return uploadItems;
        }

        /**
         * An empty list still counts as success; only null lists mark a failure.
         */
        public boolean isSuccessful() {
            return downloadItems != null && uploadItems != null;
        }

        /**
         * Typed callback; the matching $Listener$ helper casts untyped events to this type before
         * calling it.
         */
        public interface Listener extends EventDriver.EventListener<LinksFetchedEvent> {
            void onEvent(LinksFetchedEvent event);
        }
    }

    /**
     * Posted after a link was deleted on the server, carrying the same PCLink that was passed to
     * deleteLink.
     */
    public static class DeleteLinkEvent {
        private PCLink link;

        public DeleteLinkEvent(PCLink link) {
            this.link = link;
        }

        public PCLink getLink() {
            return link;
        }

        public interface Listener extends EventDriver.EventListener<DeleteLinkEvent> {
            void onEvent(DeleteLinkEvent event);
        }


    }
}
