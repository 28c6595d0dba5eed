/*
 * Adds multiple row types to ViewHolderListAdapter. Each item reports its type through
 * getItemType, the layout for a row is looked up in viewTypes by that type, and the map's size is
 * the view type count.
 */
package dramerix.ui;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract  class TypedListAdapter<T extends ListItem> extends ViewHolderListAdapter<T> {

    public Map<Integer,Integer> viewTypes = new WeakHashMap<>();

    public TypedListAdapter(int layoutRes, List<T> items ){
        super(layoutRes,items);
    }

    private void putViewType(int type,int layoutRes){
        viewTypes.put(type,layoutRes);
    }

    @Override
    protected int getItemLayout(int type) {
        // Receives the value from getItemViewType, so the item's type must be a key in viewTypes.
        return viewTypes.get(type) ;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.size();
    }
}
