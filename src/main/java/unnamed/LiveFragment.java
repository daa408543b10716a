package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnofen.service.response.RspAllStream;
import com.selnofen.service.response.RspConfig;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播 tab: the channel categories of the stream page, whose child pages in the "PAGE" argument
 * are loaded from the server and listed through LiveMenuAdapter.
 */
public class LiveFragment extends Fragment {
    private LiveMenuAdapter menuAdapter;
    private PlayerRepository repository = new PlayerRepository();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register2(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister2(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        RecyclerView menuList = (RecyclerView) view.findViewById(R.id.live_menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        menuAdapter = new LiveMenuAdapter(getContext());
        menuList.setAdapter(menuAdapter);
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
        if (msg.code == 7340038 && menuAdapter != null) {
            menuAdapter.setItems(((RspAllStream) msg.data).getData());
        }
    }
}
