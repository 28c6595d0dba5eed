/*
 * Callback for clicks on views registered through ViewHolder.bindClick; receives the holder, the
 * clicked view and the holder's row position.
 */
package dramerix.ui;

import android.view.View;

public interface ItemClickListener {

    public void onItemClick(ViewHolder viewHolder, View view, int position);

}
