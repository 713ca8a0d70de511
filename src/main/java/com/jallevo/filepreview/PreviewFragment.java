/*
 * Base for preview pages that keep the host's shared PreviewOverlay controls in line with the
 * page's own state. Attaching requires a host implementing PreviewOverlayContainer, and the
 * reference is dropped on detach. Controls are enabled only for the page the user sees, once its
 * preview has loaded and while it is neither loading nor showing its error layout; edit and share
 * controls also depend on the file's permissions.
 */
package com.jallevo.filepreview;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jallevo.library.model.PCFile;
import com.jallevo.widget.PreviewErrorLayout;
import com.jallevo.widget.PreviewOverlay;

public abstract class PreviewFragment extends Fragment {

    private boolean hasLoadedPreview;
    private PreviewOverlayContainer container;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Object host = getHost();
        // Any other host fails fast here, because every overlay update goes through this
        // container.
        if (host instanceof PreviewOverlayContainer) {
            container = (PreviewOverlayContainer) host;
        } else {
            throw new IllegalStateException("PreviewFragments can only be attached to Activities implementing PreviewOverlayContainer!");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        container = null;
    }

    abstract protected PreviewErrorLayout getErrorLayout();
    abstract protected PCFile getFile();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The view check means the update runs only once the page has a view.
        if (isVisibleToUser && getView() != null) {
            setPreviewOverlayControlsState();
        }
    }

    protected boolean hasLoadedPreview() {
        return hasLoadedPreview;
    }

    protected void setHasLoadedPreview(boolean hasLoadedPreview) {
        this.hasLoadedPreview = hasLoadedPreview;
    }

    protected void setPreviewOverlayControlsState() {

        boolean isShowingError = getErrorLayout().getVisibility() == View.VISIBLE;
        setFileControlsEnabled(!isShowingError);
    }

    @CallSuper
    protected void setLoadingState(boolean isLoading) {
        setFileControlsEnabled(!isLoading);
    }

    private void setFileControlsEnabled(boolean enabled) {

        // Off-screen pages and detached fragments leave the shared overlay alone, so only the
        // visible page drives it.
        if (getUserVisibleHint() && container != null) {

            // For example, a loaded, visible page whose file has canModify false keeps file
            // controls enabled but hides modification controls, while share controls follow
            // canShare.
            boolean showControls = enabled && hasLoadedPreview();
            PreviewOverlay previewOverlay = container.getPreviewOverlay();
            previewOverlay.setFileControlsEnabled(showControls);
            previewOverlay.setModificationControlsVisible(showControls && getFile().canModify);
            previewOverlay.setShareControlsVisible(showControls && getFile().canShare());
        }
    }
}
