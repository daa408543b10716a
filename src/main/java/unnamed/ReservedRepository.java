/*
 * Lazily created singleton that loads the reserved EPG list through ApiManager2 and posts it on
 * EventBus as get_reserved_list.
 */
package unnamed;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ReservedRepository {

    private static ReservedRepository instance;

    public static ReservedRepository getInstance() {
        if (instance == null) {
            instance = new ReservedRepository();
        }
        return instance;
    }

    public void loadReservedList() {
        ApiManager2.getInstance().loadReserves(new DbOperationCallback<ArrayList<Epg>>() {
            @Override
            public void onSuccess(ArrayList<Epg> content, DbOperationEvent event) {
                EventBus.getDefault().post(new EventMessage<>("get_reserved_list", content));
            }

            // Failures are dropped, so subscribers receive no event when the load fails.
            @Override
            public void onFailure(String errorMsg, DbOperationEvent event) {

            }
        });
    }

}
