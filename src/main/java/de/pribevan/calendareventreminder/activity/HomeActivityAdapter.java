/*
 * Builds the list of other apps' activities that match a given intent, for the user to pick from,
 * and produces the intent that launches the picked entry. The constructor queries the package
 * manager held by CalendarEventReminderHomeHelper and drops this app's own package. It sorts the
 * rest by display label and splits them into runs of equal labels; addLabelGroup turns each run
 * into AppEntry rows. getView and bindView draw an entry's label, its optional title and its icon.
 * getLaunchIntent copies the caller's intent and points it at the chosen row.
 */
package de.pribevan.calendareventreminder.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import unnamed.AppLog;

final class HomeActivityAdapter extends BaseAdapter {

    /**
     * Copy of the caller's intent with no component; each launch intent starts from it and gets
     * its own target.
     */
    private final Intent baseIntent;

    private final LayoutInflater inflater;

    final CalendarEventReminderHomeHelper home;

    /**
     * Stays null when no matching activity is left after filtering; getCount then reports 0 and
     * getLaunchIntent returns null.
     */
    private List items;

    public HomeActivityAdapter(CalendarEventReminderHomeHelper homeHelper,
            Context context, Intent intent) {
        this.home = homeHelper;

        // Copied before the component is cleared, so the caller's intent is not changed.
        this.baseIntent = new Intent(intent);
        this.baseIntent.setComponent(null);
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // loop over all intentviews and extract all alternative homeviews but
        // remove our own one
        List resolveInfos = homeHelper.packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (int index = 0; index < resolveInfos.size(); index++) {
            ResolveInfo info = (ResolveInfo) resolveInfos.get(index);

            AppLog.debug("CALENDAR_EVENT_REMINDER", "found home activity: "
                    + info.activityInfo.name + ", Prio=" + info.priority + ", isDefault="
                    + info.isDefault);

            // Entries from this app's own package are removed so the list never offers this app
            // itself.
            if ("de.pribevan.calendareventreminder".equals(info.activityInfo.packageName)) {
                AppLog.debug("CALENDAR_EVENT_REMINDER", "removing own home activity: "
                        + info.activityInfo.name + ", Prio=" + info.priority + ", isDefault="
                        + info.isDefault);
                resolveInfos.remove(index);
            }
        }

        if (resolveInfos != null) {
            int itemsCount = resolveInfos.size();
            if (itemsCount > 0) {
                if (itemsCount > 1) {
                    // DisplayNameComparator orders by loaded label, which puts equal labels next
                    // to each other; the grouping loop below depends on that adjacency.
                    Collections.sort(resolveInfos,
                            new ResolveInfo.DisplayNameComparator(homeHelper.packageManager));
                }
                this.items = new ArrayList();
                int i = 0;
                // Run-length grouping: i marks where the current run of equal labels starts. For
                // sorted labels A, A, B, the index k=1 matches A; k=2 differs, so entries 0..1
                // form one group and i becomes 2. After the loop, the final call adds 2..2.
                ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(i);
                CharSequence lastLabel = resolveInfo.loadLabel(homeHelper.packageManager);
                for (int k = i + 1; k < itemsCount; k++) {
                    // An entry without a label is grouped under its package name instead.
                    if (lastLabel == null) {
                        lastLabel = resolveInfo.activityInfo.packageName;
                    }
                    ResolveInfo curentResolveInfo = (ResolveInfo) resolveInfos.get(k);
                    CharSequence currentLabel = curentResolveInfo
                            .loadLabel(homeHelper.packageManager);
                    if (currentLabel == null) {
                        currentLabel = curentResolveInfo.activityInfo.packageName;
                    }
                    // labelsEqual holds whenever currentLabel and lastLabel are equal
                    // CharSequences, whether both come from the label or the package-name
                    // fallback; a mismatch closes the run at k-1.
                    boolean labelsEqual = currentLabel.equals(lastLabel);
                    if (!labelsEqual) {
                        addLabelGroup(resolveInfos, i, k - 1, resolveInfo, lastLabel);
                        resolveInfo = curentResolveInfo;
                        i = k;
                        lastLabel = currentLabel;
                    }
                }
                // The last run is never closed inside the loop, so it is added here; this also
                // covers a list with a single entry.
                addLabelGroup(resolveInfos, i, itemsCount - 1, resolveInfo, lastLabel);
            }
        }
    }

