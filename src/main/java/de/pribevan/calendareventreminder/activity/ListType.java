/*
 * Two list modes, chosen by ordinal from saved preferences, launch extras and the spinner
 * position.
 */
package de.pribevan.calendareventreminder.activity;

public enum ListType {
  CER, ALL;
}
