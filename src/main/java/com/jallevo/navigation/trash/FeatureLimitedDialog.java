/*
 * Dialog fragment that tells the user a feature is limited. It shows a caller-supplied message, a
 * graphic and an upgrade button. newInstance stores the message and graphic in the arguments
 * bundle, and onCreateView reads them back to fill the layout. An upgrade click reaches the caller
 * only through the listener passed to setUpgradeClickedListener.
 */
package com.jallevo.navigation.trash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.widget.PortraitDialogFragment;

public class FeatureLimitedDialog extends PortraitDialogFragment {

    private static final String MESSAGE = "message_text";
    private static final String GRAPHIC_RES_ID = "graphic_res_id";
    public static final String TAG = FeatureLimitedDialog.class.getSimpleName();

    private UpgradeClickedListener upgradeClickedListener;

    /**
     * onCreateView reads both values from the arguments this factory sets, so create the dialog
     * through this factory.
     */
    public static FeatureLimitedDialog newInstance(String message, int graphicResourceId){
        FeatureLimitedDialog fragment = new FeatureLimitedDialog();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        args.putInt(GRAPHIC_RES_ID, graphicResourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TrashUpdateDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trash_limited_dialog, container, false);

        ImageView graphic = (ImageView) view.findViewById(R.id.graphic);
        // graphicResourceId must name a drawable resource, because it is resolved here each time
        // the view is created.
        graphic.setImageDrawable(getResources().getDrawable(getArguments().getInt(GRAPHIC_RES_ID)));

        TextView trashLimitedView = (TextView) view.findViewById(R.id.restore_restricted_text);
        trashLimitedView.setText(getArguments().getString(MESSAGE));

        Button upgradeButton = (Button) view.findViewById(R.id.upgrade_button);
        upgradeButton.setOnClickListener(v -> {
            // With no listener, the click does nothing and the dialog stays open. The listener is
            // a plain field outside the bundle, so it is null on a re-created fragment until it is
            // set again.
            if (upgradeClickedListener != null) {
                upgradeClickedListener.onUpgradeClicked();
                dismiss();
            }
        });

        return view;
    }

    public void setUpgradeClickedListener(UpgradeClickedListener upgradeClickedListener) {
        this.upgradeClickedListener = upgradeClickedListener;
    }

    public interface UpgradeClickedListener{
        void onUpgradeClicked();
    }

}
