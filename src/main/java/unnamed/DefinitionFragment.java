/*
 * Shows a list of ChannelItem entries for one show and lets the user switch the selected one,
 * sending the choice onward as a command. onCreateView binds the layout, registers with the event
 * bus, sets up the RecyclerView and then loads the show from the "channel" argument. Selection
 * events update the current item and send a command, while remote events replace the whole show
 * and rebuild the list. Event bus registration lasts from onCreateView until onDestroyView.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnofen.controller.client.bean.CommandBean;

import valtalio.mobile.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefinitionFragment extends Fragment {

    private RecyclerItemBinding2 binding;
    private SwitchPanelCloser viewModel;
    private ControlListAdapter adapter;
    /**
     * The current show. Its detail field is the item treated as selected and is overwritten when
     * the user picks another.
     */
    private ShowChannelInfo channel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_control_definition, container, false);
        viewModel = new SwitchPanelCloser();
        binding.setViewModel(viewModel);
        EventBusUtil.register(this);

        // setupList must run before loadChannel, because applyChannel calls into adapter.
        setupList();
        loadChannel();

        return binding.getRoot();
    }

    private void setupList() {
        adapter = new ControlListAdapter(getContext());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
    }

    private void loadChannel() {
        if (getArguments() == null) {
            return;
        }

        channel = (ShowChannelInfo) getArguments().getSerializable("channel");
        applyChannel();
    }

    /**
     * Builds the list from relatedVideos when it is non-empty, otherwise falls back to the single
     * detail item. With neither, or with a null channel, the adapter is left unchanged.
     */
    private void applyChannel() {
        if (channel != null) {
            ArrayList<ChannelItem> items = new ArrayList<>();
            if (DeviceUtils.isCollectionEmpty(channel.relatedVideos)) {
                if (channel.detail == null) {
                    return;
                }
                items.add(channel.detail);
            } else {
                items.addAll(channel.relatedVideos);
            }

            adapter.setShow(channel);
            adapter.setItems(items);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    /**
     * Delivered on the main thread, where adapter and view changes have to happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        if (TextUtils.isEmpty(msg.tag)) {
            return;
        }

        switch (msg.tag) {
            case "definition_switch_channel_url":
                ChannelItem newChannel = (ChannelItem) msg.data;
                // This is a reference comparison. Picking the object that is already detail sends
                // nothing, while an equal but distinct object still triggers a command.
                if (newChannel != channel.detail) {
                    channel.detail = newChannel;
                    sendDefinitionCommand();
                    adapter.notifyDataSetChanged();
                }
                break;

            case "remote_change_definition":
                channel = (ShowChannelInfo) msg.data;
                applyChannel();
                break;
        }
    }

    /**
     * Uses content_type 4 for a VideoEntry, otherwise 1 plus the current video's id, which assumes
     * any other channel is a VideoDetail. The selected item's order becomes level and its id
     * becomes content_url. Command id 3 goes through ProjectionController, which picks local
     * socket or server delivery.
     */
    private void sendDefinitionCommand() {
        CommandBean command = new CommandBean();
        command.setContent_id(channel.showId);
        if (channel instanceof VideoEntry) {
            command.setContent_type(4);
        } else {
            command.setContent_type(1);
            command.setVideo_id(((VideoDetail)channel).currentVideo.videoId);
        }

        command.setLevel(channel.detail.order);
        command.setContent_url(channel.detail.id);
        command.setCommand_id(3);

        ProjectionController.getInstance().sendCommand(command);
    }
}
