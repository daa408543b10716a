/*
 * Screen with two linked lists: channel groups, and a flat list of programs drawn from all groups.
 * loadPrograms flattens each group's first section into programs, records where each group starts
 * in groupPositions and tags each group's first and last entry with its group index; showPrograms
 * then requests current EPG data and fills the program list when the repository calls back.
 * Scrolling the programs highlights the matching group, and event-bus messages update the title,
 * select a group or scroll to a group. initViews must run before loadPrograms, which writes into
 * the group adapter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnofen.service.response.RspAllStream;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 频道列表
 */
@SuppressLint("ValidFragment")
public class ChannelListFragment extends Fragment {
    private CategoryPageBinding binding;
    private RspAllStream stream;
    private LiveMenuAdapter channelAdapter;
    private ChannelListAdapter programAdapter;
    private ShowChannelInfo showInfo;
    /**
     * Flat program list whose indexes match the program list's adapter positions once showPrograms
     * has delivered them.
     */
    private List<ProgramItem> programs = new ArrayList<>();

    /**
     * Start index in programs of each group, by group index; groups keeping 3 and 2 feeds give [0,
     * 3].
     */
    private List<Integer> groupPositions = new ArrayList<>();
    /**
     * Flat index of the program whose content id matches showInfo.showId, or -1 if none matched.
     */
    int selectedPosition = -1;

