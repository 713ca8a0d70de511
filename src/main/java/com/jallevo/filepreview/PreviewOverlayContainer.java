/*
 * Exposes the host's shared PreviewOverlay to preview fragments attached to it.
 */
package com.jallevo.filepreview;

import com.jallevo.widget.PreviewOverlay;

public interface PreviewOverlayContainer {
    PreviewOverlay getPreviewOverlay();
}
