/*
 * Base for menu panels. It inflates menu_playview, gives its RecyclerView a vertical list layout,
 * and lets each subclass supply the adapter in setupAdapter; show and hide switch the view between
 * VISIBLE and GONE.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import valtalio.mobile.R;

/**
 * 菜单容器
 */
public abstract class BaseMenuPanel {
    public Context context;
    public View view;
    protected final RecyclerView recyclerView;

    public BaseMenuPanel(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.menu_playview, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager((new LinearLayoutManager(this.context)));
        // Called from the constructor once recyclerView has its layout manager, so subclass field
        // initializers have not run yet here.
        setupAdapter();
    }

    /**
     * 设置菜单内容
     */
    public abstract void setupAdapter();

    public View getView() {
        return view;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
