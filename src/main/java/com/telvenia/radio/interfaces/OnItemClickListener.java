package com.telvenia.radio.interfaces;

/**
 * Reports a click on a list item by its adapter position.
 */
public interface OnItemClickListener {
    /**
     * Callback for when an item is clicked
     */
    void onItemClicked(int position);
}
