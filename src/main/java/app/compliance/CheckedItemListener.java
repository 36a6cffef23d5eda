/*
 * Copies each tap in the multiple-choice list back into the repository's checkedItems array, so
 * that array always matches what the list shows.
 */
package app.compliance;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertController$RecycleListView;

import app.cache.query.ContentRepository;

public final class CheckedItemListener implements AdapterView.OnItemClickListener {
    public final ContentRepository choices;

    public final ListView list;

    public CheckedItemListener(ContentRepository choices, AlertController$RecycleListView list) {
        this.choices = choices;
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ListView list = this.list;
        boolean[] checkedItems = (boolean[]) this.choices.checkedItems;
        // The list has already toggled the row before this runs; position must lie inside the
        // checkedItems array.
        checkedItems[position] = list.isItemChecked(position);
    }
}
