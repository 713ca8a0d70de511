/*
 * A vertical compound view that inflates a prompt asking to delete files, showing a title built
 * from the total size and the file count. Its confirm and cancel buttons are exposed only through
 * listener setters. The constructor finds every child view, so displayFilesForDeletion and the
 * setters work only on a fully constructed instance.
 */
package com.jallevo.autoupload.uploadedfilesidentification.layouts;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.library.utils.SizeConvertion;

public class DeleteFilesLayout extends LinearLayoutCompat {
    private TextView textViewTitle;
    private TextView textViewInfo;
    private Button buttonConfirm;
    private Button buttonCancel;

    public DeleteFilesLayout(Context context) {
        this(context, null);
    }

    public DeleteFilesLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteFilesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated children to this layout, which is why findViewById
        // below can locate them.
        layoutInflater.inflate(R.layout.au_delete_files_prompt, this, true);

        setOrientation(VERTICAL);

        textViewTitle = (TextView) findViewById(R.id.textViewDeleteFilesTitle);
        textViewInfo = (TextView) findViewById(R.id.textViewDeleteFilesInfo);
        buttonConfirm = (Button) findViewById(R.id.buttonConfirmDelete);
        buttonCancel = (Button) findViewById(R.id.buttonCancelDelete);
    }

    /**
     * The size text comes from SizeConvertion. A count of exactly 1 picks the singular strings.
     * Any other count, including 0, picks the plural title, which takes the size and then the
     * count, e.g. count 3 formats with (size, 3).
     */
    public void displayFilesForDeletion(int count, long totalSize) {
        String size = SizeConvertion.processSpaceText(totalSize);

        if (count == 1) {
            textViewTitle.setText(getContext().getString(R.string.auto_delete_done_title_single, size));
            textViewInfo.setText(getContext().getString(R.string.auto_delete_done_info_single));

        } else {
            textViewTitle.setText(getContext().getString(R.string.auto_delete_done_title_multiple, size, count));
            textViewInfo.setText(getContext().getString(R.string.auto_delete_done_info_multiple));
        }
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        buttonConfirm.setOnClickListener(listener);

    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        buttonCancel.setOnClickListener(listener);
    }
}
