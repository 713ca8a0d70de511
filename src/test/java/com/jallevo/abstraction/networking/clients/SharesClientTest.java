package com.jallevo.abstraction.networking.clients;

import com.jallevo.holders.ShareUsersHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The share lists show one row per folder: the rule the "list shares" job rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class SharesClientTest {

    @Test
    public void aggregateSharesKeepsOneRowPerFolderInFirstSeenOrder() {
        ShareUsersHolder first = share(1, 7);
        ShareUsersHolder other = share(2, 9);
        List<ShareUsersHolder> rows = SharesClient.aggregateShares(
                Arrays.asList(first, other, share(3, 7), share(4, 7)));

        assertEquals(2, rows.size());
        assertSame(first, rows.get(0));
        assertSame(other, rows.get(1));
        // the first share of folder 7 stands for all three
        assertEquals(3, first.getCount());
        assertEquals(1, other.getCount());
    }

    private static ShareUsersHolder share(long id, long folderId) {
        ShareUsersHolder holder = new ShareUsersHolder();
        holder.setId(id);
        holder.setFolderId(folderId);
        return holder;
    }
}
