/*
 * Shows the program guide of one channel: its name, a horizontal strip of five days and the
 * programs of the chosen day. It stays registered on EventBus from onCreate to onDestroy and asks
 * EpgManager for the programs once its view exists. It reacts to messages: 7340037 fills the list
 * for offset 1 and selects the matching day row, 7340039 and 7340048 rebuild the show from the
 * message and reload, and 7340041 loads the day of the tapped row.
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveChannelFragment extends Fragment {
    private EpgBinding binding;

    /**
     * Set only through newInstance, and replaced when a channel-switch event arrives.
     */
    private ShowChannelInfo show;

    public static LiveChannelFragment newInstance(ShowChannelInfo show) {
        LiveChannelFragment fragment = new LiveChannelFragment();
        fragment.show = show;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The matching unregister is in onDestroy, so the pair spans the whole fragment lifetime
        // and must stay balanced.
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (EpgBinding) BindingInflater.inflate(inflater, R.layout.fragment_epglist, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views come first so both adapters exist when the 7340037 event from this load reaches
        // onEventMessage.
        setupViews();
        EpgManager.getInstance().loadPrograms(this.show);
    }

    private void setupViews() {
        binding.preLayout.setOnClickListener(v -> {
            openChannelList(v);
        });
        binding.titleText.setText(this.show.showName);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.dateList.setLayoutManager(layoutManager);
        dayAdapter = new DayListAdapter(getContext());
        // Items become [4, 3, 2, 1, 0], so row position p holds offset 4 - p.
        dayAdapter.setItems(buildDayOffsets(5));
        binding.dateList.setAdapter(dayAdapter);

        binding.epgList.setLayoutManager(new LinearLayoutManager(getContext()));
        programAdapter = new ProgramListAdapter(getContext());
        binding.epgList.setAdapter(programAdapter);
    }

    private static void openChannelList(View v) {
        EventBus.getDefault().post(new EventMessage("to_channellist"));
    }

    @Subscribe
    public void onEventMessage(EventMessage msg) {
        switch (msg.code) {
            case 7340037:
                // programs of the channel loaded
                loadDay(1);
                // Row 3 holds offset 1, the day just loaded; setting it directly posts no 7340041
                // event, so the list is not loaded twice.
                dayAdapter.setSelectedPosition(3);
                break;
            case 7340039:
                show = new ShowChannelInfo((ProgramItem) msg.data);
                binding.titleText.setText(show.showName);
                EpgManager.getInstance().loadPrograms(this.show);
                break;
            case 7340048:
                show = new ShowChannelInfo((ProgramItem) msg.data);
                binding.titleText.setText(show.showName);
                EpgManager.getInstance().loadPrograms(this.show);
                break;
            case 7340041:
                // Turns the tapped position back into its offset: position 3 gives 4 - 3 = 1.
                loadDay(4 - (Integer) msg.data);
                break;
        }
    }

    private void loadDay(int dayOffset) {
        // Clearing first keeps the old highlight index from marking a row of the new day's list
        // when that day has no current program.
        programAdapter.setSelectedPosition(-1);
        final List<Epg> value = EpgManager.getInstance().getProgramsByDate().get(TimeFormatUtils.getDashDateOffset(dayOffset));
        programAdapter.setItems(value);
        // Selects and scrolls to the first program of the day that EpgManager reports as current;
        // later matches are skipped.
        for (int i = 0; i < value.size(); i++) {
            Epg item = value.get(i);
            if (EpgManager.getInstance().isCurrentProgram(item)) {
                programAdapter.setSelectedPosition(i);
                binding.epgList.scrollToPosition(i);
                break;
            }
        }
    }

    private DayListAdapter dayAdapter;
    private ProgramListAdapter programAdapter;


    private List<Integer> buildDayOffsets(int size) {
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            days.add(0, i);
        }
        return days;
    }
}
