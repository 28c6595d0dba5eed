/*
 * Base list adapter that uses a single layout for every row, keeps a ViewHolder in each row view's
 * tag, and hands the item and holder to the subclass's bindView. Recycled views reuse their
 * holder, so a holder is built only when a view is inflated. Each row gets a white background
 * once, at inflation.
 */
package dramerix.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivania.core.base.AppHolder;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private int layoutRes;
    private ItemClickListener itemClickListener;
    private LayoutInflater inflater;
    /**
     * Stored by reference; getCount reads the size on each call, so changes to this list appear
     * after the adapter is notified.
     */
    public List<T> items;

    public BaseListAdapter(int layoutRes,List<T> items){
        this.layoutRes = layoutRes;
        this.inflater = LayoutInflater.from(AppHolder.getInstance().getContext());
        this.items = items;
    }

    /**
     * getView passes the row position here; the base ignores it and returns the one layout.
     */
    protected int getItemLayout(int type){
        return layoutRes;
    }

    public void setItemClickListener(ItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    protected View inflateView(int resLayout){
        // A null root with attachToRoot false returns the inflated view unattached, and the
        // layout's own layout_* parameters are not applied.
        return this.inflater.inflate(resLayout, null,false);
    }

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
        // The id is the position, so ids change when items shift.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T t = items.get(position);
        ViewHolder holder;
        if(convertView == null){
            convertView = inflateView(getItemLayout(position));
            convertView.setBackgroundColor(Color.parseColor("#ffffffff"));
            holder = new ViewHolder(convertView,itemClickListener);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before bindView so clicks reported through a recycled holder carry the current row's
        // position.
        holder.position = position;
        bindView(holder,t,position);
        return convertView;
    }

    public abstract void bindView(ViewHolder viewHolder, T item, int position);
}
