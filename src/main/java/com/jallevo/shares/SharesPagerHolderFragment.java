/*
 * Shows two tabbed pages of shares, "my shares" and "shared with me", each a MySharesFragment, in
 * a ViewPager. After injection in onCreate, the view is built in onViewCreated, which reuses child
 * fragments saved in the arguments bundle or creates new ones, then asks SharesClient to load
 * shares from the database. The same reload runs on page change, on each share event while
 * resumed, and on any activity result. The page fragments are written back into the arguments
 * whenever state is saved or the view is destroyed.
 */
package com.jallevo.shares;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.R;
import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.adapters.PagerTabsAdapter;
import com.jallevo.base.views.ToolbarFragment;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;
import com.jallevo.utils.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;

@SuppressWarnings("CanBeFinal")
public class SharesPagerHolderFragment extends ToolbarFragment
        implements ViewPager.OnPageChangeListener {

    public static final String TAG = SharesPagerHolderFragment.class.getSimpleName();

    @Inject
    SharesClient sharesClient;
    @Inject
    SubscriptionStreamsProvider subscriptionStreamsProvider;

    private PagerTabsAdapter adapter;
    /**
     * Index 0 holds the my-shares page and index 1 the shared-with-me page, matching the title
     * order in initUI and the saved keys "MySharesFragment0" and "MySharesFragment1".
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Starts at 0 because the pager first shows page 0; onPageSelected uses it to find the page
     * being left.
     */
    private int currentPosition = 0;
    private Subscription shareChangeSubscription;

    /**
     * The empty bundle guarantees getArguments() is non-null, which onViewCreated and
     * saveViewPagerState both rely on.
     */
    public static SharesPagerHolderFragment newInstance() {

        Bundle arguments = new Bundle();

        SharesPagerHolderFragment fragment = new SharesPagerHolderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onViewCreated calls sharesClient, or the field would
        // still be null.
        new ComponentDelegate<>(getContext(), MainUserSessionComponent.class).component()
                .createSharesComponent().inject(this);
        TrackingUtils.sendScreen("Shares", savedInstanceState);
    }

    @Nullable 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle pagerBundle = getArguments().getBundle("pager_fragments");
        // Cleared first so a recreated view does not append a second pair of pages to the list.
        fragments.clear();
        // New pages are created only when there is neither restored state nor a saved pager
        // bundle; otherwise both pages are fetched back from the child fragment manager by the
        // keys written in saveViewPagerState.
        if (savedInstanceState == null && pagerBundle == null) {
            fragments.add(MySharesFragment.newInstance(MySharesFragment.MY_SHARES));
            fragments.add(MySharesFragment.newInstance(MySharesFragment.SHARED_WITH_ME));
        } else {
            fragments.add(getChildFragmentManager().getFragment(pagerBundle, "MySharesFragment0"));
            fragments.add(getChildFragmentManager().getFragment(pagerBundle, "MySharesFragment1"));
        }


        initUI(view);
        // Triggers the initial load; the page fragments are expected to receive the result through
        // SharesClient rather than from this call.
        sharesClient.fetchSharesFromDb();
    }

    public void initUI(View rootView) {
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.title_my_shares));
        titles.add(getString(R.string.title_shared_with_me));

        // The adapter uses the child fragment manager because the pages are nested inside this
        // fragment.
        adapter = new PagerTabsAdapter(getChildFragmentManager(), fragments, titles);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);


        // Converts 4 dp to pixels for the current screen; at a density of 2.0 this gives 8 px, and
        // the int cast drops any fraction.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //do nothing
    }

    @Override
    public void onPageSelected(int position) {//the last showed fragment is paused
        // Uses the stored position before updating it, so moving from page 0 to page 1 pauses page
        // 0 and then records 1.
        MySharesFragment fragment = (MySharesFragment) adapter.getItem(currentPosition);
        fragment.onPauseFragment();

        currentPosition = position;
        sharesClient.fetchSharesFromDb();
    }

    @Override
    public void onPageScrollStateChanged(int state) {//do nothing
    }

    @Override
    public void onPause() {
        // Assumes onResume has already created the subscription; cancelling it here means share
        // events are only handled while the fragment is resumed.
        shareChangeSubscription.unsubscribe();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events from both share streams go into one subscription, and each one triggers a
        // database reload; the event value itself is ignored.
        shareChangeSubscription = Observable.merge(
                subscriptionStreamsProvider.shareOperations(),
                subscriptionStreamsProvider.businessShareOperations())
                .subscribe(
                        pcDiffEntry -> {
                            sharesClient.fetchSharesFromDb();
                        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the page fragments before the superclass saves state, so the arguments already
        // hold the pager bundle when they are persisted.
        saveViewPagerState();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Also saved here because a view destroyed without saving instance state, for example on
        // the back stack, is rebuilt from these arguments in onViewCreated.
        saveViewPagerState();
        super.onDestroyView();
    }

    private void saveViewPagerState() {
        // Skipped when the view was never built or has no pages, leaving any earlier pager bundle
        // in place.
        if (adapter != null && !adapter.getItems().isEmpty()) {
            Bundle bundle = new Bundle();
            for (int i = 0; i < adapter.getCount(); i++) {
                // putFragment stores a reference that getFragment in onViewCreated resolves back
                // to the same child fragment under the matching key.
                getChildFragmentManager().putFragment(
                        bundle, "MySharesFragment" + i, adapter.getItem(i));
            }
            getArguments().putBundle("pager_fragments", bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the database after any result, whatever the request or result code, so
        // changes made in a started screen show up here.
        sharesClient.fetchSharesFromDb();
    }

    @NonNull
    @Override
    public Toolbar onCreateToolbar(View rootView) {
        return (Toolbar) rootView.findViewById(R.id.toolbar);
    }

    @Override
    public void onConfigureToolbar(@NonNull Toolbar toolbar) {
        super.onConfigureToolbar(toolbar);
        toolbar.setTitle(R.string.name_shared_folders);
    }
}
