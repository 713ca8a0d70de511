/*
 * Shows a dialog that lists failed deletions, one row per DeleteResult, each with a message built
 * from the result's state and its target's name. newInstance stores the results in the fragment
 * arguments, and onCreateView reads them back into a RecyclerAdapter. A row's button removes that
 * row, and the skip-all button removes the whole fragment and then calls the listener set through
 * setSkipAllListener.
 */
package com.jallevo.file;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jallevo.file.delete.DeleteActionErrorMessageAdapter;
import com.jallevo.file.delete.DeleteResult;
import com.jallevo.library.R;

import java.util.ArrayList;
import java.util.List;

public class ErrorRecyclerDialogFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = "ErrorRecyclerDialogFragment.fragmentTag";
    public static final String DATA_TAG = "ErrorRecyclerDialogFragment.dataTag";

    private View.OnClickListener skipAllListener;

    /**
     * The list must be an ArrayList, because it is cast to one so the Bundle can hold it as a
     * Serializable.
     */
    public static ErrorRecyclerDialogFragment newInstance(List<DeleteResult> data) {
        ErrorRecyclerDialogFragment fragment = new ErrorRecyclerDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATA_TAG, (ArrayList<DeleteResult>) data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.error_dialog_fragment_layout, container);

        Button skipAllBtn = (Button) rootView.findViewById(R.id.skipAllBtn);
        // The fragment is removed before the listener runs. The listener is read at click time, so
        // it can be set any time before then, and null just skips the callback.
        skipAllBtn.setOnClickListener(v -> {
            getFragmentManager().beginTransaction().remove(this).commit();
            if (skipAllListener != null) {
                skipAllListener.onClick(skipAllBtn);
            }
        });


        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The adapter keeps the list read from the arguments and removes rows from it directly.
        RecyclerAdapter adapter = new RecyclerAdapter((List<DeleteResult>) getArguments().getSerializable(DATA_TAG));
        rv.setAdapter(adapter);

        getDialog().setTitle("Errors");

        return rootView;
    }

    /**
     * Holds one row's message text and its dismiss button.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView fileNameTV;
        Button actionButton;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            this.fileNameTV = (TextView) itemView.findViewById(R.id.fileNameTV);
            this.actionButton = (Button) itemView.findViewById(R.id.actionButton);
        }
    }

    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private List<DeleteResult> data;

        public RecyclerAdapter(List<DeleteResult> data) {
            this.data = data;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_dialog_fragment_recycler_item, parent, false);
            return new RecyclerViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // The message comes from DeleteActionErrorMessageAdapter, which combines the result's
            // state code with the target entry's name.
            DeleteResult result = data.get(position);
            int state = result.state();
            String fileName = result.target().name();

            String message =  DeleteActionErrorMessageAdapter.adapt(state, fileName);

            holder.fileNameTV.setText(message);

            // Dismisses this single error entry from the list.
            holder.actionButton.setOnClickListener(v -> {
                data.remove(position);
                // Rebinding every row gives each button the position it has after the list shifts.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Sets the callback that runs after skip-all removes the dialog; passing null turns the
     * callback off.
     */
    public void setSkipAllListener(View.OnClickListener listener) {
        skipAllListener = listener;
    }
}
