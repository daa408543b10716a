/*
 * Hosts the vertical list for one video's detail page. The channel passed to newInstance is stored
 * in the arguments, read back in onCreateView and handed to a PlayDetailAdapter, which loads the
 * sections. Scrolling the header off the top collapses its text. EventBus messages tagged with an
 * episode or download fragment being destroyed refresh the whole list. The fragment registers with
 * EventBus while it builds the list, and in onDestroy it unregisters and releases the episode
 * controller.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import valtalio.mobile.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnDemandFragment extends Fragment {
    private PlayDetailAdapter adapter;
    private VideoDetail playInfo;
    private FragmentOndemandInfoBinding binding;

    public static OnDemandFragment newInstance(ShowChannelInfo channel) {
        OnDemandFragment fragment = new OnDemandFragment();
        Bundle bundle = new Bundle();
        // setupList reads this value back as a VideoDetail, so the channel passed here must be a
        // VideoDetail or that cast fails.
        bundle.putSerializable("channel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BindingInflater.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_ondemand_info, container, false);
        setupList();
        return binding.getRoot();
    }

    private void setupList() {
        playInfo = (VideoDetail) getArguments().getSerializable("channel");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new PlayDetailAdapter(getActivity(), playInfo);
        binding.recyclerView.setAdapter(adapter);
        adapter.loadData();

        binding.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Once the header row at position 0 is no longer the first visible row, the header
                // text is collapsed on each scroll callback.
                if (((LinearLayoutManager) binding.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0) {
                    adapter.expandText();
                }
            }
        });
        // Registered only after the adapter exists, because the handler below calls
        // adapter.notifyDataSetChanged.
        EventBusUtil.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.releaseEpisodes();
        }
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEpisodeOrDownloadDestroy(EventMessage msg) {
        switch (msg.tag) {
            case "episode_fragment_destroy":
            case "download_fragment_destroy":
                // Rebinds all rows when either tag arrives; messages with any other tag are
                // ignored.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
