/*
 * Pages one DocumentPrintPdfFragment per page, for a count fixed at construction. Each fragment
 * receives its zero-based index and the total page count.
 */
package com.evberio.app.ui.document.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evberio.app.ui.document.fragment.DocumentPrintPdfFragment;

public class DocumentPrintPdfAdapter extends FragmentPagerAdapter {

    private int pageCount;

    public DocumentPrintPdfAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        // Fixed for the adapter's lifetime. There is no setter, so a new count needs a new
        // adapter.
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return DocumentPrintPdfFragment.newInstance(position, pageCount);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