    public static Fragment newInstance(ShowChannelInfo channelInfo, RspAllStream streamList) {
        ChannelListFragment fragment = new ChannelListFragment();
        // Inputs are stored straight into fields rather than in an arguments Bundle.
        fragment.showInfo = channelInfo;
        fragment.stream = streamList;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts the fragment's whole life and is paired with unregister in onDestroy.
        EventBusUtil.register(this);

    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (CategoryPageBinding) BindingInflater.inflate(inflater, R.layout.fragment_channellist, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Order matters: initViews creates channelAdapter and programAdapter, which loadPrograms
        // and its callback use.
        loadPrograms();
    }

    private void loadPrograms() {
        // Both lists are rebuilt from scratch so repeated loads do not append duplicates.
        programs.clear();
        groupPositions.clear();
        if (stream == null || DeviceUtils.isCollectionEmpty(stream.getData())) {
            return;
        }
        for (int i = 0; i < stream.getData().size(); i++) {
            // Recorded before the group's items are added, so an empty or failed group still gets
            // an entry equal to the next group's start.
            groupPositions.add(programs.size());
            RspAllStream.DataBean dataBean = stream.getData().get(i);
            // Any exception inside a group, such as a missing first section, abandons the rest of
            // that group; items already added stay and the loop goes on to the next group.
            try {
                List<RspAllStream.DataBean.SectionsBean.FeedsBean> feeds =
                        dataBean.getSections().get(0).getFeeds();
                for (int j = 0; j < feeds.size(); j++) {
                    RspAllStream.DataBean.SectionsBean.FeedsBean feedsBean = feeds.get(j);
                    // Feeds of content type 10 are left out and take no index in programs.
                    if (feedsBean.getContent_type() == 10) {
                        continue;
                    }
                    // On a match the flat index is kept and group i is marked selected in the
                    // group list; a later match overrides an earlier one.
                    if (feedsBean.getContent_id() == showInfo.showId) {
                        selectedPosition = programs.size();
                        channelAdapter.setSelectedPosition(i);
                    }
                    // Only the first and last feed positions carry group index i, which the scroll
                    // listener uses; if either of those feeds has content type 10 it is skipped
                    // and the group gets fewer tags.
                    if (j == 0 || j == (feeds.size() - 1)) {
                        programs.add(new ProgramItem(feedsBean, dataBean.getName(), i));
                    } else {
                        programs.add(new ProgramItem(feedsBean, dataBean.getName()));
                    }
                }
            } catch (Exception exp) {
            }
        }
        showPrograms(programs);
    }

    private void showPrograms(List<ProgramItem> allItems) {
        // The ContentItem list goes to the repository, and the same list is later handed to
        // programAdapter.
        final ArrayList<ContentItem> copy = new ArrayList<>();
        for (ProgramItem item : allItems) {
            copy.add(item);
        }

        CurrentEpgRepository.getInstance().requestCurrentEpg(null, copy, new UpdateListener() {
            @Override
            public void update() {
                // Runs when the repository reports an update: the adapter gets the list the
                // repository worked on, the selection is restored and the list scrolls to it.
                programAdapter.setItems(copy);
                programAdapter.setSelectedPosition(selectedPosition);
                binding.channelList.scrollToPosition(selectedPosition);
            }
        });
    }

    private void onRetryClick(View view) {
        programAdapter.notifySelection();
    }

    private void initViews() {

        binding.layoutNext.setOnClickListener(this::onRetryClick);
        binding.categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        channelAdapter = new LiveMenuAdapter(getContext());
        binding.categoryList.setAdapter(channelAdapter);

        binding.channelList.setLayoutManager(new LinearLayoutManager(getContext()));
        programAdapter = new ChannelListAdapter(getContext());
        binding.channelList.setAdapter(programAdapter);
        binding.channelList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int position = layoutManager.findFirstVisibleItemPosition();
                    // A tagged first visible row highlights its group; untagged rows in the middle
                    // of a group leave the highlight as it was. The position indexes programs
                    // directly, relying on the adapter holding the same order.
                    if (position != RecyclerView.NO_POSITION && programs.get(position).getIndex() != -1) {
                        channelAdapter.setHighlightPosition(programs.get(position).getIndex());
                    }
                }
            }
        });
        if (stream != null) {
            // The group list is filled here, before loadPrograms marks the selected group in it.
            channelAdapter.setItems(stream.getData());
        }
    }


    ///////////////////////////////////////////// Event Bus ////////////////////////////////////////////

    @Subscribe
    public void onEventMessage(EventMessage message) {
        // One code refreshes the title from the current EPG program, one selects the group of a
        // program item, one scrolls the programs to a group index; other codes are ignored.
        switch (message.code) {
            case 7340037:
                binding.title.setText(EpgManager.getInstance().getCurrentProgram().name);
                break;
            case 7340039:
                ProgramItem item = (ProgramItem) message.data;
                selectChannel(item);
                break;
            case 7340040:
                int groupIndex = (int) message.data;
                scrollToGroup(groupIndex);
                break;
            default:
                break;
        }
    }

    private void selectChannel(ProgramItem item) {
        if (stream == null) {
            return;
        }
        for (int i = 0; i < stream.getData().size(); i++) {
            // Groups are matched by name against the item's source key; there is no break, so the
            // last matching group ends up selected.
            if (TextUtils.equals(stream.getData().get(i).getName(), item.getSourceKey())) {
                channelAdapter.setSelectedPosition(i);
            }
        }
    }

    private void scrollToGroup(int groupIndex) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.channelList.getLayoutManager();
        int visibleStart = layoutManager.findFirstVisibleItemPosition();
        int visibleEnd = layoutManager.findLastVisibleItemPosition();
        // Group indexes beyond the recorded groups are ignored.
        if (groupIndex >= groupPositions.size()) {
            return;
        }
        int groupPosition = groupPositions.get(groupIndex);
        // A group whose first row is already on screen needs no scroll.
        if (groupPosition >= visibleStart && visibleEnd >= groupPosition) {
            return;
        } else {
            // Below the visible rows, half the visible span is added to the group start. With the
            // group at 40 and rows 10 to 19 visible, the target is 44, capped at the last row.
            // Above the visible rows, the group start itself is the target.
            int position = groupPosition < visibleStart
                    ? groupPosition : groupPosition + (visibleEnd - visibleStart) / 2;
            int itemCount = binding.channelList.getAdapter().getItemCount();
            if (position >= itemCount) {
                position = itemCount - 1;
            }
            binding.channelList.scrollToPosition(position);
        }
    }
}
