package dramerix.ui;

/**
 * An item of TypedListAdapter; its type picks the row layout.
 */
public interface ListItem {

    int getItemType();
}
