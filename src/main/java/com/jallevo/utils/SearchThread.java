/*
 * Runs a database search on its own thread and reports through a ResultHandler. It sends what 0
 * with the list of matches, or what -1 with null when the query returns null. Before reporting,
 * every match gets a modifiedName copy of its name with each keyword occurrence wrapped in a
 * colored font tag.
 */
package com.jallevo.utils;

import android.os.Message;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResultHandler;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class SearchThread extends Thread {

    private ResultHandler handler;
    private String keyWord;
    private int arrangement;
    private DBHelper DB_link;

    private final String colorCode = "#44bbcc";

    public SearchThread(ResultHandler handler, String searchKeyWord, DBHelper DB_link, int arrangement)
    {
        this.handler    = handler;
        this.keyWord    = searchKeyWord;
        this.DB_link    = DB_link;
        this.arrangement= arrangement;
    }

    /**
     * The keyword is quoted so it matches literally and case-insensitively, and it is inserted as
     * typed: with keyword pdf, Report.PDF becomes Report.<font color=#44bbcc>pdf</font>.
     */
    private void reGenerateNames(ArrayList<PCFile> names, String keyword){

        String insert = "<font color="+colorCode+">"+keyword+"</font>";
        Pattern p = Pattern.compile("(?i)" + Pattern.quote(keyword));
        String pat = p.pattern();

        for(PCFile child: names){
            child.modifiedName = child.name;
            // quoteReplacement keeps a $ or \ in the keyword from being read as a group reference.
            child.modifiedName = child.modifiedName.replaceAll(pat, Matcher.quoteReplacement(insert));
        }
    }
    @Override
    public void run() {

        ArrayList<PCFile> exact = DB_link.searchFor(keyWord, arrangement);

        if(exact == null)
            fail(null);
        else {
            reGenerateNames(exact, keyWord);
            success(exact);
        }

    }


    public void success(Object data)
    {
        if( handler != null ) {
            Message msg = handler.obtainMessage(0, data);
            handler.sendMessage(msg);
        }
    }

    public void fail(Object data)
    {
        if( handler != null ) {
            Message msg = handler.obtainMessage(-1, data);
            handler.sendMessage(msg);
        }
    }

}
