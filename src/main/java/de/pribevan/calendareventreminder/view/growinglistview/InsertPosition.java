/*
 * Where loaded items go: TOP inserts at index 0, BOTTOM appends.
 */
package de.pribevan.calendareventreminder.view.growinglistview;

public enum InsertPosition {
	TOP, BOTTOM
}
