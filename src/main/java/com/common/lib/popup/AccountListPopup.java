/*
 * Popup that lists saved accounts in a ListView. Row taps go straight to the caller's item click
 * listener. Each row's delete icon opens a DeleteAccountDialog. On confirm, the caller's
 * AccountDeleteListener edits the shared items list, then the adapter refreshes and the popup
 * closes if nothing is left. Items are cast to SavedAccount, so T must be SavedAccount in
 * practice.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.lib.callback.AccountDeleteListener;
import com.common.lib.dialog.DeleteAccountDialog;
import com.common.lib.listener.ConfirmListener;
import com.common.lib.model.SavedAccount;
import com.common.lib.util.ResourceUtil;

import java.util.List;

/**
 * === 保存的账号列表，每行可删除
 */

public class AccountListPopup<T> extends PopupWindow {

    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied: the delete listener removes from this same list, which the
     * adapter then reads.
     */
    private final List<T> items;
    private final Context context;
    private final AccountDeleteListener deleteListener;
    private ListView listView;

    private ItemAdapter adapter;

    public AccountListPopup(Context context, List<T> items,
                            AdapterView.OnItemClickListener onItemClickListener,
                            AccountDeleteListener deleteListener) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.deleteListener = deleteListener;
        init(onItemClickListener);
    }

    private void init(AdapterView.OnItemClickListener onItemClickListener) {
        // 加载布局
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(context, "ledgerwhistling"), null);
        this.setContentView(rootView);

        // 设置 PopupWindow 样式
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.listView = (ListView) rootView.findViewById(ResourceUtil.getViewId(context, "account_listview"));

        adapter = new ItemAdapter();
        // With a null list no adapter is set, since getCount would call size on null.
        if (this.items != null) {
            listView.setAdapter(adapter);
        }
        // Row taps reach the caller's listener with the tapped position, and the popup itself does
        // not dismiss.
        this.listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 确认后交给 listener 从同一个 list 里删除，列表空了就关闭
     */
    private void confirmDelete(final int position, String name) {
        new DeleteAccountDialog(context, name, new ConfirmListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onConfirm() {
                // The listener must remove the item itself, and the popup only refreshes
                // afterwards. For example, deleting the only saved account leaves the list empty
                // and closes the popup.
                deleteListener.onDelete(position, (List<SavedAccount>) items);
                adapter.notifyDataSetChanged();
                if (items.isEmpty()) {
                    dismiss();
                }
            }
        }).show();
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
            // Ids are just positions, so they change after a deletion.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            final SavedAccount item = (SavedAccount) items.get(position);
            // Rows are inflated once and reused, and the holder kept in the tag saves repeated
            // view lookups.
            if (view == null) {
                view = inflater.inflate(ResourceUtil.getLayoutId(context, "thimbleswaying"), viewGroup, false);
                holder = new ViewHolder();
                holder.label = (TextView) view.findViewById(ResourceUtil.getViewId(context, "account_name_text"));
                holder.delete = (ImageView) view.findViewById(ResourceUtil.getViewId(context, "account_delete_image"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.label.setText(item.getName());
            // The listener is set again on every bind, so a reused row deletes its current
            // position, not the one it showed before.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(position, item.getName());
                }
            });
            return view;
        }

        public class ViewHolder {
            TextView label;
            ImageView delete;
        }
    }
}
