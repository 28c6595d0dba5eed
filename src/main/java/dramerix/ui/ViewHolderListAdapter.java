/*
 * Base adapter like BaseListAdapter, but it picks each row's layout through getItemViewType and
 * colours rows by parity. The layout is chosen only when a view is inflated, and the background is
 * set on every call, because recycled views may carry the other colour. Subclasses fill rows in
 * bindView through the holder kept in the view's tag.
 */
package dramerix.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivania.core.base.AppHolder;

import java.util.List;

public abstract class ViewHolderListAdapter<T> extends BaseAdapter {

    private int layoutRes;
    private ItemClickListener itemClickListener;
    private LayoutInflater inflater;
    public List<T> items;

    public ViewHolderListAdapter(int layoutRes, List<T> items){
        this.layoutRes = layoutRes;
        this.inflater = LayoutInflater.from(AppHolder.getInstance().getContext());
        this.items = items;
    }

    protected int getItemLayout(int type){
        return layoutRes;
    }

    public void setItemClickListener(ItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    protected View inflateView(int resLayout){
        return inflater.inflate(resLayout, null,false) ;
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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T t = items.get(position);
        ViewHolder holder;
        if(convertView == null){
            // BaseAdapter's default getItemViewType returns 0, which getItemLayout here ignores
            // and answers with layoutRes; TypedListAdapter overrides both to map types to layouts.
            convertView = inflateView(getItemLayout(getItemViewType(position)));
            holder = new ViewHolder(convertView,itemClickListener);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // alternate row background colours
        if (position % 2 != 0) {
            // Example: position 3 is odd and gets light grey; position 4 gets white.
            convertView.setBackgroundColor(Color.parseColor("#fff2f2f2"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#ffffffff"));
        }
        bindView(holder,t,position);
        // Assigned after bindView, so during bindView a recycled holder still holds the position
        // of the row it showed before.
        holder.position = position;

        return convertView;
    }

    public abstract void bindView(ViewHolder viewHolder, T item, int position);
}
