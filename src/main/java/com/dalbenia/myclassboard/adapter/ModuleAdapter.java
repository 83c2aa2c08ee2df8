/*
 * Builds one list row per module, showing the module's title in bold and a grid of its menus. Each
 * row is inflated once and recycled through a ViewHolder in its tag; on every bind the grid gets a
 * fresh MenuGridAdapter over that module's menus, passed the same context, activity and MoveToMenu
 * callback the adapter was built with.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.interfaces.MoveToMenu;
import com.dalbenia.myclassboard.model.ModuleModelClass;
import com.dalbenia.myclassboard.utils.MyGridView;

import java.util.ArrayList;

public class ModuleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Typeface fontMuseo;
    private Context context;
    private Activity activity;
    private ArrayList<ModuleModelClass> modules;
    private MoveToMenu moveToMenu;

    public ModuleAdapter(Context cons, Activity act, ArrayList<ModuleModelClass> modules, MoveToMenu moveToMenu) {
        this.context = cons;
        this.activity = act;
        this.modules = modules;
        this.moveToMenu = moveToMenu;
        inflater = (LayoutInflater) cons.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        // A null module list reads as empty, so no rows are requested and the unguarded
        // modules.get in getView never runs.
        return modules == null ? 0 : modules.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        ViewHolder holder;

        // Font setup and view lookups happen only on first inflation; recycled rows reuse the
        // holder stored with setTag.
        if (row == null) {

            holder = new ViewHolder();

            row = inflater.inflate(R.layout.list_item_module, null);

            holder.title = row.findViewById(R.id.tv_title);
            holder.mMenus = row.findViewById(R.id.gv_menus);
            holder.mMainLL = row.findViewById(R.id.ll_main_ll);

            holder.title.setTypeface(fontMuseo, Typeface.BOLD);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        ModuleModelClass mmc = modules.get(position);

        holder.title.setText(mmc.getModule());

        // A new adapter is built on each bind because a recycled row may now show a different
        // module's menus.
        MenuGridAdapter menuGridAdapter = new MenuGridAdapter(context, activity, mmc.getMenus(), moveToMenu);
        holder.mMenus.setAdapter(menuGridAdapter);

        return row;
    }

    private class ViewHolder {
        TextView title;
        MyGridView mMenus;
        LinearLayout mMainLL;
    }
}
