/* Stand-in for recyclerview-v7's RecyclerView (not served by Maven Central): a vertical list
   that creates and binds one row per item of its adapter, in order. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setLayoutManager(LinearLayoutManager layoutManager) {
		// the rows are always laid out vertically, by this LinearLayout itself
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void setAdapter(Adapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			ViewHolder holder = adapter.onCreateViewHolder(this, 0);
			adapter.onBindViewHolder(holder, i);
			addView(holder.itemView);
		}
	}

	public int getChildPosition(View child) {
		return indexOfChild(child);
	}

	public abstract static class Adapter<VH extends ViewHolder> {

		public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();
	}

	public abstract static class ViewHolder {

		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}
}
