/*
 * createPage stores the page index in the fragment's arguments. GuidePage reads it back in
 * onCreateView and uses it to pick the matching title and text from two parallel resource arrays.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.pribevan.calendareventreminder.R;

/**
 * Builds the pages of the usage guide: each shows a title and a text.
 */
public class GuidePageFactory {
    /**
     * TITLES and TEXTS are indexed together, so a position must be 0 to 3, and both arrays must
     * keep the same length and order.
     */
    private static final int[] TITLES = { R.string.guide_page_1_title, R.string.guide_page_2_title,
            R.string.guide_page_3_title, R.string.guide_page_4_title };
    private static final int[] TEXTS = { R.string.guide_page_1_text, R.string.guide_page_2_text,
            R.string.guide_page_3_text, R.string.guide_page_4_text };

    public static Fragment createPage(int position) {
        Fragment page = new GuidePage();
        Bundle args = new Bundle();
        // The index is kept in the arguments rather than a field, so it survives when the system
        // recreates the fragment.
        args.putInt("position", position);
        page.setArguments(args);
        return page;
    }

    /**
     * Public, static and with the implicit no-argument constructor, as the fragment framework
     * needs in order to recreate it.
     */
    public static class GuidePage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int position = getArguments().getInt("position");
            View view = inflater.inflate(R.layout.guide_page, container, false);
            ((TextView) view.findViewById(R.id.guide_page_title)).setText(TITLES[position]);
            ((TextView) view.findViewById(R.id.guide_page_text)).setText(TEXTS[position]);
            return view;
        }
    }
}
