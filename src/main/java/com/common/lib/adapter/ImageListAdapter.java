/*
 * Backs a list view with one image row per string in the list, showing one of two drawables
 * depending on whether the row's position is at or below shownCount. Row views are inflated from a
 * layout found by name, and reused through a ViewHolder stored as the view's tag, so the image
 * lookup happens only when a row is first inflated. The strings themselves are never drawn; only
 * their count matters.
 */
package com.common.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.lib.R;
import com.common.lib.util.ResourceUtil;

import java.util.List;

public class ImageListAdapter extends BaseAdapter {

    /**
     * 用于展示的内容
     */
    private List<String> list;

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * Highest position that gets the shown drawable; the default -1 puts every row on the hidden
     * drawable because positions start at 0. It is read only inside getView, so rows must be
     * redrawn after it changes.
     */
    public int shownCount = -1;       // 要显示到第几个

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param list    动态数据的来源
     */
    public ImageListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;           //将数据保存到成员变量中以备后用
    }

    /**
     * 获取ListView的item数量
     *
     * @return list中的数据项个数
     */
    public int getCount() {
        return list.size();
    }

    /**
     * 获取ListView的选中项
     *
     * @param position 选中项索引
     * @return 选中项的对象
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * 获取指定位置的item的id
     *
     * @param position 选中项索引
     * @return 选中项索引
     */
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item if items are inserted or
        // removed.
        return position;
    }

    /**
     * 创建ListView中选项的布局对象(安卓回调)
     *
     * @param position    创建的item的下标
     * @param convertView 可复用的View
     * @param parent      这个View最终会被添加到的ViewGroup
     * @return 选中项的布局对象
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;                      //获取当前item对应的viewholder
        if (convertView == null) {             //对应的holder为空，说明该布局当前不存在
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "separatelyfrisking"), parent, false);//容器对象加载布局文件，生产一个对应的View
            // 将convertView的布局对象绑定给holder
            holder = new ViewHolder();                                                                              //创建一个新的viewholder
            holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getViewId(context, "good_reputation_image"));   //holder绑定图片
            convertView.setTag(holder);                                                                             //存入convertView中
        } else {
            holder = (ViewHolder) convertView.getTag();             //若当前列表项不为空则直接取出使用
        }

        // With shownCount = 2, positions 0, 1 and 2 get the shown drawable and position 3 onward
        // the hidden one; both branches set the image because a recycled view still carries its
        // previous row's image.
        if (position <= shownCount) {
            holder.icon.setImageResource(R.drawable.good_reputation_showawhhwdev);      //对当前布局对象位置的holder中的图片进行赋值
        } else {
            holder.icon.setImageResource(R.drawable.good_reputation_hideawaa);      //对当前布局对象位置的holder中的图片进行赋值
        }
        return convertView;     //返回这个列表项的View引用
    }

    /**
     * 用于保存列表项中UI控件的实体
     */
    public class ViewHolder {
        //    布局文件中的图片
        ImageView icon;
    }
}
