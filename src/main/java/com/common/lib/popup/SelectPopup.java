/*
 * Displays a list of area codes in a focusable popup, with each row showing an item's name. The
 * constructor inflates the popup layout, finds the list view and attaches an adapter that reads
 * the caller's list directly, so row count and content follow that list each time the list
 * redraws. Row clicks go straight to the listener the caller passes in.
 */
package com.common.lib.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.lib.model.AreaCodeResult.AreaCodeData.AreaCode;
import com.common.lib.util.ResourceUtil;

import java.util.List;

/**
 * === 选项弹出的item
 */

public class SelectPopup<T> extends PopupWindow {

    private final LayoutInflater inflater;
    private final List<T> items;
    private final Context context;
    private ListView listView;

    private ItemAdapter adapter;

    /**
     * Despite the type parameter, getView casts each item to AreaCode, so
     * any other element type throws ClassCastException when rows are drawn.
     */
    public SelectPopup(Context context, List<T> items,
                       AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        init(onItemClickListener);
    }


    /**
     * Layouts and view IDs are looked up by name at runtime through ResourceUtil rather than
     * through generated constants.
     */
    private void init(AdapterView.OnItemClickListener onItemClickListener) {
        // 加载布局
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(context, "solitarynourishing"), null);
        this.setContentView(rootView);

        // 设置 PopupWindow 样式
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is needed for the popup to dismiss on a touch outside it.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 初始化 Adapter
        this.listView = (ListView) rootView.findViewById(ResourceUtil.getViewId(context, "select_listview"));

        adapter = new ItemAdapter();
        // With a null list no adapter is attached, so the list stays empty.
        if (this.items != null) {
            listView.setAdapter(adapter);
        }
        // The listener is attached even without an adapter; the positions it receives index into
        // items.
        this.listView.setOnItemClickListener(onItemClickListener);
    }


    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as IDs, so the listener's id argument equals the position.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            AreaCode item = (AreaCode) items.get(position);
            // Rows are inflated only when no recycled view is offered; a holder stored in the tag
            // saves looking up the label again on reuse.
            if (view == null) {
                view = LayoutInflater.from(context)
                        .inflate(ResourceUtil.getLayoutId(context, "marshalscalded"), viewGroup, false);
                holder = new ViewHolder();
                holder.label = (TextView) view.findViewById(ResourceUtil.getViewId(context,
                        "account_textview"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.label.setText(item.getName());
            return view;
        }

        public class ViewHolder {
            TextView label;
        }
    }
}
