/*
 * Wraps one inflated row view, caches its child views by resource id, and sets text, images and
 * click handlers on them. Clicks on views registered with bindClick reach onClick, which passes
 * them on to the ItemClickListener with the row position the adapter last assigned.
 */
package dramerix.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.ResourceUtils;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewHolder implements View.OnClickListener {


    public View itemView;
    /**
     * A WeakHashMap, so an entry can be removed once its key has no other references; a miss just
     * repeats findViewById.
     */
    Map<Integer,View> viewCache = new WeakHashMap<>();
    private ItemClickListener clickListener;
    /**
     * Written by the adapters in getView and read when a click is forwarded.
     */
    protected int position;

    public ViewHolder(View itemView, ItemClickListener clickListener){
        this.itemView = itemView;
        this.clickListener = clickListener;
    }

    /**
     * An id that is not in the row caches null, so each call searches again.
     */
    public View findView(int resId){
        View view = viewCache.get(resId);
        if(view == null){
            view = itemView.findViewById(resId);
            viewCache.put(resId,view);
        }
        return view;
    }

    /**
     * Writes the number itself as text, e.g. 5 becomes "5"; setTextRes resolves a string resource
     * instead.
     */
    public void setTextInt(int resId,int textRes){
        setText(resId,"" + textRes);
    }

    public void setImageDrawable(int resId,Drawable drawable){

        // The view under resId must be an ImageView, or the cast throws.
        ImageView view = (ImageView) viewCache.get(resId);
        if(view == null){
            view = (ImageView)itemView.findViewById(resId);
            viewCache.put(resId,view);
        }
        view.setImageDrawable(drawable);
    }

    public void setText(int resId,String content){
        // The view under resId must be a TextView, or the cast throws.
        TextView view = (TextView) viewCache.get(resId);
        if(view == null){
            view = (TextView)itemView.findViewById(resId);
            viewCache.put(resId,view);
        }
        view.setText(content);
    }

    public void bindClick(int resId){
        View view = viewCache.get(resId);
        if(view == null){
            // Views found here are not added to the cache.
            view = itemView.findViewById(resId);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            // A view that already has any click listener keeps it, so repeated binds on a recycled
            // row leave the existing handler in place.
            if(!view.hasOnClickListeners()){
                view.setOnClickListener(this);
            }
        }else{
            // the tag marks views that already have this holder as click listener
            Boolean bClick = (Boolean) view.getTag(99);
            if(bClick == null  || !bClick){
                view.setTag(99,true);
                view.setOnClickListener(this);
            }
        }
    }

    public void setTextRes(int resId,int textRes){
        setText(resId, ResourceUtils.getStringValue(textRes));
    }

    public void setButtonText(int resId,String text) {

        Button view = (Button) viewCache.get(resId);
        if (view == null) {
            view = (Button) itemView.findViewById(resId);
            viewCache.put(resId, view);
        }
        view.setText(text);
    }

    @Override
    public void onClick(View view) {
        if(clickListener != null){
            clickListener.onItemClick(this,view,position);
        }
    }


}
