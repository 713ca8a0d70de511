/*
 * Shows download links and upload links as two tabs, each a MyLinksFragment inside a ViewPager
 * under a toolbar. Injection and controller binding happen in onCreate, listeners are registered
 * in onResume and removed in onPause, and controllers are unbound only when the fragment is being
 * removed. The child pager fragments are stored in the fragment's arguments when its view is
 * destroyed or its state is saved, and are read back from there when the view is recreated.
 * Switching tabs ends the previous tab's action mode and fetches links again. File and video open
 * requests from the child fragments go to the download and links controllers.
 */
package com.jallevo.links;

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
import com.jallevo.abstraction.networking.clients.LinksClient;
import com.jallevo.actioncontrollers.LinksController;
import com.jallevo.adapters.PagerTabsAdapter;
import com.jallevo.base.views.ToolbarFragment;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.actioncontrollers.DownloadController;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCFile;
import com.jallevo.utils.TrackingUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class LinksPagerHolderFragment extends ToolbarFragment implements ViewPager.OnPageChangeListener, MyLinksFragment.LinksControllerListener{

    public static final String TAG = LinksPagerHolderFragment.class.getSimpleName();

    /**
     * Null until initUI runs; saveViewPagerState checks for this.
     */
    private PagerTabsAdapter adapter;

    /**
     * Tab 0, restored under the key MyLinksFragment0.
     */
    private MyLinksFragment downloadLinksFragment;
    /**
     * Tab 1, restored under the key MyLinksFragment1.
     */
    private MyLinksFragment uploadLinksFragment;

    @Inject
    LinksClient linksClient;
    @Inject
    DownloadController downloadController;
    @Inject
    LinksController linksController;

    /**
     * Page whose action mode is ended when another page is selected; starts at the first tab.
     */
    private int currentPosition = 0;

    public static LinksPagerHolderFragment newInstance() {
        Bundle args = new Bundle();
        LinksPagerHolderFragment fragment = new LinksPagerHolderFragment();
        // An empty arguments bundle is set, so later code can call getArguments() and store pager
        // state in it without null checks.
        fragment.setArguments(args);
        return fragment;
    }

    public LinksPagerHolderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentDelegate<MainUserSessionComponent> componentDelegate = new ComponentDelegate<>(getContext(), MainUserSessionComponent.class);
        // Injection must come before the bind calls below, which use the injected controllers.
        componentDelegate.component().linksComponent().inject(this);
        TrackingUtils.sendScreen("Links",savedInstanceState);
        // Both controllers are bound to the host activity with a null second argument.
        linksController.bind(getActivity(),null);
        downloadController.bind(getActivity(),null);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The pager fragments go into the arguments before super saves the rest of the state.
        saveViewPagerState();
        super.onSaveInstanceState(outState);
    }

    /**
     * Saves the state of the pager fragments into the arguments before the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        saveViewPagerState();
        super.onDestroyView();


    }

    private void saveViewPagerState() {
        // Nothing is stored before initUI has built the adapter, or when the adapter holds no
        // fragments; any bundle from an earlier save then stays in place.
        if(adapter != null && !adapter.getItems().isEmpty()) {
            Bundle bundle = new Bundle();
            for (int i = 0; i < adapter.getCount(); i++) {
                // putFragment records each child fragment under MyLinksFragment plus its index, so
                // 0 and 1 for the two tabs, and getFragment can look them up after recreation.
                getChildFragmentManager().putFragment(bundle, "MyLinksFragment" + i, adapter.getItem(i));
            }
            // Stored in the arguments rather than in outState, so the bundle is still there when
            // only the view is recreated and onViewCreated gets a null saved state.
            getArguments().putBundle("pager_fragments", bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_container,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle pagerBundle = getArguments().getBundle("pager_fragments");
        // New fragments are created only when there is neither a saved state nor stored pager
        // fragments. DOWNLOADS is the first tab and UPLOADS the second, matching the tab
        // titles.
        if(savedInstanceState == null && pagerBundle == null){
            downloadLinksFragment = MyLinksFragment.newInstance(MyLinksFragment.DOWNLOADS);
            uploadLinksFragment = MyLinksFragment.newInstance(MyLinksFragment.UPLOADS);
        }else {
            // The keys match the ones written by saveViewPagerState.
            downloadLinksFragment = (MyLinksFragment) getChildFragmentManager().getFragment(pagerBundle, "MyLinksFragment0");
            uploadLinksFragment = (MyLinksFragment) getChildFragmentManager().getFragment(pagerBundle, "MyLinksFragment1");
        }
        initUI(view);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Links are fetched again on every resume, and again on each page change.
        linksClient.fetchLinks();
        // Registered here and removed in onPause, so controller events reach this screen only
        // while it is resumed.
        linksController.registerLinkListeners();
        downloadController.registerEventListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        linksController.unregisterLinkListeners();
        downloadController.unregisterEventListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Controllers are unbound and dropped only when the fragment is being removed from its
        // activity, not when it is destroyed along with a host that is being recreated.
        if(isRemoving()){
            linksController.unbind();
            linksController = null;
            downloadController.unbind();
            downloadController = null;
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null){
            // Controller state is read from the same bundle the framework restores; on a fresh
            // start nothing is restored.
            linksController.restoreInstanceState(savedInstanceState);
            downloadController.restoreInstanceState(savedInstanceState);
        }
    }

    public void initUI(View view){
        // The order sets the tab order: downloads at index 0 and uploads at index 1, matching the
        // saved keys and the titles below.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(2);
        fragments.add(downloadLinksFragment);
        fragments.add(uploadLinksFragment);
        ArrayList<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.btn_download));
        titles.add(getString(R.string.btn_upload));

        adapter = new PagerTabsAdapter(getChildFragmentManager(),fragments,titles);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // Converts 4dp to pixels for the screen density; at a density of 2.0, for example, this
        // gives 8 pixels between pages.
        int pageSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
        pager.setPageMargin(pageSpace);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // setupWithViewPager builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((MyLinksFragment) adapter.getItem(currentPosition)).finishActionMode();
        // currentPosition still held the old page on the line above, so the action mode that was
        // ended belongs to the tab being left; it is updated only now.
        currentPosition = position;
        // Fetches links again on every tab change.
        linksClient.fetchLinks();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    @NonNull
    public Toolbar onCreateToolbar(View view) {
        return (Toolbar) view.findViewById(R.id.toolbar);
    }

    @Override
    public void onConfigureToolbar(@NonNull Toolbar toolbar) {
        super.onConfigureToolbar(toolbar);
        toolbar.setTitle(R.string.title_my_links);
    }

    @Override
    public void onOpenVideo(PCFile file) {
        // Child fragments call these through LinksControllerListener: video opens go to the links
        // controller, and other files go to the download controller with the path and download
        // type passed on unchanged.
        linksController.openVideo(file);
    }

    @Override
    public void onOpenFile(PCFile file, String path, int downloadType) {
        downloadController.openFile(file, path, downloadType);
    }
}
