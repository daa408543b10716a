/*
 * Builds the live stream source panel for a channel. start loads the app config, collects the ids
 * of the sub-pages under the page aliased "stream", and asks PlayerRepository for their channels
 * under code 7340038. The result arrives through EventBus, where a new LivePagerAdapter is built
 * from the current channel and the streams, and notifyChange tells bound views to read getPanel
 * again. The constructor registers on the bus, so stop must be called to unregister.
 */
package unnamed;

import android.databinding.BaseObservable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.selnofen.service.response.RspAllStream;
import com.selnofen.service.response.RspConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class StreamSourcePresenter extends BaseObservable {
    private final FragmentActivity activity;
    private PlayerRepository repository;
    private ShowChannelInfo channel;
    private LivePagerAdapter panel;
    private RspAllStream allStreams;

    public StreamSourcePresenter(FragmentActivity activity) {
        this.activity = activity;
        EventBusUtil.register(this);

        this.repository = new PlayerRepository();
    }

    public void setChannel(ShowChannelInfo channel) {
        // The channel stored when the streams arrive is the one given to the adapter.
        this.channel = channel;
    }

    public void start() {
        loadStreamConfig();
    }

    public LivePagerAdapter getPanel() {
        // Null until the first stream result arrives.
        return panel;
    }

    private void loadStreamConfig() {
        // Captured by the callback, so ids only collects the pages of this one load.
        List<String> ids = new ArrayList<>();
        ApiManager2.getInstance().loadConfig(new DbOperationCallback<RspConfig>() {
            @Override
            public void onSuccess(RspConfig rspConfig, DbOperationEvent event) {
                for (RspConfig.DataBean.PagesBean page : rspConfig.getData().getPages()) {
                    if (TextUtils.equals(page.getAlias(), "stream")) {
                        for (RspConfig.DataBean.PagesBean page1 : page.getPages()) {
                            ids.add(String.valueOf(page1.getId()));
                        }
                    }
                }
                // With no stream sub-pages nothing is requested and the panel stays unset.
                if (ids.size() == 0) {
                    return;
                }
                repository.loadChannels(ids, 7340038);
            }

            @Override
            public void onFailure(String msg, DbOperationEvent event) {

            }
        });
    }

    @Subscribe
    public void onEventFromRepository(EventMessage evt) {
        if (evt.code == 7340038) {
            allStreams = ((RspAllStream) evt.data);
            // Each result replaces the adapter instead of updating the old one.
            panel = new LivePagerAdapter(activity.getSupportFragmentManager());
            panel.setShow(channel);
            panel.setStreamInfo(allStreams);
            notifyChange();
        }
    }

    public void stop() {
        EventBusUtil.unregister(this);
    }
}
