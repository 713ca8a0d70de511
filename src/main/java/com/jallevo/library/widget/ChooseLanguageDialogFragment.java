/*
 * Lists languages from a key-to-name map passed in the arguments and reports the picked entry's
 * key and display name to a listener. onCreateDialog splits the map into two parallel lists in one
 * pass, so row i on screen matches key i.
 */
package com.jallevo.library.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.jallevo.library.utils.AlertDialogDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChooseLanguageDialogFragment extends BaseDialogFragment {

    public static final String TAG = ChooseLanguageDialogFragment.class.getSimpleName();
    private static final String LANGUAGES = "lang";

    private ChooseLanguageListener listener;

    public void setListener(ChooseLanguageListener listener) {
        this.listener = listener;
    }

    /**
     * The map goes into the arguments as a Serializable. HashMap iteration order is not defined,
     * so rows appear in whatever order the map yields.
     */
    public static ChooseLanguageDialogFragment newInstance(AlertDialogDataHolder dataHolder, HashMap<String, String> langs){
        ChooseLanguageDialogFragment dialogFragment = new ChooseLanguageDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(LANGUAGES, langs);
        args.putSerializable(DATA_HOLDER, dataHolder);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null map means the arguments lack the languages, and an exception is thrown instead of
        // showing a dialog.
        HashMap<String, String> langs = (HashMap<String, String>) getArguments().getSerializable(LANGUAGES);
        if (langs == null)
            throw new IllegalArgumentException("The langs passed are null");

        final ArrayList<String> items = new ArrayList<>();
        final ArrayList<String> keys = new ArrayList<>();

        // Key and value are added in the same step so both lists stay aligned. For example,
        // {en=English, de=Deutsch} might give keys [de, en] and items [Deutsch, English], and a
        // tap on row 1 reports (en, English).
        Iterator it = langs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            keys.add(pair.getKey().toString());
            items.add(pair.getValue().toString());
        }

        AlertDialog.Builder chooseBuilder = new AlertDialog.Builder(getActivity());
        chooseBuilder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The listener field must be set before the user taps, because it is not
                        // saved with the fragment.
                        ChooseLanguageDialogFragment.this.listener.onLanguageChoose(keys.get(item), items.get(item));
                        dialog.dismiss();
                    }
                });
        chooseBuilder.setTitle(dataHolder.getTitle());
        Dialog dialogChoose = chooseBuilder.create();
        dialogChoose.setCanceledOnTouchOutside(true);
        return dialogChoose;
    }

    public interface ChooseLanguageListener{
        void onLanguageChoose(String key, String lang);
    }
}
