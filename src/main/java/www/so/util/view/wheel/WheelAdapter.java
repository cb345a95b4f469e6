/*
 * Supplies wheel items by index, their count and a maximum length.
 */
package www.so.util.view.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	int getItemsCount();
	String getItem(int index);
	int getMaximumLength();
}
