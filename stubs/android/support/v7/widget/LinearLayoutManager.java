/* Stand-in for recyclerview-v7's LinearLayoutManager (not served by Maven Central): the stand-in RecyclerView lays its rows out vertically itself. */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

	public LinearLayoutManager(Context context) {
	}
}
