/*
 * Groups the alert screen's widgets so that each ScreenStyle can show, hide and wire them in one
 * place. The fields are public and not set here. ButtonsScreenStyle dereferences them without null
 * checks, so they must be filled before a layout is applied.
 */
package de.pribevan.calendareventreminder.activity;

import android.view.View;
import android.widget.Button;

import de.pribevan.calendareventreminder.view.ExpandablePanel;
import de.pribevan.calendareventreminder.view.SlidingTab;
import de.pribevan.calendareventreminder.view.SnoozeButtonBarView;
import de.pribevan.calendareventreminder.view.customsnoozeview.CustomSnoozeTimeView;
import de.pribevan.calendareventreminder.view.multiwave.MultiWaveView;

public class CalendarAlertViews {
	public Button primaryButton;
	public Button secondaryButton;
	public Button editButton;
	public SlidingTab snoozeTab;
	public SlidingTab dismissTab;
	public MultiWaveView multiWaveView;
	public CustomSnoozeTimeView customSnoozeView;
	public CustomSnoozeTimeView customSnoozeViewAlt;
	public SnoozeButtonBarView snoozeButtonBar;
	public ExpandablePanel expandablePanel;
	public View snoozeHintView;
	public View dismissHintView;
	public View topButtonRow;
	public View bottomButtonRow;
}
