package com.jallevo.library.database;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * DBHelper builds its queries with one or several column names passed straight to select.
 */
public class QueryWrapperTest {

    @Test
    public void select_takesOneOrSeveralColumns() {
        assertEquals("SELECT folder_id  FROM HFStruct;",
                new QueryWrapper().select("folder_id").from("HFStruct").asString());
        assertEquals("SELECT folder_id, is_mine  FROM HFStruct;",
                new QueryWrapper().select("folder_id", "is_mine").from("HFStruct").asString());
    }
}
