package com.jallevo.library.navigation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

/**
 * Base fragment that hosts a RecyclerView whose layout can switch between list and uniform grid,
 * in either direction. It keeps layout manager state per id and restores display mode, span count,
 * direction and scroll state after recreation.
 */
public abstract class ListFragment<A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> extends Fragment {

    public enum DisplayMode {
        LIST,
        UNIFORM_GRID,
    }

    public enum Direction {
        VERTICAL,
        HORIZONTAL
    }

    private static final String KEY_DISPLAY_MODE = "ListFragment.KEY_DISPLAY_MODE";
    private static final String KEY_LAYOUT_MANAGER_STATE = "ListFragment.KEY_LAYOUT_MANAGER_STATE";
    private static final String KEY_DIRECTION = "ListFragment.KEY_DIRECTION";
    private static final String KEY_SPAN_COUNT = "ListFragment.KEY_SPAN_COUNT";
    private static final String KEY_SCROLL_POSITIONS = "ListFragment.KEY_SCROLL_POSITIONS";

    private Direction direction = Direction.VERTICAL;
    private DisplayMode displayMode = DisplayMode.LIST;
    private int spanCount = 1;
    private RecyclerView recyclerView;
    /**
     * Layout manager state keyed by id. Only states captured under the current display mode are
     * kept, because a mode change clears the map.
     */
    private HashMap<Long, Parcelable> scrollPositions = new HashMap<>();

