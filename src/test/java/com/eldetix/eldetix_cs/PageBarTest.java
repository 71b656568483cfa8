/*
 * Checks the title bar of eight page titles against the ViewPager. Showing a page makes the
 * pager's current item match, and only that page's title takes the selected color.
 */
package com.eldetix.eldetix_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageBarTest extends AppTestSupport {

    @Test
    public void eachTitleShowsItsPageAndIsTheOnlyOneHighlighted() {
        ViewGroup bar = activity.findViewById(R.id.layout_tool_bar);
        ViewPager pager = activity.findViewById(R.id.view_pager_fragment);
        assertEquals(8, bar.getChildCount());
        // Before any page is chosen, title 0 has the selected color and title 1 the normal one.
        // These two colors are the reference for every check below.
        int selected = ((TextView) bar.getChildAt(0)).getCurrentTextColor();
        int normal = ((TextView) bar.getChildAt(1)).getCurrentTextColor();
        assertNotEquals(selected, normal);

        // Pages are visited out of order, so each jump has to move the highlight away from the
        // previous title as well as onto the new one.
        for (int i : new int[] {7, 3, 0, 5}) {
            showPage(i);
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < bar.getChildCount(); j++) {
                assertEquals("title " + j + " on page " + i, j == i ? selected : normal,
                        ((TextView) bar.getChildAt(j)).getCurrentTextColor());
            }
        }
    }
}
