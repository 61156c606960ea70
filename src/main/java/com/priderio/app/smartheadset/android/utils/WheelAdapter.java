package com.priderio.app.smartheadset.android.utils;

/**
 * Wheel adapter interface
 * <p>
 * 
 * Interface WheelAdapter
 */
public interface WheelAdapter {

	/**
	 * @return the items count
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	/**
	 * @return the maximum length of items
	 */
	public int getMaximumLength();
}