    /**
     * Adds the entries from start to end which share one label. If their application labels
     * are missing or not unique, the package name is shown as title instead.
     */
    private void addLabelGroup(List infos, int start, int end,
            ResolveInfo firstInfo, CharSequence label) {
        // A label used by only one activity needs no extra title, so the entry gets a null title
        // and bindView hides the title view.
        if (end - start + 1 == 1) {
            this.items.add(new AppEntry(this.home, firstInfo, label, null));
            return;
        }
        CharSequence appLabel = firstInfo.activityInfo.applicationInfo
                .loadLabel(this.home.packageManager);
        // Application labels can tell same-labelled activities apart only if every one is present
        // and all differ.
        boolean nullValueInList = appLabel == null;

        if (!nullValueInList) {
            HashSet appLabels;
            appLabels = new HashSet();
            appLabels.add(appLabel);
            // Stops at the first missing or repeated application label. For two entries labelled
            // the same from apps named X and Y, the titles become X and Y; if both apps were named
            // X, every entry in the group shows its package name instead.
            for (int i = start + 1;; i++) {
                if (i > end)
                    break;
                ResolveInfo info = (ResolveInfo) infos.get(i);
                appLabel = info.activityInfo.applicationInfo
                        .loadLabel(this.home.packageManager);
                if ((appLabel == null) || (appLabels.contains(appLabel))) {
                    nullValueInList = true;
                    break;
                }

                // add to list
                appLabels.add(appLabel);
            }

            // clear hashset
            appLabels.clear();
        }

        ResolveInfo currentHomeInfo;
        CharSequence appName;

        // Every entry in start..end is added, in sorted order, with the shared label and the title
        // chosen above.
        for (int i = start; i <= end; i++) {
            currentHomeInfo = (ResolveInfo) infos.get(i);
            if (nullValueInList) {
                this.items.add(new AppEntry(this.home, currentHomeInfo, label,
                        currentHomeInfo.activityInfo.packageName));
            } else {
                appName = currentHomeInfo.activityInfo.applicationInfo
                        .loadLabel(this.home.packageManager);
                this.items.add(new AppEntry(this.home, currentHomeInfo, label, appName));
            }
        }
    }

    /**
     * position indexes items, the same order getView shows.
     */
    public Intent getLaunchIntent(int position) {
        if (this.items == null) {
            return null;
        }

        Intent intent = new Intent(this.baseIntent);
        // FORWARD_RESULT hands any pending result request on to the launched activity, and
        // PREVIOUS_IS_TOP treats this activity as finishing.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        ActivityInfo activityInfo = ((AppEntry) this.items.get(position)).resolveInfo.activityInfo;
        intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName,
                activityInfo.name));
        return intent;
    }

    @Override
    public int getCount() {
        if (this.items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry; getLaunchIntent is the way to get at what a
        // row stands for.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is rebound as is; a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.activity_home, parent, false);
        }
        bindView(convertView, (AppEntry) this.items.get(position));
        return convertView;
    }

    private final void bindView(View view, AppEntry item) {
        TextView labelView = (TextView) view.findViewById(R.id.applabel);
        TextView titleView = (TextView) view.findViewById(R.id.apptitle);
        ImageView iconView = (ImageView) view.findViewById(R.id.appicon);

        labelView.setText(item.label);

        // Rows recycled from a titled entry must be switched back to VISIBLE, so both branches set
        // visibility.
        if (item.title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        iconView.setImageDrawable(item.resolveInfo.loadIcon(this.home.packageManager));
    }
}
