/*
 * Shows statistics for a single download link: its name, creation date, clicks, downloads and
 * traffic. The link id travels in the fragment arguments. The id is read in onCreate, and a load
 * is requested from the presenter once the view exists. The presenter answers through
 * setLoadingState, displayError or displayDetails, which switch visibility between the details
 * container, loading indicator and error layout. Taps and toolbar menu items are forwarded to a
 * Listener taken from the parent when attached. Lifecycle callbacks are also passed on to a
 * toolbar delegate.
 */
package com.jallevo.links.linkstats;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsalix.mvp.support.ViewFragment;
import com.jallevo.R;
import com.jallevo.appnavigation.OnDisplayFolderRequestListener;
import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.base.views.LoadingStateViewDelegate;
import com.jallevo.base.views.ToolbarFragmentDelegate;
import com.jallevo.base.views.ViewWithToolbar;
import com.jallevo.base.views.errors.CompositeErrorDisplayView;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.utils.SizeConvertion;
import com.jallevo.links.linkstats.model.DownloadLink;
import com.jallevo.widget.ErrorLayout;
import com.jallevo.widget.GeneralErrorLayoutView;
import com.jallevo.widget.NoInternetErrorLayoutView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class LinkDetailsFragment extends ViewFragment<LinkDetailsPresenter> implements LinkDetailsView, ViewWithToolbar  {

    public static final String TAG = LinkDetailsFragment.class.getSimpleName();
    private static final String LINK_ID_ARGUMENT_KEY = "LinkDetailsFragment.LINK_ID_ARGUMENT_KEY";

    /**
     * Filled by the injection in onCreate; createPresenter reads it, so injection must happen
     * before anything asks for the presenter.
     */
    @Inject
    Provider<LinkDetailsPresenter> presenterProvider;

    private final ToolbarFragmentDelegate toolbarFragmentDelegate = new ToolbarFragmentDelegate(this);

    private ErrorLayout errorLayout;
    private ErrorDisplayView errorDisplayView;
    private LoadingStateView loadingStateView;

    private View detailsContainer;
    private TextView linkName;
    private TextView created;
    private TextView clicks;
    private TextView downloads;
    private TextView traffic;
    private View headerLayout;

    private long linkId;

    /**
     * Last link shown. It stays null until displayDetails receives a non-null link, so share or
     * delete taps before then pass null.
     */
    private DownloadLink link;

    /**
     * Set in onAttach and cleared in onDetach; the click lambdas call it without a null check, so
     * they rely on running only while attached.
     */
    private Listener listener;

    /**
     * Storing the id in the arguments bundle lets it survive fragment recreation, unlike a
     * constructor parameter.
     */
    public static LinkDetailsFragment newInstance(long id) {
        LinkDetailsFragment linkDetailsFragment = new LinkDetailsFragment();
        Bundle args = new Bundle();
        args.putLong(LINK_ID_ARGUMENT_KEY, id);
        linkDetailsFragment.setArguments(args);
        return linkDetailsFragment;
    }


    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        toolbarFragmentDelegate.onAttach(context);
        listener = AttachHelper.parentActivityAsListener(this, Listener.class);
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        toolbarFragmentDelegate.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Injection runs before super.onCreate so that presenterProvider is set before the base
        // class may create the presenter.
        MainUserSessionComponent userSessionComponent = new ComponentDelegate<>(getContext(), MainUserSessionComponent.class)
                .component();

        userSessionComponent.linksComponent().inject(this);

        super.onCreate(savedInstanceState);

        // Assumes non-null arguments, which newInstance always supplies.
        linkId = getArguments().getLong(LINK_ID_ARGUMENT_KEY);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_link_stats_details, container, false);
    }

    @Override
    public LinkDetailsPresenter createPresenter() {
        return presenterProvider.get();
    }

    /**
     * Hides the details while loading and shows them otherwise. The error layout is hidden in both
     * cases, so a retry clears an earlier error.
     */
    @Override
    public void setLoadingState(boolean isLoading) {
        loadingStateView.setLoadingState(isLoading);
        detailsContainer.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * The details are hidden only when the composite view actually showed something. The return
     * value tells the caller whether the error was handled.
     */
    @Override
    public boolean displayError(int errorType, @NonNull Map<String, Object> args) {
        boolean hasShownError = errorDisplayView.displayError(errorType, args);
        if (hasShownError) {
            detailsContainer.setVisibility(View.GONE);
        }
        return hasShownError;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        toolbarFragmentDelegate.onViewCreated(view);
        detailsContainer = view.findViewById(R.id.details_container);
        errorLayout = (ErrorLayout) view.findViewById(R.id.errorLayout);
        // Both error views retry by requesting the same link id from the presenter again.
        errorDisplayView = new CompositeErrorDisplayView(new NoInternetErrorLayoutView(errorLayout, () -> getPresenter().getDownloadLink(linkId)),
                new GeneralErrorLayoutView(errorLayout, () -> getPresenter().getDownloadLink(linkId)));

        loadingStateView = new LoadingStateViewDelegate(view.findViewById(R.id.loading_indicator));
        linkName = (TextView) view.findViewById(R.id.link_details_name);
        created = (TextView) view.findViewById(R.id.link_details_created_date_tv);
        clicks = (TextView) view.findViewById(R.id.link_details_click_number_tv);
        downloads = (TextView) view.findViewById(R.id.link_details_downloads_number_tv);
        traffic = (TextView) view.findViewById(R.id.link_details_traffic_tv);
        headerLayout = view.findViewById(R.id.header_layout);

        // The lambdas read listener and linkId at tap time, not at registration.
        view.findViewById(R.id.viewed_by_layout).setOnClickListener(v -> listener.onOpenLinkViewsRequest(linkId));
        view.findViewById(R.id.downloads_layout).setOnClickListener(v -> listener.onOpenDownloadsChart(linkId));
        view.findViewById(R.id.clicks_layout).setOnClickListener(v -> listener.onOpenClickChartRequest(linkId));
        view.findViewById(R.id.traffic_layout).setOnClickListener(v -> listener.onOpenTrafficChartRequest(linkId));
        view.findViewById(R.id.link_details_more_traffic_btn).setOnClickListener(v -> listener.onPaymentScreenRequest());

        // A load is requested every time the view is created, including when the view is rebuilt
        // after onDestroyView.
        getPresenter().getDownloadLink(linkId);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        toolbarFragmentDelegate.onStart();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        toolbarFragmentDelegate.onStop();
    }

    /**
     * Drops the text view references so the destroyed view hierarchy is not kept alive by this
     * fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toolbarFragmentDelegate.onDestroyView();
        linkName = null;
        created = null;
        clicks = null;
        downloads = null;
        traffic = null;
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toolbarFragmentDelegate.onConfigurationChanged(newConfig);
    }


    @NonNull
    @Override
    public Toolbar onCreateToolbar(View view) {
        return (Toolbar) view.findViewById(R.id.tool_bar);
    }

    @Override
    public void onConfigureToolbar(@NonNull Toolbar toolbar) {
        toolbar.setTitle(R.string.lbl_link_details_toolbar_title);
        toolbar.inflateMenu(R.menu.link_details_actions);
        // Returns true only for share and delete, passing whatever link is stored at tap time.
        // Other items report themselves as unhandled.
        toolbar.setOnMenuItemClickListener(item -> {
            boolean handled = false;
            switch (item.getItemId()) {
                case R.id.action_share_link:
                    listener.onShareRequest(link);
                    handled = true;
                    break;
                case R.id.action_delete_link:
                    listener.onDeleteRequest(link);
                    handled = true;
                    break;
            }
            return handled;
        });
        setHomeAsUpEnabled(true);
    }

    @Override
    public void setHomeAsUpEnabled(boolean enabled) {
        toolbarFragmentDelegate.setHomeAsUpEnabled(enabled);
    }

    /**
     * For a non-null link, the creation date is written as the day of the month, the short month
     * name in the default locale, and the year, separated by spaces. The clicks field shows
     * views(). Traffic is formatted by SizeConvertion.processSpaceText.
     */
    @Override
    public void displayDetails(DownloadLink link) {
        if (link != null) {
            this.link = link;
            linkName.setText(link.metadata().name());
            Calendar cal = Calendar.getInstance();
            cal.setTime(link.created());
            created.setText(cal.get(Calendar.DAY_OF_MONTH) + " " + cal.getDisplayName(Calendar.MONTH,
                    Calendar.SHORT, Locale.getDefault()) + " " + cal.get(Calendar.YEAR));
            downloads.setText(String.valueOf(link.downloads()));
            clicks.setText(String.valueOf(link.views()));
            traffic.setText(SizeConvertion.processSpaceText(link.traffic()));
            // Captures the parameter, so a tap opens the parent folder of this particular link.
            headerLayout.setOnClickListener(v -> listener.onDisplayFolderRequest(link.metadata().parentFolderId()));
        } else {
            // A null link is shown as an error with type 555 and no arguments, which also hides
            // the details if the error view handles it.
            displayError(555, Collections.emptyMap());
        }

    }

    /**
     * The parent activity must implement this. It combines the share, delete and folder-display
     * callbacks with navigation to views, charts and the payment screen.
     */
    public interface Listener extends OnShareRequestListener, OnDeleteRequestListener, OnDisplayFolderRequestListener {
        void onOpenLinkViewsRequest(long linkId);

        void onOpenDownloadsChart(long linkId);

        void onOpenClickChartRequest(long linkId);

        void onOpenTrafficChartRequest(long linkId);

        void onPaymentScreenRequest();
    }
}
