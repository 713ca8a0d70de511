/*
 * Tests DefaultLinksManager against a LinksApi made as a dynamic proxy. The proxy answers only
 * listDownloadLinks, returning a fixed Observable, and throws for every other method.
 * getDownloadLinks must keep just the listed links whose ids were requested, each with its code
 * and its download, traffic and view counts. listDownloadLinks must turn a response carrying
 * result 2000 into an ApiException with that code.
 */
package com.jallevo.links;

import android.app.Application;

import com.jallevo.library.networking.api.ApiException;
import com.jallevo.links.linkstats.model.DownloadLink;
import com.jallevo.links.linkstats.model.DownloadLinkEntry;
import com.jallevo.networking.LinksApi;
import com.jallevo.networking.links.ListDownloadLinksResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The link statistics screen asks for the links it shows by id; the links API lists every link of
 * the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultLinksManagerTest {

    @Test
    public void getDownloadLinks_keepsOnlyTheRequestedLinks_withTheirStatistics() {
        // The second argument hands the manager the proxy API; the listing holds ids 5, 7 and 9
        // with distinct counts, so each field can be matched.
        LinksManager manager = new DefaultLinksManager(null, () -> api(Observable.just(
                new ListDownloadLinksResponse(0, null, Arrays.asList(
                        link(5, "aaa", 1, 2048, 3), link(7, "bbb", 4, 8192, 9), link(9, "ccc", 0, 0, 1))))));

        // Three lookups on one manager: a single id, two ids in reverse order, and an id that is
        // not listed.
        List<DownloadLink> one = manager.getDownloadLinks(Collections.singletonList(7L)).toBlocking().single();
        List<DownloadLink> two = manager.getDownloadLinks(Arrays.asList(9L, 5L)).toBlocking().single();
        List<DownloadLink> none = manager.getDownloadLinks(Collections.singletonList(8L)).toBlocking().single();

        assertEquals(1, one.size());
        assertEquals(7, one.get(0).linkId());
        assertEquals("bbb", one.get(0).code());
        assertEquals(4, one.get(0).downloads());
        assertEquals(8192, one.get(0).traffic());
        assertEquals(9, one.get(0).views());
        // The result follows the listing's order (5 before 9), not the requested order 9, 5.
        assertEquals(Arrays.asList(5L, 9L), ids(two));
        // An unknown id gives an empty list rather than an error.
        assertEquals(Collections.emptyList(), none);
    }

    @Test
    public void listDownloadLinks_errorAnswer_becomesApiExceptionWithItsCode() {
        // A response with result 2000, a message and no link list.
        LinksManager manager = new DefaultLinksManager(null, () -> api(Observable.just(
                new ListDownloadLinksResponse(2000, "Log in failed.", null))));
        try {
            manager.listDownloadLinks().toBlocking().single();
            // fail throws an AssertionError, which is not a RuntimeException, so it passes the
            // catch below and fails the test.
            fail("an error answer must not pass as a list");
        } catch (RuntimeException e) {
            // A checked error leaves the blocking call wrapped.
            assertEquals(2000, ((ApiException) e.getCause()).getErrorCode());
        }
    }

    private static List<Long> ids(List<DownloadLink> links) {
        List<Long> ids = new ArrayList<>();
        for (DownloadLink link : links) {
            ids.add(link.linkId());
        }
        return ids;
    }

    /**
     * Both dates are the epoch and the URL is built from the code; the last three arguments are
     * downloads, traffic and views, in that order.
     */
    private static DownloadLinkEntry link(long id, String code, long downloads, long traffic, long views) {
        return new DownloadLinkEntry(code, new Date(0), new Date(0), id, "http://localhost/link/" + code, null,
                downloads, traffic, views);
    }

    /**
     * The links API answering listpublinks with the given answer.
     */
    private static LinksApi api(Observable<ListDownloadLinksResponse> listAnswer) {
        // A proxy routes every call through the handler, toString and hashCode included. Any
        // method but listDownloadLinks throws UnsupportedOperationException naming it, so a
        // manager calling anything else fails the test.
        return (LinksApi) Proxy.newProxyInstance(LinksApi.class.getClassLoader(), new Class<?>[]{LinksApi.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("listDownloadLinks")) {
                        return listAnswer;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }
}
