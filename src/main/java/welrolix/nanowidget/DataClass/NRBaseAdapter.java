/*
 * Abstract RecyclerView adapter base holding a protected enableClicks flag, with click toggling
 * left to each subclass.
 */
package welrolix.nanowidget.DataClass;

import android.support.v7.widget.RecyclerView;

public abstract class NRBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	protected boolean enableClicks;

	public abstract void setEnabledViewHolderClicks(boolean enable);
}