    private View emptyStateView;
    private A adapter;

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are restored before onCreateAdapter runs, and before the view exists, so
        // onCreateLayoutManager later builds the manager for the restored mode.
        if (savedInstanceState != null) {
            displayMode = (DisplayMode) savedInstanceState.getSerializable(KEY_DISPLAY_MODE);
            spanCount = savedInstanceState.getInt(KEY_SPAN_COUNT);
            direction = (Direction) savedInstanceState.getSerializable(KEY_DIRECTION);
            scrollPositions = (HashMap<Long, Parcelable>) savedInstanceState.getSerializable(KEY_SCROLL_POSITIONS);
        }
        // The adapter is created once per fragment and outlives the view. onViewCreated
        // re-attaches it each time the view is recreated.
        this.adapter = onCreateAdapter(savedInstanceState);
    }

    @NonNull
    protected abstract RecyclerView onConfigureItemView(@NonNull View rootView, @Nullable Bundle savedInstanceState);

    @NonNull
    protected abstract A onCreateAdapter(@Nullable Bundle savedInstanceState);

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.recyclerView = onConfigureItemView(view, savedInstanceState);
        if (recyclerView == null) {
            throw new IllegalStateException("Null view returned from onConfigureItemView().");
        }

        // Must follow the recyclerView assignment, and relies on the displayMode, direction and
        // spanCount restored in onCreate.
        RecyclerView.LayoutManager layoutManager = onCreateLayoutManager(getContext(), savedInstanceState);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        this.emptyStateView = onConfigureEmptyStateView(view, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            // Detaching unregisters the RecyclerView from the adapter, so the longer-lived adapter
            // does not keep the destroyed view reachable.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        emptyStateView = null;
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_DISPLAY_MODE, displayMode);
        outState.putSerializable(KEY_DIRECTION, direction);
        outState.putSerializable(KEY_SCROLL_POSITIONS, scrollPositions);
        outState.putInt(KEY_SPAN_COUNT, spanCount);
        // Layout state is written only while a view with a manager exists. Otherwise the key is
        // absent and onCreateLayoutManager skips restoring.
        if((getRecyclerView() != null ? getRecyclerView().getLayoutManager() : null) != null){
            outState.putParcelable(KEY_LAYOUT_MANAGER_STATE, getRecyclerView().getLayoutManager().onSaveInstanceState());
        }
    }

    /**
     * Save the scroll position for a given id.
     */
    protected void saveScrollPosition(long directoryId) {
        // Does nothing without a view. A second save for the same id overwrites the first.
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            scrollPositions.put(directoryId, layoutManager.onSaveInstanceState());
        }
    }

    /**
     * Restore a previously saved scroll position for a given id.
     */
    protected void setScrollPosition(long directoryId) {
        // The entry is kept after restoring, so repeated calls restore the same state.
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            Parcelable scrollData = scrollPositions.get(directoryId);
            if (scrollData != null) {
                layoutManager.onRestoreInstanceState(scrollData);
            } else {
                // If no scroll data is present, scroll to the top.
                layoutManager.scrollToPosition(0);
            }
        }
    }

    /**
     * Remove a saved scroll position from the internal record.
     */
    protected void removeScrollPosition(long directoryId) {
        scrollPositions.remove(directoryId);
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        // The callback runs before the clear, so a subclass still sees the old positions inside
        // it. They are dropped because they were captured from the other manager type.
        if (this.displayMode != displayMode) {
            this.displayMode = displayMode;
            onDisplayModeChanged(displayMode);
            this.scrollPositions.clear();// Clear scroll positions on display mode change.
        }
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(@IntRange(from = 1) int spanCount) {
        // Rejected before any field changes, so an invalid call leaves the state untouched.
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count must be grater or equal to 1, called with " + spanCount);
        }
        if (this.spanCount != spanCount) {
            int oldSpanCount = this.spanCount;
            // Assigned before setDisplayMode so a newly created grid manager reads the new count.
            this.spanCount = spanCount;
            // Only crossing 1 switches mode. For example, 1→3 switches to UNIFORM_GRID with 3
            // spans, 3→4 stays in grid mode and only resizes, and 3→1 switches to LIST.
            if (oldSpanCount == 1 || spanCount == 1) {
                setDisplayMode(spanCount == 1 ? DisplayMode.LIST : DisplayMode.UNIFORM_GRID);
            }
            // After a switch to LIST the manager is not a GridLayoutManager, so this call has no
            // effect.
            onSpanCountChanged(spanCount);
        }
    }

    public Direction getOrientation() {
        return direction;
    }

    public void setDirection(Direction direction) {
        if (this.direction != direction) {
            this.direction = direction;
            onDirectionChanged(direction);
        }
    }

    /**
     * Called every time {@link ListFragment#setSpanCount(int)} is called
     * with different span count. Default behaviour is to update the span count of a
     * {@link GridLayoutManager}, if one is attached.
     *
     * @param newSpanCount the new span count.
     */
    protected void onSpanCountChanged(int newSpanCount) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager != null && manager instanceof GridLayoutManager) {
                ((GridLayoutManager) manager).setSpanCount(newSpanCount);
            }
        }
    }

    /**
     * Called when {@link ListFragment#setDirection(Direction)} is called with different item orientation.
     * Default behaviour is to update the orientation of a {@link LinearLayoutManager}, if one is attached.
     *
     * @param direction the current item's orientation
     */
    protected void onDirectionChanged(Direction direction) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so grids are reoriented here too.
            if (manager != null && manager instanceof LinearLayoutManager) {
                int orientation = direction == Direction.VERTICAL ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL;
                ((LinearLayoutManager) manager).setOrientation(orientation);
            }
        }
    }

    /**
     * Called when {@link ListFragment#setDisplayMode(DisplayMode)} is called with different display mode.
     * Default behaviour is replace the existing {@link android.support.v7.widget.RecyclerView.LayoutManager},
     * create a new one with {@link ListFragment#createLayoutManagerForMode(DisplayMode)} and attach it to
     * the {@link android.support.v7.widget.RecyclerView}, carrying over the previous manager's state.
     * Internal implementation requires call to super#onDisplayModeChanged(DisplayMode displayMode)
     * to keep the behavior consistent.
     *
     * @param newMode the current display mode
     */
    @CallSuper
    protected void onDisplayModeChanged(@NonNull DisplayMode newMode) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            RecyclerView.LayoutManager existingManager = recyclerView.getLayoutManager();
            RecyclerView.LayoutManager layoutManager = createLayoutManagerForMode(newMode);
            // The old manager's state is captured first, then the new manager is attached and the
            // state is copied into it so the scroll position carries over.
            Parcelable state = existingManager != null ? existingManager.onSaveInstanceState() : null;
            recyclerView.setLayoutManager(layoutManager);
            if (state != null) {
                layoutManager.onRestoreInstanceState(state);
            }
        }
    }

    @Nullable
    protected View onConfigureEmptyStateView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        return null;
    }

    /**
     * Creates the {@link android.support.v7.widget.RecyclerView.LayoutManager} to be attached
     * to the {@link android.support.v7.widget.RecyclerView}.
     *
     * @param context           {@link Context} to get access system services.
     * @param savedInstanceState saved state to restore the layout manager's state from.
     * @return Created layout manager for the current display mode.
     */
    @NonNull
    protected RecyclerView.LayoutManager onCreateLayoutManager(@NonNull Context context, @Nullable Bundle savedInstanceState) {
        // Orientation and span count come from the current fields, not from the bundle.
        RecyclerView.LayoutManager layoutManager = createLayoutManagerForMode(displayMode);
        if(savedInstanceState != null) {
            Parcelable layoutState = savedInstanceState.getParcelable(KEY_LAYOUT_MANAGER_STATE);
            if (layoutState != null) {
                layoutManager.onRestoreInstanceState(layoutState);
            }
        }
        return layoutManager;
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Stored even without a view. The next onViewCreated attaches it.
     */
    protected void setAdapter(A adapter) {
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    protected void setEmptyState(boolean emptyState) {
        // Does nothing unless onConfigureEmptyStateView returned a view, which by default it does
        // not.
        if (emptyStateView != null) {
            emptyStateView.setVisibility(emptyState ? View.VISIBLE : View.GONE);
        }
    }

    protected A getAdapter() {
        return adapter;
    }

    /**
     * Creates a {@link android.support.v7.widget.RecyclerView.LayoutManager} for a given display mode.
     *
     * @param displayMode The display mode to create the {@link android.support.v7.widget.RecyclerView.LayoutManager} for
     * @return Created layout manager for the current display mode.
     */
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManagerForMode(DisplayMode displayMode) {
        // Orientation comes from the direction field, not from the argument.
        int orientation = direction == Direction.VERTICAL ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL;
        LinearLayoutManager layoutManager;
        switch (displayMode) {
            case LIST:
                layoutManager = new LinearLayoutManager(getContext(), orientation, false);
                break;
            case UNIFORM_GRID:
                // GridLayoutManager is a LinearLayoutManager, so one variable holds either.
                layoutManager = new GridLayoutManager(getContext(), getSpanCount(), orientation, false);
                break;
            default:
                // Reached only if a DisplayMode constant has no case here. A null mode makes the
                // switch throw NullPointerException instead.
                throw new IllegalStateException("Unknown display mode.");
        }
        return layoutManager;
    }

}
