package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.RspAllStream;
import com.selnofen.service.response.RspConfig;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播 tab: the channel categories of the stream page, whose child pages in the "PAGE" argument
 * are loaded from the server, shown through LivePagerAdapter as the channel list (page 0) and the
 * guide of the chosen channel (page 1), as ChannelListActivity shows them for a TV. A channel
 * chosen in the list plays.
 */
public class LiveFragment extends Fragment {
    private ViewPager pager;
    private PlayerRepository repository = new PlayerRepository();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        pager = (ViewPager) view.findViewById(R.id.live_pager);
        loadChannels();
        return view;
    }

    private void loadChannels() {
        RspConfig.DataBean.PagesBean page = getArguments() == null ? null
                : (RspConfig.DataBean.PagesBean) getArguments().getSerializable("PAGE");
        if (page == null || DeviceUtils.isCollectionEmpty(page.getPages())) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (RspConfig.DataBean.PagesBean category : page.getPages()) {
            ids.add(String.valueOf(category.getId()));
        }
        repository.loadChannels(ids, 7340038);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromRepository(EventMessage msg) {
        if (msg.code == 7340038 && pager != null) {
            // No channel is chosen yet, so the first tap on any channel plays it.
            LivePagerAdapter adapter = new LivePagerAdapter(getChildFragmentManager());
            adapter.setShow(new ShowChannelInfo());
            adapter.setStreamInfo((RspAllStream) msg.data);
            pager.setAdapter(adapter);
        } else if (msg.code == 7340039 || msg.code == 7340048) {
            SelnoFenTvApplication.getInstance().playChannel(getContext(), new VideoEntry((ProgramItem) msg.data), "live");
        } else if (TextUtils.equals(msg.tag, "to_channellist")) {
            pager.setCurrentItem(0);
        } else if (TextUtils.equals(msg.tag, "to_epglist")) {
            pager.setCurrentItem(1);
        }
    }
}
