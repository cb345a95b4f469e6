package www.so.clock.android.blog;

import www.so.clock.android.data.model.BlogModel;

/**
 * Callback from list rows. type is 1 to open and 3 to delete; position is the row position.
 */
public interface IBlogItemClickListener {
	public void onClick(int type, int position, BlogModel info);
}
